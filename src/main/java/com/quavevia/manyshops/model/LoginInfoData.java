/*
 * Response wrapper carrying a single LoginInfoBean payload, next to the fields inherited from
 * BaseData.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.LoginInfoBean;

/**
 * 账户信息
 * 
 */
public class LoginInfoData extends BaseData {
	private static final long serialVersionUID = -2183960379462598010L;

	public LoginInfoBean data;
}
