// Stand-in for the Easemob chat SDK's EMMessage: one chat message (type, direction, sender,
// receiver, id, time, bodies and string attributes). Serializable because EMConversation is.
package com.easemob.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Serializable {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;

	private Type type;
	private String msgId;
	private long msgTime;
	private String from;
	private String to;
	private List<MessageBody> bodies = new ArrayList<MessageBody>();
	private Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = UUID.randomUUID().toString();
		this.msgTime = System.currentTimeMillis();
	}

	/** 新建一条待发送的消息，接收者由 setReceipt 指定 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** 设置接收者 */
	public void setReceipt(String to) {
		this.to = to;
	}

	public void addBody(MessageBody body) {
		bodies.add(body);
	}

	/** 第一个消息体，没有时为 null */
	public MessageBody getBody() {
		return bodies.isEmpty() ? null : bodies.get(0);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		String value = attributes.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
}
