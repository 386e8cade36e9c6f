package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 代理的我合作的房源单独房源属性
 *
 */
public class MyResourceHouseBean implements Serializable{
	public int saleType;//好像用来区分 租还是卖的
	public String imgUrl;//房源图片
	/**
	 * 0 means a single house and 1 a building listing.
	 */
	public int state;//0 单独房源  1 楼盘房源

}
