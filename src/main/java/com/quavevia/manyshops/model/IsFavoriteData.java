/*
 * Response wrapper that adds one IsFavoriteBean payload to the fields it inherits from BaseData.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.IsFavoriteBean;

/**
 * is favorite
 * 
 */
public class IsFavoriteData extends BaseData {

	private static final long serialVersionUID = -4031470438299209148L;
	public IsFavoriteBean data;

}
