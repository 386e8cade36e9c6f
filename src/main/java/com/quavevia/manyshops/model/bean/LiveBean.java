/*
 * Serializable detail view joining house information, its picture list and merchant information.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 合作房源生活详情
 *
 */
public class LiveBean implements Serializable{
	public HouseOfficeDetailsBean houseInfo;//房源信息
	public List<ImageBean> housePic;//房源图片
	public MerchantInfoBean  merchantInfo;//商户信息

}
