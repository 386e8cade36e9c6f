/*
 * Serializable customer demand with public fields and read-only getters; there are no setters, so
 * values are written by field access. Price and area ranges are start/end pairs of BigDecimal.
 * Boxed types let an absent value stay null rather than zero.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 客源
 * 字段为 public：CustomerDetailActivity、AddCustomerActivity 直接读字段，其余地方用 getter。
 */
public class Customer implements Serializable {

	public Integer id; // 客源ID
	public String title; // 标题
	public String customerName; // 客户姓名
	public String customerMobile; // 客户电话
	public String areaName; // 区域
	public String areaCode; // 区域code
	public Integer merchantId; // 商户ID
	public String merchantName; // 商户名称
	public Integer type; // 交易类型
	public Integer houseType; // 0 商铺, 1 写字楼, 2 住宅
	/**
	 * Each range is a start/end pair of nullable BigDecimals; nothing here enforces that start is
	 * at most end.
	 */
	public BigDecimal salePriceStart; // 求购价格
	public BigDecimal salePriceEnd;
	public BigDecimal rentPriceStart; // 求租价格
	public BigDecimal rentPriceEnd;
	public BigDecimal transferPriceStart; // 转让价格
	public BigDecimal transferPriceEnd;
	public BigDecimal buildingAreaStart; // 面积
	public BigDecimal buildingAreaEnd;
	public Integer roomNum; // 几室
	public Integer hallNum; // 几厅
	public Integer washNum; // 几卫
	public Integer decorate; // 装修 1-3
	/**
	 * Floor is kept as a string code, so compare it with "0", "1" or "2" rather than parsing it.
	 */
	public String floor; // 楼层 "0" 低 "1" 中 "2" 高
	public BigDecimal customerCommission; // 返还客户佣金
	public BigDecimal partyARevenue; // 甲方分佣
	public Integer lookType; // 带看类型 1-3
	public Integer signType; // 约带签类型 1-3
	/**
	 * Boxed Integer: comparing it with 1 unboxes it and throws NullPointerException when it is
	 * null.
	 */
	public Integer status; // <1 草稿, >=1 已发布
	public Integer matchingNum; // 匹配数
	public Long entrustDate; // 委托时间
	public Long createDate; // 创建时间

	/**
	 * Getters return fields directly; BigDecimal values are immutable, so callers cannot change
	 * amounts through them.
	 */
	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public Integer getType() {
		return type;
	}

	public Integer getHouseType() {
		return houseType;
	}

	public BigDecimal getSalePriceStart() {
		return salePriceStart;
	}

	public BigDecimal getSalePriceEnd() {
		return salePriceEnd;
	}

	public BigDecimal getRentPriceStart() {
		return rentPriceStart;
	}

	public BigDecimal getRentPriceEnd() {
		return rentPriceEnd;
	}

	public BigDecimal getTransferPriceStart() {
		return transferPriceStart;
	}

	public BigDecimal getTransferPriceEnd() {
		return transferPriceEnd;
	}

	public BigDecimal getBuildingAreaStart() {
		return buildingAreaStart;
	}

	public BigDecimal getBuildingAreaEnd() {
		return buildingAreaEnd;
	}

	public Integer getRoomNum() {
		return roomNum;
	}

	public Integer getHallNum() {
		return hallNum;
	}

	public Integer getWashNum() {
		return washNum;
	}

	public Integer getDecorate() {
		return decorate;
	}

	public String getFloor() {
		return floor;
	}

	public BigDecimal getCustomerCommission() {
		return customerCommission;
	}

	public BigDecimal getPartyARevenue() {
		return partyARevenue;
	}

	public Integer getLookType() {
		return lookType;
	}

	public Integer getSignType() {
		return signType;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getMatchingNum() {
		return matchingNum;
	}

	public Long getEntrustDate() {
		return entrustDate;
	}

	public Long getCreateDate() {
		return createDate;
	}

}
