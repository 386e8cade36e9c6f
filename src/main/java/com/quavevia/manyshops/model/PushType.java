/*
 * Groups string constants in two inner classes: MessageType holds message kind labels, and
 * sourceType holds the shop source label.
 */
package com.quavevia.manyshops.model;

public class PushType {
	
	/**
	 * The members are compile-time String constants, so PushType.MessageType.NUM can be read
	 * without any instance and used as a switch case label.
	 */
	public class MessageType {
		
		public static final String NUM = "NUM";
		
		public static final String MSG = "MSG";
		
		public static final String RES = "RES";
		
		public static final String ROBORDER = "ROBORDER";
		
		public static final String MATCHING = "MATCHING";
		
	}
	
	public class sourceType {
		
		/**
		 * shop 商铺
		 */
		public static final String SHOP = "shop";
	}

}
