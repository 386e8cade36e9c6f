/*
 * Plain holder whose field names match the JSON keys in the class comment, so a JSON mapper can
 * fill it. Any part missing from the JSON stays null, so check extra and body before reading them.
 */
package com.quavevia.manyshops.umeng;

/**
 * 友盟推送的消息体：{"extra":{"pushMessageType":..,"sourceType":..},"body":{"text":..}}
 * pushMessageType 为 MSG、MATCHING、以 RES 结尾（text 是房源/客源的 JSON）或 ROBORDER
 */
public class PushMessage {

	private Extra extra;
	private Body body;

	public Extra getExtra() {
		return extra;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public static class Extra {

		/**
		 * Plain text; no parsing or validation of the type happens here.
		 */
		private String pushMessageType;
		private String sourceType; // shop / house / residence / customer

		public String getPushMessageType() {
			return pushMessageType;
		}

		public void setPushMessageType(String pushMessageType) {
			this.pushMessageType = pushMessageType;
		}

		public String getSourceType() {
			return sourceType;
		}

		public void setSourceType(String sourceType) {
			this.sourceType = sourceType;
		}
	}

	public static class Body {

		/**
		 * For the RES types this is itself a JSON string, which needs a second parse into a
		 * listing object.
		 */
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
