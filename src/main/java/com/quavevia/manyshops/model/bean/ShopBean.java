package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class ShopBean implements Serializable{
	private static final long serialVersionUID = -2746572085271994493L;
	/**
	 * Only title defaults to "". All other fields stay null until set. Status: 1 busy, 2 low, 3
	 * good, 4 idle, 0 error. Prices, area and distance are Strings.
	 */
	public String title = "";
//	id	主键id
	public String id;
//	gpsx	地址经度
	public String gpsx;
//	gpsy	地址纬度
	public String gpsy;
//	address	商铺地址
	public String address;
//	area	铺面积
	public String area;
//	areaCode	区编码
	public String areaCode;
//	areaName	区名称
	public String areaName;
//	createDate	创建日期
	public String createDate;
//	creatorId	创建者id
	public String creatorId;
//	description	描述
	public String description;
//	indexPicUrl	预览图片地址
	public String indexPicUrl;
//	landMarkCode	街道编码
	public String landMarkCode;
//	landMarkName	街道名称
	public String landMarkName;
//	rent	租金
	public String rent;
//	sellPrice	转让价
	public String sellPrice;
//	shopTypeCode	商铺类型编码
	public String shopTypeCode;
//	shopTypeName	商铺类型名称
	public String shopTypeName;
//	status	状态值:1-繁忙,2-低谷,3-良好,4-空闲,0-错误状态
	public String status;
//	transferFee	转让费
	public String transferFee;
//	updateDate	更新日期
	public String updateDate;	
//	distance	距离
	public String distance;	


}
