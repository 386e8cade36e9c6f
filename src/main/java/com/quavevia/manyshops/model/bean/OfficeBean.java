/*
 * Serializable office detail view joining house information, pictures and merchant information.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;
import java.util.List;

public class OfficeBean implements Serializable{
   public HouseOfficeDetailsBean houseInfo;//房源信息
   public List<ImageBean> housePic;//房源图片
   public MerchantInfoBean merchantInfo;//商户信息

}
