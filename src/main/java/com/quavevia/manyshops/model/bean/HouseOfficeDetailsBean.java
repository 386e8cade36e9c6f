package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 写字楼房源详情
 * 更具情况  商铺属性有字段是没有的
 */
public class HouseOfficeDetailsBean implements Serializable{
//   	  "houseId": "房源ID",
public Integer  houseId;
//  "sourceType": "房源类型:1.a;2.b",
public String sourceType;
//   "areaName": "区域名称",
public String areaName;
//   "streetName": "街道名称",
//   "houseProperty": "房源性质 独家：c 合约：h 普通：f",无
//   "status": "房源状态:0-未删除,1-已删除",0 未删除   1
public Integer status;
//   "totalFloor": "整栋楼层",无
public Integer totalFloor;
//   "unShelveReason": "下架原因",无
public String unShelveReason;
//   "shelveNote": "下架备注",无
//  "handTime": "接手时间",无
//   "handPerson": "接手人",无
//   "evaluateLevel": "评级",6
//   "renovationTypeCode": "装修类型【精装、简装、毛坯、豪装】":""
public String renovationTypeCode;
//   "renovationType": "装修类型",
public String renovationType;
//   "type": "屋宇类型：大厦、小区、住宅、私巷、平房、新盘、其他",
//   "price": "出售价格",
public String price;
//   "buildingArea": "建筑面积",
public String buildingArea;
//   "transferFee": "转让费",
public String transferFee;
//   "customerCommission": "客户分成",无
public Integer customerCommission;
//   "houseFloor": "所在楼层",
public Integer houseFloor;
//   "matchingNum": "配套信息",
//   "roomNum": "房型描述（几房几厅几卫）3 0 0"
public Integer roomNum;
//   "lookType": "看房方式",
public Integer lookType;
//   "contractTelephone": "联系方式",
public String contractTelephone;
//   "buildingNum": "楼栋号",
public String buildingNum;
//   "unitNum": "单元号",
public String unitNum;
//   "houseNum": "房间号",
public String houseNum;
//   "hallNum": "厅",
public Integer hallNum;
//   "washNum": "卫",
public Integer washNum;
//   "contactName": "联系人",
public String contactName;
//   "partyARevenue": "甲方分成",
public Integer partyARevenue;
//   "shareRevenueType": "分成类型 1：甲乙方5：5    2：甲乙方6：4",无
public Integer shareRevenueType;
//   "partyBRevenue": "乙方分成",无
public Integer partyBRevenue;
//   "type": "房源类型",
public Integer type;
//   "houseTitle": "房源标题",
public String houseTitle;
//   "totalPrice": "总价",
public String totalPrice;
//   "signType": "合作类型；独家、普通",
public Integer signType;
//   "areaCode": "区域",
public String areaCode;
//   "housePubdate": "发布日期" 格式:yyyy-MM-dd
	public String housePubdate;


}
