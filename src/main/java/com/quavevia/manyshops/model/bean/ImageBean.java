/*
 * Serializable image record holding a picture address and a name.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {

	public String picUrl;//地址
	public String picName;//名字

}
