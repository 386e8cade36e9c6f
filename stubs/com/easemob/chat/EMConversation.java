// Stand-in for the Easemob chat SDK's EMConversation: the in-memory message list with one
// contact. Serializable because the app's ConversationBean carries it.
package com.easemob.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EMConversation implements Serializable {

	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation() {
	}

	/** 同一条消息（同一 msgId）只保存一次；收到的消息计入未读 */
	public void addMessage(EMMessage message) {
		if (findMessage(message.getMsgId()) != null) {
			return;
		}
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			unreadMsgCount++;
		}
	}

	/** 按时间顺序的全部消息（即保存用的列表本身） */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	EMMessage findMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}
}
