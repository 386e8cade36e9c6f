/*
 * Serializable row for one listing the user could offer for cooperation. It holds the matching id,
 * the merchant, the customer and partner phone numbers, and a display string. Getters and setters
 * only.
 */
package com.quavevia.manyshops.model.sqare;

import java.io.Serializable;

/**
 * 可供合作的一条房源/客源
 */
public class MatchingSourceDto implements Serializable {

	/**
	 * Boxed, so null when the row has no matching id.
	 */
	private Integer matchingId;
	private String merchantName;
	/**
	 * An ordinary field, not an override: getToString and setToString are plain accessors, and
	 * toString() itself is still Object's.
	 */
	private String toString; // 显示在电话一栏的文字
	private String customerName;
	private String customerTel;
	private String partnerMobile; // 合作方电话

	public Integer getMatchingId() {
		return matchingId;
	}

	public void setMatchingId(Integer matchingId) {
		this.matchingId = matchingId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getToString() {
		return toString;
	}

	public void setToString(String toString) {
		this.toString = toString;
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

	public String getPartnerMobile() {
		return partnerMobile;
	}

	public void setPartnerMobile(String partnerMobile) {
		this.partnerMobile = partnerMobile;
	}

}
