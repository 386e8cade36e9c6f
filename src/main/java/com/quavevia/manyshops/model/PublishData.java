/*
 * Response wrapper holding one PublishBean payload next to the inherited BaseData fields.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.PublishBean;

/**
 * 发布
 * 
 */
public class PublishData extends BaseData {

	private static final long serialVersionUID = -7719366661902072130L;
	public PublishBean data;

}
