/*
 * Handles each push intent on the IntentService worker thread, one at a time. The body is
 * forwarded as a broadcast inside this app without being parsed.
 */
package com.quavevia.manyshops.umeng;

import android.app.IntentService;
import android.content.Intent;

import com.quavevia.manyshops.data.Constants;

/**
 * 收到推送后由 PushAgent 启动：extra "body" 是消息的 JSON，
 * 原样以 Constants.UM_MESSAGE 广播出去（extra Constants.PUSH_MESSAGE），
 * ConnSquareFragment、PublicResourceFragment 接收。
 */
public class MyPushIntentService extends IntentService {

	public static final String MESSAGE_BODY = "body";

	public MyPushIntentService() {
		super("MyPushIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Intent message = new Intent(Constants.UM_MESSAGE);
		// setPackage limits delivery to receivers in this app.
		message.setPackage(getPackageName());
		// If the incoming intent has no body extra, the broadcast carries null.
		message.putExtra(Constants.PUSH_MESSAGE, intent.getStringExtra(MESSAGE_BODY));
		sendBroadcast(message);
	}
}
