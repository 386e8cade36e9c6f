package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 合作房源 生活 写字楼 详情 bean
 *
 */
public class HouseLiveDetailsBean implements Serializable{
//	"areaName":     "区",
	public String areaName;
//	"renovationType":  "屋型装修",
	public String renovationType;
//	"type":		"屋宇类型",
	public String type;
//	"buildingArea":	"建筑面积",
	public String buildingArea;
//	"contactTelephone": "联系方式",
	public String contactTelephone;
//	"roomNum": "3房",
	public int roomNum;
//	"matchingNum": "配套",
	public String matchingNum;
//	"price": "售价面议",
	public String price;
//	"signType": "合作类型:1.独家;2.普 通",
	public String signType;
//	"houseFloor": "楼层",
	public String houseFloor;
//	"lookType": "看房方式",
	public String lookType;
//	"buildingNum": "栋数",
	public String buildingNum;
//	"unitNum": "4单元",
	public String unitNum;
//	"houseNum": "402房号",
	public String houseNum;
//	"hallNum": "1厅",
	public int hallNum;
//	"washNum": "1卫",
	public int washNum;
//	"renovationTypeCode": "屋型装修编码",
	public int renovationTypeCode;
//	"contactName": "联系人",
	public String contactName;
//	"totalPrice": 1000000,
	public String totalPrice;
//	"customerCommission": "客户佣金",
	public String customerCommission;
//	"partyARevenue": "甲方分成",
	public String partyARevenue;
//	"areaCode": "区码"
	public String areaCode;


}
