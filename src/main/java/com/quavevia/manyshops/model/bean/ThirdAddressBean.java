/*
 * Address record with city, area and street codes and names, plus an address line.
 */
package com.quavevia.manyshops.model.bean;

public class ThirdAddressBean {
	public String cityCode;
	public String cityName;
	public String areaCode;
	public String areaName;
	public String landMarkCode;//街道的  街道码
	public String landMarkName;//这个是街道名称
	public String address;
}
