/*
 * Base for SDK helpers; its only duty here is supplying a data model through createModel.
 */
package com.quavevia.manyshops.hxlib;

/**
 * 环信SDK帮助类的基类，子类通过createModel()提供数据模型
 */
public abstract class HXSDKHelper {

	public HXSDKHelper() {
	}

	/**
	 * 返回null表示不用模型管理联系人和黑名单
	 */
	protected abstract HXSDKModel createModel();
}
