/*
 * Reply model whose data field carries a CityBean.
 */
package com.quavevia.manyshops.model;

import com.quavevia.manyshops.model.bean.CityBean;

public class CityData extends BaseData{
    public CityBean data;
}
