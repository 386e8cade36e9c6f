/*
 * Response wrapper holding one Page object next to the inherited BaseData fields.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.Page;

/**
 * 分页信息
 *
 */
public class PageData extends BaseData {
    public Page data;
}
