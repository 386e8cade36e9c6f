package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 分页信息（PageData.data），没有调用方读取它的字段
 */
public class Page implements Serializable {
}
