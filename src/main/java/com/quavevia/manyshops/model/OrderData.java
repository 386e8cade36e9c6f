/*
 * Response wrapper holding a list of OrderBean entries; OrderDetailData wraps a single OrderBean
 * of the same type.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.OrderBean;

import java.util.List;

/**
 * 获取所有订单
 * 
 */
public class OrderData extends BaseData {

	private static final long serialVersionUID = -4031470438299209148L;
	public List<OrderBean> data;

}
