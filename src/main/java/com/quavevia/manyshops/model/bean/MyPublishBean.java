package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 我发布的房源 中的信息
 */
public class MyPublishBean implements Serializable{
	/**
	 * Every field is a String, including coordinates, prices, area and distance, so parse before
	 * doing arithmetic. Status: 1 disabled, 2 enabled, 3 rejected, 4 just converted, 5 pending
	 * delete, 0 error. isAgent is "0" or "1". Unset fields are null.
	 */
	private static final long serialVersionUID = -3220927963540153449L;
//	id	主键id
	public String id;
//	gpsx	地址经度
	public String gpsx;
//  gpsy	地址纬度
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
//	status	状态值:1-审核禁用,2-审核启用,3-审核未通过,4-刚转换了的,5-预删除,0-错误状态
	public String status;
//	shopSourceType 房源类型
	public String shopSourceType;
//	transferFee	转让费
	public String transferFee;
//	updateDate	更新日期
	public String updateDate;
//	title	房源标题
	public String title;
//	distance	        距离
	public String distance;
	//0 不是 1 是
	public String isAgent;

}
