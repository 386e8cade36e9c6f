/*
 * Common reply envelope whose resultCode and resultInfo names match the keys HttpUtils checks,
 * plus paging counts; subclasses add a typed data field.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

public class BaseData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2263380881209628729L;

	public String resultCode;

	public String resultInfo;

	public int currentPage;      //当前页码

	public int pageSize;        //每页包含的数据个数

	public int pageCount;    //总页数

	public int totalCount;

	@Override
	public String toString() {
		return "BaseData [resultCode=" + resultCode + ", resultInfo="
				+ resultInfo + ", currentPage=" + currentPage + ", pageSize="
				+ pageSize + ", pageCount=" + pageCount + ", totalCount="
				+ totalCount + "]";
	}

}
