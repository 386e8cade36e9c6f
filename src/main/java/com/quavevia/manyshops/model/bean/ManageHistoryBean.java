/*
 * Serializable bean for one row of business history: begin and end times kept as text, plus a
 * description, with plain getters and setters.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 经营历史的一行，起止时间为毫秒数的文本
 */
public class ManageHistoryBean implements Serializable {

	/**
	 * Text, not a number: DateUtils.formatString parses this millisecond form, and non-numeric
	 * text makes Long.parseLong throw.
	 */
	private String beginTime;
	private String endTime;
	private String bizDescription; // 经营描述

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBizDescription() {
		return bizDescription;
	}

	public void setBizDescription(String bizDescription) {
		this.bizDescription = bizDescription;
	}

}
