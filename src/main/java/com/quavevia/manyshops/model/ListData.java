package com.quavevia.manyshops.model;

/**
 * 分页列表的应答：分页字段与 resultCode、resultInfo 都在 BaseData 中，这里只补 getter
 */
public class ListData extends BaseData {

	/**
	 * The fields are declared in BaseData; these getters only expose them.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
