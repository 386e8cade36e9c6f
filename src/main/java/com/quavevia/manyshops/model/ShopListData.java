/*
 * Response wrapper whose payload is a list of ShopBean entries, added to the inherited BaseData
 * fields.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.ShopBean;

import java.util.List;

/**
 * 商铺列表
 * 
 */
public class ShopListData extends BaseData {
	private static final long serialVersionUID = -7433670884099613953L;
	public List<ShopBean> data;
}
