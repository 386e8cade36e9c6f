/*
 * Response wrapper holding one UpdateVersionBean, with a toString that prints only that payload.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.UpdateVersionBean;

/**
 * 版本号
 * 
 */
public class UpdateVersionData extends BaseData {

	public UpdateVersionBean data;

	/**
	 * String.valueOf returns the text "null" when data is unset, otherwise data's own toString;
	 * the inherited BaseData fields are left out of the result.
	 */
	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
