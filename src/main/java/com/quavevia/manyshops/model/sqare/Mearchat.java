/*
 * Exposes getters for id and merchantName, inherited from MerchantInfoBean; adds no state of its
 * own.
 */
package com.quavevia.manyshops.model.sqare;

import com.quavevia.manyshops.model.bean.MerchantInfoBean;

/**
 * 商户，与 MerchantInfoBean 同一结构（id、merchantName），补上 getter
 */
public class Mearchat extends MerchantInfoBean {

	public Integer getId() {
		return id;
	}

	public String getMerchantName() {
		return merchantName;
	}

}
