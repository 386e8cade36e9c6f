package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 判断该房源是否已收藏过的bean
 *
 */
public class IsFavoriteBean implements Serializable{
	
	private static final long serialVersionUID = -6629260261364449143L;
	/**
	 * Read true as favourited, and check callers before changing that meaning.
	 */
	public boolean deleted;//是否为已删除标记 (错误的错  =true  是收藏了    真正具体看代码判断！！！)

}
