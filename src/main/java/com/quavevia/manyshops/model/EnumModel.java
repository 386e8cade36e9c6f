/*
 * Holds the integer and string code sets for looking, signing, house kinds, sources, deal kinds
 * and listing status as nested constant classes.
 */
package com.quavevia.manyshops.model;

public class EnumModel {

	/**
	 * Viewing arrangement codes 1 to 3; TOGETHER is 1 here but 3 in SignType, so the two sets must
	 * not be swapped.
	 */
	public static class LookType {

		/** 一起看 */
		public final static int TOGETHER = 1;

		/** 仅自己带看 */
		public final static int MY = 2;

		/** 他人带看 */
		public final static int OHTER = 3;
	}

	/**
	 * Signing arrangement codes, ordered differently from LookType: MY 1, OTHER 2, TOGETHER 3.
	 */
	public static class SignType {
		/** 自己签约 */
		public final static int MY = 1;

		/** 他人签约 */
		public final static int OTHER = 2;

		/** 一起签约 */
		public final static int TOGETHER = 3;
	}

	/**
	 * Text keys for the three house kinds, matching HouseTypeId and HouseTypeIdInt by name only.
	 */
	public static class HouseType {
		/** 商铺 */
		public final static String SHOP = "shop";
		/** 住宅 */
		public final static String RESIDENCE = "residence";
		/** 豪宅 */
		public final static String HOUSE = "house";
	}

	/**
	 * The same three kinds as string codes: SHOP "0", HOUSE "1", RESIDENCE "2".
	 */
	public static class HouseTypeId {
		/** 商铺 */
		public final static String SHOP = "0";
		/** 住宅 */
		public final static String RESIDENCE = "2";
		/** 豪宅 */
		public final static String HOUSE = "1";
	}

	/**
	 * Integer twins of HouseTypeId with equal numbers, so Integer.parseInt(HouseTypeId.HOUSE)
	 * equals HOUSE here, which is 1.
	 */
	public static class HouseTypeIdInt {
		/** 商铺 */
		public final static int SHOP = 0;
		/** 住宅 */
		public final static int RESIDENCE = 2;
		/** 豪宅 */
		public final static int HOUSE = 1;
	}

	/**
	 * Source codes where CUSTOMER is 0; CopperSourceType numbers the same four kinds differently.
	 */
	public static class SourceType {
		/** 客户 */
		public final static int CUSTOMER = 0;

		/** 住宅 */
		public final static int RESIDENCE = 1;

		/** 商铺 */
		public final static int SHOP = 2;

		/** 豪宅 */
		public final static int HOUSE = 3;

	}

	/**
	 * Reordered source codes: SHOP 0, HOUSE 1, RESIDENCE 2, CUSTOMER 3, so a SourceType value of 2
	 * (shop) means residence here.
	 */
	public static class CopperSourceType {
		/** 客户 */
		public final static int CUSTOMER = 3;

		/** 住宅 */
		public final static int RESIDENCE = 2;

		/** 商铺 */
		public final static int SHOP = 0;

		/** 豪宅 */
		public final static int HOUSE = 1;

	}

	/**
	 * Deal kinds 0 to 4; the first three share their numbers with TYPE.
	 */
	public static class SquserType {
		/** 出租 */
		public final static int RENT = 0;
		/** 出售 */
		public final static int SELL = 1;
		/** 转让 */
		public final static int TRANSFER = 2;
		/** 求房 */
		public final static int WANTED = 3;
		/** 买房 */
		public final static int BUY = 4;
	}

	/**
	 * 枚举、常量
	 *
	 */
	public static class TYPE {
		/** 出租 */
		public final static Integer RENT = 0;
		/** 出售 */
		public final static Integer SELL = 1;
		/** 转让 */
		public final static Integer TRANSFER = 2;
	}
	/**
	 * Listing status codes run from -2 to 5, with negative values for the unconfirmed and deleted
	 * states; they are boxed Integers, so compare them with equals.
	 */
	public static class Status{
		/** 未确认**/
		public final static Integer UNCONFIRMEDE = -2;
		/** 删除**/
		public final static Integer DELETE = -1;
		/** 审核中**/
		public final static Integer CHECKPENDING = 0;
		/** 出卖中**/
		public final static Integer ISSUE = 1;
		/** 出租**/
		public final static Integer SOLD = 2;
		/** 撤回**/
		public final static Integer BACK = 3;
		/** 未上架**/
		public final static Integer SOLD_OUT = 4;
		public final static Integer PROGRESS = 5;
	}

}
