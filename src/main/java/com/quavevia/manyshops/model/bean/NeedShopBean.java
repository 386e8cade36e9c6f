package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 求铺中单条求铺信息的详情Bean
 */
public class NeedShopBean implements Serializable{
	/**
	 * Every field is a String, including area, rent and the times, so parse before comparing or
	 * computing. Status: 1 unmatched, 2 matched, 3 match not agreed, 4 publishing not agreed.
	 * isAgent is "0" or "1". Unset fields are null, and contactName/contactTelephone keep the
	 * values entered at publishing.
	 */
	private static final long serialVersionUID = -6509068334627040301L;
//	formatRecommendName	铺面业态名称
	public String formatRecommendName;
//	strStatus	状态字符串
	public String strStatus;
//	 updateTime	更新时间
	public String updateTime;
//	 area	铺面积
	public String area;
//	 rent	租金
	public String rent;
//	 isAgent	0不是 1是
	public String isAgent;
//	 storeTypeCode	铺面编码
	public String storeTypeCode;
//	 creatorName	创建者名称
	public String creatorName;
//	 cityName	城市名称
	public String cityName;
//	 landMarkName	街道名称
	public String landMarkName;
//	 areaCode	区编码
	public String areaCode;
//	 cityCode	城市编码
	public String cityCode;
//	 storeTypeName	铺面名称
	public String storeTypeName;
//	 formatRecommendParentCode	铺面业态项编码
	public String formatRecommendParentCode;
//	 magdebrugTypeCode	商圈类型编码
	public String magdebrugTypeCode;
//	 formatRecommendParentName	铺面业态项名称
	public String formatRecommendParentName;
//	 status	状态值:1-求铺未成交,2-求铺已成交,3-未同意成交,4-未同意刊登
	public String status;
//	 title	标题
	public String title;
//	 id	主键ID
	public String id;
//	 magdebrugTypeName	商圈类型名称
	public String magdebrugTypeName;
//	 contactTelephone	联系方式 :发布的时候填写的电话不能随意更改
	public String contactTelephone;
//	 contactName	联系人 :发布的时候填写的联系人不能随意更改
	public String contactName;
//	 areaName	区名称
	public String areaName;
//	 creatorId	创建者id
	public String creatorId;
//	 publishTime	发布时间
	public String publishTime;
//	 landMarkCode	街道编码
	public String landMarkCode;
//	 createTime	创建时间
	public String createTime;

 	public String content;

	public String formatRecommendCode;


}
