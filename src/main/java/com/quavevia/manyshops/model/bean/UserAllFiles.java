/*
 * User profile record with name, city, ID card number, ID card front and back image addresses, and
 * avatar.
 */
package com.quavevia.manyshops.model.bean;

public class UserAllFiles {
	public String name; //名字
	public String cityCode;//城市吗
	public String cityName; //城市名
	public String idcardNo;//身份证号码
	public String idCardUrl;
	public String idcardBackUrl;
	public String avatar;
}
