/*
 * Serializable row of a mixed list of shop, house and residence listings, with a getter and setter
 * for each private field. Some numbers are primitives that default to 0; others are boxed and may
 * be null, which decides whether a reader must check for null.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

/**
 * 我的房源列表中的一行（商铺、写字楼、住宅混排）
 */
public class Resource implements Serializable {

	private Integer id; // 房源ID
	private String sourceType; // shop / house / residence
	/**
	 * type and status are primitives, so an absent value reads as 0: type 0 counts as rent and
	 * status 0 as draft.
	 */
	private int type; // 1 出售, 其它 出租
	private int status; // <1 草稿, >=1 已发布
	private Long publishDate; // 发布时间
	/**
	 * Area is text, unlike the numeric prices below.
	 */
	private String area; // 面积
	/**
	 * Room, hall and bath counts are boxed and stay null when not provided.
	 */
	private Integer roomNum;
	private Integer hallNum;
	private Integer washNum;
	private String merchantName; // 商户名称
	private Integer matchingNum; // 匹配客源数
	/**
	 * totalPrice and price are Double, so unboxing a null one to format it throws
	 * NullPointerException.
	 */
	private Double totalPrice; // 总价(万)
	private Double price; // 租金
	private String picUrl; // 图片
	private String contractTelephone; // 联系电话

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Long publishDate) {
		this.publishDate = publishDate;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public Integer getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(Integer roomNum) {
		this.roomNum = roomNum;
	}

	public Integer getHallNum() {
		return hallNum;
	}

	public void setHallNum(Integer hallNum) {
		this.hallNum = hallNum;
	}

	public Integer getWashNum() {
		return washNum;
	}

	public void setWashNum(Integer washNum) {
		this.washNum = washNum;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public Integer getMatchingNum() {
		return matchingNum;
	}

	public void setMatchingNum(Integer matchingNum) {
		this.matchingNum = matchingNum;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContractTelephone() {
		return contractTelephone;
	}

	public void setContractTelephone(String contractTelephone) {
		this.contractTelephone = contractTelephone;
	}

}
