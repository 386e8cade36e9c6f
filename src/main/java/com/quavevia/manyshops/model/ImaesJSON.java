package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.ImageBean;

/**
 * 房源图片，与 ImageBean 同一结构（picUrl、picName），补上 AddHouseActivity / HouseImagesAdapter 用的 getter、setter
 */
public class ImaesJSON extends ImageBean {

	/**
	 * picUrl is the field inherited from ImageBean; these accessors read and write it directly.
	 */
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
