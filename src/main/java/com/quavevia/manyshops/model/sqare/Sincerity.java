/*
 * Serializable bean that stores one record of per-agent counts: kinds of misconduct such as fake
 * listings, fake clients, breached contracts, missed viewings, skipped orders and malicious
 * commission, plus activity counts and create and update timestamps. Every field is a boxed type,
 * so any value never set reads back as null rather than zero. Callers must check for null before
 * unboxing into an int or long.
 */
package com.quavevia.manyshops.model.sqare;

import java.io.Serializable;

public class Sincerity implements Serializable{

	/**
	 * Key of this record itself, kept apart from agentId, which links it to an agent.
	 */
	private Integer id;
	private Integer agentId;
	private Integer shamHouseNum;// 虚假房源
	private Integer shamCustomerNum;// 虚假客源
	private Integer signMissNum;// 违约
	private Integer viewMissNum;// 缺席看房
	private Integer jumpNum;// 跳单
	private Integer badBrokerageNum;// 恶意佣金
	/**
	 * Both timestamps are plain Long values; this class fixes no unit or time zone for them.
	 */
	private Long createDate;
	private Long updateDate;

	/**
	 * The fields from here down are activity counts, set and read on their own, separate from the
	 * misconduct counts above.
	 */
	private Integer cooperationNum;// 合作中
	private Integer turnover;// 成交
	private Integer lookNum;// 带看
	/**
	 * Has no note of its own; treat it as whatever count its setter was given.
	 */
	private Integer sourceNum;
	private Integer customerNum;// 客户
	/**
	 * Another misconduct-style count that sits apart from the group above; like every field here,
	 * it may be null.
	 */
	private Integer evilOrderNum;
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getAgentId() {
		return agentId;
	}
	public void setAgentId(Integer agentId) {
		this.agentId = agentId;
	}
	public Integer getShamHouseNum() {
		return shamHouseNum;
	}
	public void setShamHouseNum(Integer shamHouseNum) {
		this.shamHouseNum = shamHouseNum;
	}
	public Integer getShamCustomerNum() {
		return shamCustomerNum;
	}
	public void setShamCustomerNum(Integer shamCustomerNum) {
		this.shamCustomerNum = shamCustomerNum;
	}
	public Integer getSignMissNum() {
		return signMissNum;
	}
	public void setSignMissNum(Integer signMissNum) {
		this.signMissNum = signMissNum;
	}
	public Integer getViewMissNum() {
		return viewMissNum;
	}
	public void setViewMissNum(Integer viewMissNum) {
		this.viewMissNum = viewMissNum;
	}
	public Integer getJumpNum() {
		return jumpNum;
	}
	public void setJumpNum(Integer jumpNum) {
		this.jumpNum = jumpNum;
	}
	public Integer getBadBrokerageNum() {
		return badBrokerageNum;
	}
	public void setBadBrokerageNum(Integer badBrokerageNum) {
		this.badBrokerageNum = badBrokerageNum;
	}
	public Long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}
	public Long getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
	}
	public Integer getCooperationNum() {
		return cooperationNum;
	}
	public void setCooperationNum(Integer cooperationNum) {
		this.cooperationNum = cooperationNum;
	}
	public Integer getTurnover() {
		return turnover;
	}
	public void setTurnover(Integer turnover) {
		this.turnover = turnover;
	}
	public Integer getLookNum() {
		return lookNum;
	}
	public void setLookNum(Integer lookNum) {
		this.lookNum = lookNum;
	}
	public Integer getSourceNum() {
		return sourceNum;
	}
	public void setSourceNum(Integer sourceNum) {
		this.sourceNum = sourceNum;
	}
	public Integer getCustomerNum() {
		return customerNum;
	}
	public void setCustomerNum(Integer customerNum) {
		this.customerNum = customerNum;
	}
	public Integer getEvilOrderNum() {
		return evilOrderNum;
	}
	public void setEvilOrderNum(Integer evilOrderNum) {
		this.evilOrderNum = evilOrderNum;
	}
	
}
