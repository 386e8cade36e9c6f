// Stand-in for the Easemob chat SDK's EMChatManager: a singleton keeping every conversation in
// memory (no chat server here). A sent message is stored in the receiver's conversation and
// reported to the callback as sent.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.EMCallBack;

public class EMChatManager {

	/** 新消息广播的 action，广播带 extra "msgid" */
	private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";

	private static EMChatManager instance;

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE_ACTION;
	}

	/** 与 username 的会话，没有则新建 */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** 在所有会话中按 id 查找消息，找不到返回 null */
	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.findMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** 存入接收者的会话（已在其中则不重复），然后回调成功 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		getConversation(message.getTo()).addMessage(message);
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
