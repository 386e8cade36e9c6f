/*
 * Subclass of BasePhotoBean that adds only a serialVersionUID and inherits everything else
 * unchanged.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.BasePhotoBean;

/**
 * 商铺图片信息
 * 
 */
public class PhotoUpload extends BasePhotoBean {

	private static final long serialVersionUID = -750622677499361485L;
}
