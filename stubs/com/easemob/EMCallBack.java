// Stand-in for the Easemob chat SDK's EMCallBack: the result listener of EMChatManager.sendMessage.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
