/*
 * Serializable shop listing with a getter and setter for each private field; nothing is computed.
 * shopSourceType marks rent, sale or transfer. Money and area use BigDecimal, so decimal values
 * keep their exact scale.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商铺资源，与 House、Residence 并列
 */
public class Shop implements Serializable {

	private Integer id; // 商铺ID
	private String title; // 标题
	/**
	 * Both dates are boxed Long and may be null.
	 */
	private Long createDate; // 创建时间
	private Long publishDate; // 发布时间
	/**
	 * Same codes as the first three values of Square.type: 0 rent, 1 sale, 2 transfer.
	 */
	private Integer shopSourceType; // 0 出租, 1 出售, 2 转让
	private String areaName; // 区域
	private String merchantName; // 商户名称
	/**
	 * Renovation is free text here, while Customer.decorate is an integer code.
	 */
	private String renovationType; // 装修
	private BigDecimal area; // 面积
	/**
	 * Compare amounts with compareTo: BigDecimal.equals also compares scale, so 1.0 and 1.00 are
	 * unequal.
	 */
	private BigDecimal rent; // 租金
	private BigDecimal sellPrice; // 售价
	private BigDecimal customerCommission; // 返还客户佣金
	private BigDecimal partyARevenue; // 甲方分佣
	/**
	 * lookType and signType are nullable codes; unboxing a null one throws NullPointerException.
	 */
	private Integer lookType; // 带看类型
	private Integer signType; // 约带签类型
	/**
	 * Named contactTelephone here but contractTelephone in Resource, so code copying between the
	 * two must map the names.
	 */
	private String contactTelephone; // 联系电话

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public Long getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Long publishDate) {
		this.publishDate = publishDate;
	}

	public Integer getShopSourceType() {
		return shopSourceType;
	}

	public void setShopSourceType(Integer shopSourceType) {
		this.shopSourceType = shopSourceType;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getRenovationType() {
		return renovationType;
	}

	public void setRenovationType(String renovationType) {
		this.renovationType = renovationType;
	}

	public BigDecimal getArea() {
		return area;
	}

	public void setArea(BigDecimal area) {
		this.area = area;
	}

	public BigDecimal getRent() {
		return rent;
	}

	public void setRent(BigDecimal rent) {
		this.rent = rent;
	}

	public BigDecimal getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(BigDecimal sellPrice) {
		this.sellPrice = sellPrice;
	}

	public BigDecimal getCustomerCommission() {
		return customerCommission;
	}

	public void setCustomerCommission(BigDecimal customerCommission) {
		this.customerCommission = customerCommission;
	}

	public BigDecimal getPartyARevenue() {
		return partyARevenue;
	}

	public void setPartyARevenue(BigDecimal partyARevenue) {
		this.partyARevenue = partyARevenue;
	}

	public Integer getLookType() {
		return lookType;
	}

	public void setLookType(Integer lookType) {
		this.lookType = lookType;
	}

	public Integer getSignType() {
		return signType;
	}

	public void setSignType(Integer signType) {
		this.signType = signType;
	}

	public String getContactTelephone() {
		return contactTelephone;
	}

	public void setContactTelephone(String contactTelephone) {
		this.contactTelephone = contactTelephone;
	}

}
