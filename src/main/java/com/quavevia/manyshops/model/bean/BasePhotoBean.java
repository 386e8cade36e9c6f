/*
 * Serializable photo record holding a picture address and a picture name.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class BasePhotoBean implements Serializable{
	private static final long serialVersionUID = 6687153491195762430L;
	public String picUrl;//地址
	public String picName;//名字

}
