/*
 * Page of listing rows: paging values come from ListData, and the rows list is null until set.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的房源分页列表
 */
public class ResourceList extends ListData implements Serializable {

	private List<Resource> data;

	public List<Resource> getData() {
		return data;
	}

	public void setData(List<Resource> data) {
		this.data = data;
	}

}
