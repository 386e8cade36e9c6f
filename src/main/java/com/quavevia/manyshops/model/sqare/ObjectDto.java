/*
 * Serializable record for one participant in a cooperation: match id, agent name and phone, and
 * status flags. It also holds the detail and sourceType taken from the group it belongs to.
 * Getters and setters only.
 */
package com.quavevia.manyshops.model.sqare;

import java.io.Serializable;

/**
 * 合作中的一个参与人；detail、sourceType 由 FollowAdapter 从所属的组复制进来
 */
public class ObjectDto implements Serializable {

	private Integer matchId;
	private String agentName;
	private String partnerMobile;
	/**
	 * These flags are boxed Integers and may be null; auto-unboxing a null flag, for example in an
	 * int comparison, throws NullPointerException.
	 */
	private Integer isPrompt; // 1 跟进中
	private Integer status; // 4 下架
	private Integer isRead; // 0 未读
	private String detail;
	/**
	 * Primitive, so it reads 0 until a value is copied in from the group.
	 */
	private int sourceType;

	public Integer getMatchId() {
		return matchId;
	}

	public void setMatchId(Integer matchId) {
		this.matchId = matchId;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getPartnerMobile() {
		return partnerMobile;
	}

	public void setPartnerMobile(String partnerMobile) {
		this.partnerMobile = partnerMobile;
	}

	public Integer getIsPrompt() {
		return isPrompt;
	}

	public void setIsPrompt(Integer isPrompt) {
		this.isPrompt = isPrompt;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

}
