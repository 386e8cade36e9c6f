/*
 * Page of customers: paging values come from ListData, and the rows list is null until set.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

/**
 * 客源分页列表
 */
public class CustomerList extends ListData implements Serializable {

	private List<Customer> data;

	public List<Customer> getData() {
		return data;
	}

	public void setData(List<Customer> data) {
		this.data = data;
	}

}
