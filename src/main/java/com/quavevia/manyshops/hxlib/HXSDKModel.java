package com.quavevia.manyshops.hxlib;

/**
 * 环信SDK的数据模型（联系人、黑名单等），由HXSDKHelper.createModel()提供
 */
public abstract class HXSDKModel {
}
