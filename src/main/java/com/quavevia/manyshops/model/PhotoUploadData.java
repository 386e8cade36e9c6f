package com.quavevia.manyshops.model;

/**
 * 上传图片
 * 
 */
public class PhotoUploadData extends BaseData {

	/** 上传成功后返回的路径 */
	public String picUrl;
	/** 图片库中的图片 */
	public PhotoUpload data;

}
