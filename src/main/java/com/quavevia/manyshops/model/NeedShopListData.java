/*
 * Response wrapper whose payload is a list of NeedShopBean entries, added to the fields inherited
 * from BaseData.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.NeedShopBean;

import java.util.List;

/**
 * 找商铺列表
 * 
 */
public class NeedShopListData extends BaseData {
	private static final long serialVersionUID = -7433670884099613953L;
	public List<NeedShopBean> data;
}
