/*
 * Serializable parameter set holding an agent user id, name, street, area, description, ID card
 * and business card image addresses, and service info.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class FinishInfoParamBean implements Serializable{

	private static final long serialVersionUID = -6268346316377421248L;
	public String agentUserId;
	public String name;
	public String street;
	public String area;
	public String descontent;
	public String idCardUrl;
	public String businessCardUrl;
	public String serviceInfo;

}
