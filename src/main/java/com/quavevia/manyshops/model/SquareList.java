/*
 * List response holding Square items, built on whatever ListData supplies, with the list reached
 * through getData and setData.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

/**
 * 查询动态列表
 * 
 */

public class SquareList extends ListData implements Serializable{

	/**
	 * Package-private field, so code in the same package can read or replace the list without
	 * using the accessors.
	 */
	List<Square> data;

	public List<Square> getData() {
		return data;
	}

	public void setData(List<Square> data) {
		this.data = data;
	}

}
