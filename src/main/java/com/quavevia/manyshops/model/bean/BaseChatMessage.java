/*
 * Base chat message fields holding a contact's id, name, avatar and telephone.
 */
package com.quavevia.manyshops.model.bean;

public class BaseChatMessage {

	 public int mContactId;
	 public String mContactName;
	 public String mContactAvatar;
	 public String mContactTelephone;

}
