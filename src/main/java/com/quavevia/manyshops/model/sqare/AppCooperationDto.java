/*
 * Serializable DTO for one cooperation group in follow-up management: its type codes, merchant,
 * customer contact and the list of participants. Fields are only stored and returned by getters
 * and setters; state for each participant lives in the ObjectDto entries of list.
 */
package com.quavevia.manyshops.model.sqare;

import java.io.Serializable;
import java.util.List;

/**
 * 跟进管理中的一组合作
 */
public class AppCooperationDto implements Serializable {

	private int type; // 1 房源合作, 其它 客源合作
	/**
	 * Copied into each ObjectDto of list together with the group's detail, as the ObjectDto class
	 * comment describes.
	 */
	private int sourceType;
	private String merchantName;
	private String strNum;
	private String customerName;
	private String customerTel;
	/**
	 * May be null if never set; the setter keeps the given list object itself, so later changes to
	 * that list show up here.
	 */
	private List<ObjectDto> list; // 参与合作的人

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getStrNum() {
		return strNum;
	}

	public void setStrNum(String strNum) {
		this.strNum = strNum;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public List<ObjectDto> getList() {
		return list;
	}

	public void setList(List<ObjectDto> list) {
		this.list = list;
	}

}
