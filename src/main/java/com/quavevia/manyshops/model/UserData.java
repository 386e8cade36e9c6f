/*
 * Response wrapper holding one UserBean payload next to the inherited BaseData fields.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.UserBean;

/**
 * 个人资料
 * 
 */
public class UserData extends BaseData {

	public UserBean data;
}
