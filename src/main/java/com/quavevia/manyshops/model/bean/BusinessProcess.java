/*
 * Serializable bean for one step of a cooperation process: its id, step number, status code and
 * update time. Values are only stored and returned through plain getters and setters.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 合作流程的一个环节
 */
public class BusinessProcess implements Serializable {

	/**
	 * Boxed, so an id that was never set stays null rather than 0.
	 */
	private Integer id;
	private int step; // 环节 0-5
	private int status; // 1 成功
	private Long updateDate; // 更新时间

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
	}

}
