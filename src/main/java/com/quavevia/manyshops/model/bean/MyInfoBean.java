package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 代理的个人信息中的单独详细信息
 */
public class MyInfoBean implements Serializable{
	/**
	 * Each id field has a matching name field: typeId/typeName, areaId/areaName and
	 * streetId/streetName. All are Strings.
	 */
	private static final long serialVersionUID = -7836688510260274202L;
	public String avatar;//头像
	public String nickName;//昵称
	public String mobile;//手机号
	public String volume;//成交量   也就是成交套数
	public String remark;//签名      意外中的心意
	public String evaluateLevel;//合作印象
	public String typeId;//优势专业
	public String typeName;
	public String areaId;//区域
	public String areaName;
	public String streetId;//街道
	public String streetName;


}
