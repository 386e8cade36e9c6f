/*
 * Holds only a chat account string, with no other fields.
 */
package com.quavevia.manyshops.model.bean;

public class ChatAccBean {
	public String chatAccount;
}
