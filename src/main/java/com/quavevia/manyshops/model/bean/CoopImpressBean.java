package com.quavevia.manyshops.model.bean;

/**
 * 合作印象bean
 */
public class CoopImpressBean {

	public String headerImg;//头像

	public String evaluateInfo;//评价信息

	/**
	 * The level is a String code, so compare it as text.
	 */
	public String evaluateLevel;//评价级别  优秀 良 一般 差  2  4  6  8

}
