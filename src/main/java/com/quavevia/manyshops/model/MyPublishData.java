/*
 * Response wrapper whose payload is a list of MyPublishBean entries, added to the fields inherited
 * from BaseData.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.MyPublishBean;

import java.util.List;

/**
 * 我的发布
 * 
 */
public class MyPublishData extends BaseData {

	private static final long serialVersionUID = -6005922759727509834L;
	public List<MyPublishBean> data;

}
