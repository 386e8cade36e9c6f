/*
 * Serializable city record with code, name, province code, sort order and a deleted flag.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class CityBean implements Serializable{
	private static final long serialVersionUID = 1205011010647925609L;
	public int id;//id
	public String cityCode;//城市编码
	public String cityName;//城市名称
	public boolean deleted;//是否为已删除标记
	public String provinceCode;//省份编码
	public int sort;//排序
	
    @Override
	public String toString() {
		// Writes the deleted flag under the label delete, so log text differs from the field name.
		return "CityBean [id=" + id + ", cityCode=" + cityCode + ", cityName="
				+ cityName + ", delete=" + deleted + ", provinceCode="
				+ provinceCode + ", sort=" + sort + "]";
	}

}
