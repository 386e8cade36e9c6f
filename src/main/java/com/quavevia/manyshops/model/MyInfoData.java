/*
 * Serializable holder for one MyInfoBean; it implements Serializable directly, so unlike its
 * BaseData siblings it carries no inherited response fields.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.MyInfoBean;

import java.io.Serializable;

/**
 * 个人信息
 * 
 */
public class MyInfoData implements Serializable {
	private static final long serialVersionUID = -5549220007373879670L;

	public MyInfoBean data;
}
