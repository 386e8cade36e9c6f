/*
 * Holds two optional texts, an assessment and a reason for taking a listing down, each with a
 * getter and setter and no other logic.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

/**
 * 合作方的评价或下架原因
 */
public class Sold implements Serializable {

	private String assess; // 评价
	private String unShelveReason; // 下架原因

	public String getAssess() {
		return assess;
	}

	public void setAssess(String assess) {
		this.assess = assess;
	}

	public String getUnShelveReason() {
		return unShelveReason;
	}

	public void setUnShelveReason(String unShelveReason) {
		this.unShelveReason = unShelveReason;
	}

}
