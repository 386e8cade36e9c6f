/*
 * Response wrapper holding one VerfiyCodeBean payload next to the inherited BaseData fields.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.VerfiyCodeBean;

/**
 * 获取验证码
 * 
 */
public class VerfiyCodeData extends BaseData {

	public VerfiyCodeBean data;

}
