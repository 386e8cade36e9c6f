/*
 * Response wrapper holding one OrderBean, the single-item counterpart of the list held by
 * OrderData.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.OrderBean;

/**
 * order detail
 * 
 */
public class OrderDetailData extends BaseData {

	private static final long serialVersionUID = 4390040865566822881L;
	public OrderBean data;

}
