/*
 * Reply model whose data field carries a ChatAccBean.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.ChatAccBean;

public class ChatAccData extends BaseData {

	private static final long serialVersionUID = 3883903504244159996L;
	public ChatAccBean data;


}
