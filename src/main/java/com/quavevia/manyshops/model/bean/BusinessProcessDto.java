/*
 * Groups a string-keyed map of business processes, one single business process and a sold-out
 * status. Each is read and written through plain getters and setters that run no checks. Any of
 * the three stays null until its setter is called.
 */
package com.quavevia.manyshops.model.bean;

import com.quavevia.manyshops.model.sqare.SoldOut;

import java.io.Serializable;
import java.util.Map;

public class BusinessProcessDto implements Serializable{
	private Map<String,BusinessProcess> map;
	private BusinessProcess businessProcess;
	private SoldOut status;
	public SoldOut getStatus() {
		return status;
	}
	public void setStatus(SoldOut status) {
		this.status = status;
	}
	public Map<String, BusinessProcess> getMap() {
		return map;
	}
	/**
	 * The caller's map reference is stored as is, so later changes to that map show through
	 * getMap.
	 */
	public void setMap(Map<String, BusinessProcess> map) {
		this.map = map;
	}
	public BusinessProcess getBusinessProcess() {
		return businessProcess;
	}
	public void setBusinessProcess(BusinessProcess businessProcess) {
		this.businessProcess = businessProcess;
	}
	
	
}
