package com.quavevia.manyshops.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 合作房源  商铺 详情 bean
 *
 */
public class HouseShopDetailsBean implements Serializable{
//	houseSource": {
//	"houseId": "房源ID",
	public Integer id;
//	"merchantId": "商户id"
	public Integer merchantId;
//	"address": "详细地址",
	public String address;
//	"area": "面积",
	public BigDecimal area;
//	"areaCode": "区域编码",
	public String areaCode;
//	"areaName": "区域名称",
	public String areaName;
//	"merchantName": "商户名称",
	public String merchantName;
//	"rent": "租金",
	public BigDecimal rent;
//	"sellPrice": "出售价",
	public BigDecimal sellPrice;
//	"shopSourceType": "商铺来源类型:1-转让,2-出租",
	public Integer shopSourceType;
//	"transferFee": "转让费",
	public BigDecimal transferFee;
//	"agMngType": "代理费类型:0-甲乙双方,1-甲方,2-乙方",
//	"agMngTypeName": "代理费类型名称",
//	"partyARevenue": "甲方分成",
	public BigDecimal partyARevenue;
//	"partyBRevenue": "乙方分成",
	public BigDecimal partyBRevenue;
//	"customerCommission": "客户佣金",
	public BigDecimal customerCommission;

//	},
//	"shopPicture": [0],
	public List<ImageBean> shopPicture;
//	"matchingNum": "配套信息",
	public Integer matchingNum;
//	"houseFloor": "所在楼层",
	public String houseFloor;
//	"houseNum": "房号",
	public String houseNum;
//	"buildingNum": "楼栋号",
	public String buildingNum;
//	"unitNum": "单元号",
	public String unitNum;
//	"lookType": "看房方式",
	public Integer lookType;
//	"signType": "签约类型",
	public Integer signType;
//	"contactName": "联系人",
	public String contactName;
//	"contactTelephone": "联系方式",
	public String contactTelephone;
//	"sourceType": "房源类型:1.a;2.b",
	public String sourceType;
//	"renovationType": "装修类型",
	public String renovationType;
//	"renovationTypeCode": "房屋装修类型编码"
	public String renovationTypeCode;


}
