package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 商户信息   
 */
public class MerchantInfoBean implements Serializable{
	
//	    "id": "商户ID",
	public Integer id;
//	    "merchantName": "商户名称",
	public String merchantName;

}
