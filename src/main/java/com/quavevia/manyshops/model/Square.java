/*
 * Serializable feed entry with a trade type code, a sourceType code and four typed source slots,
 * one for each kind of listing. Readers pick the slot from sourceType. All members are plain
 * fields with getters and setters.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

/**
 * 合作广场的一条动态；sourceType 决定哪一个 source* 有值
 */
public class Square implements Serializable {

	private Integer id;
	private String picUrl; // 发布人头像
	private String sourceAgentName; // 发布人
	private Integer num; // 参与人数
	/**
	 * count is a primitive int that defaults to 0, while num is a boxed Integer that can be null.
	 */
	private int count;
	private Integer type; // 0 出租 1 出售 2 转让 3 求租 4 求购
	/**
	 * Any value other than 0, 1 or 2 marks a customer entry, read from sourceCustomer; unboxing a
	 * null code throws NullPointerException.
	 */
	private Integer sourceType; // 0 商铺 1 写字楼 2 住宅 其它 客源
	private Shop sourceShop;
	private House sourceHouse;
	private Residence sourceResidence;
	private Customer sourceCustomer;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSourceAgentName() {
		return sourceAgentName;
	}

	public void setSourceAgentName(String sourceAgentName) {
		this.sourceAgentName = sourceAgentName;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Shop getSourceShop() {
		return sourceShop;
	}

	public void setSourceShop(Shop sourceShop) {
		this.sourceShop = sourceShop;
	}

	public House getSourceHouse() {
		return sourceHouse;
	}

	public void setSourceHouse(House sourceHouse) {
		this.sourceHouse = sourceHouse;
	}

	public Residence getSourceResidence() {
		return sourceResidence;
	}

	public void setSourceResidence(Residence sourceResidence) {
		this.sourceResidence = sourceResidence;
	}

	public Customer getSourceCustomer() {
		return sourceCustomer;
	}

	public void setSourceCustomer(Customer sourceCustomer) {
		this.sourceCustomer = sourceCustomer;
	}

}
