package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 发布铺面参数Bean
 */
public class PublishBean implements Serializable {
    /**
     * All fields default to "" so unset values are sent as empty strings, not null. Most values
     * come from the recommendation table.
     */
    private static final long serialVersionUID = -6949650882950943341L;

//    id	主键ID	String	是		从推荐表中某一条数据获取
    public String id = "";
//    isAgent	0不是   1是	String	是
    public String isAgent = "";
//    shopSourceType	字典编码	String	是		a,b
    public String shopSourceType = "";
//    title	发布标题	String	是		从推荐表中某一条数据获取
    public String title = "";
//    rent	租金	String	是
    public String rent = "";
//    sellPrice	转让价	String	是
    public String sellPrice = "";
//    transferFee	转让费	String	是
    public String transferFee = "";
//    shopTypeCode	字典编码	String	是		主表字段 shopTypeCode
    public String shopTypeCode = "";
//    shopTypeName	字典值	String	是		主表字段 shopTypeName
    public String shopTypeName = "";
//    cityCode	地市级编码		String	是		67
    public String cityCode = "";
    /**
     * The name matching cityCode. Set both together.
     */
    public String cityName = "";
//    areaCode	区编码	String	是
    public String areaCode = "";
//    areaName	区名称	String	是
    public String areaName = "";
//    landMarkCode	街道编码	String	是		从推荐表中某一条数据获取
    public String landMarkCode = "";
//    landMarkName	街道名称	String
    public String landMarkName = "";
//    address	地址	String	是		从推荐表中某一条数据获取
    public String address = "";
//    area	面积	String	是		铺面面积
    public String area = "";
//    description	描述	String	是		从推荐表中某一条数据获取
    public String description = "";
//    advantages	优势	String	是		从推荐表中某一条数据获取
    public String advantages = "";
//    gpsx	经度	String	是		从推荐表中某一条数据获取
    public String gpsx = "";
//    gpsy	纬度	String	是		从推荐表中某一条数据获取
    public String gpsy = "";
//    formatRecommend	业态推荐	String	是	图片单独设置
    public String formatRecommend = "";
//    contactName	(联系人)	String	是	
    public String contactName = "";
//    contactTelephone	(联系方式)	String 	是
    public String contactTelephone = "";
    
//    以上都是从 字段表中获得


    @Override
    public String toString() {
        // Lists every field except orderId.
        return "PublishBean [id=" + id + ", isAgent=" + isAgent
                + ", shopSourceType=" + shopSourceType + ", title=" + title
                + ", rent=" + rent + ", sellPrice=" + sellPrice
                + ", transferFee=" + transferFee + ", shopTypeCode="
                + shopTypeCode + ", shopTypeName=" + shopTypeName
                + ", cityCode=" + cityCode + ", cityName=" + cityName
                + ",areaCode=" + areaCode + ", areaName=" + areaName
                + ", landMarkCode=" + landMarkCode + ", landMarkName="
                + landMarkName + ", address=" + address + ", area=" + area
                + ", description=" + description + ", advantages="
                + advantages + ", gpsx=" + gpsx + ", gpsy=" + gpsy
                + ", formatRecommend=" + formatRecommend + ", contactName="
                + contactName + ", contactTelephone=" + contactTelephone
                + ", shopName=" + shopName + ", propertyType=" + propertyType
                + ", propertyNo=" + propertyNo + ", pic=" + pic
                + ", jsonHistory=" + jsonHistory + ", currentFormatRecommend="
                + currentFormatRecommend + "]";
    }


    //瓜分的信息  对应在商铺属性填写页面填写
    public String shopName = "";//店面名称

    /**
     * propertyType and propertyNo are filled on the shop attribute page together with shopName.
     */
    public String propertyType = "";//合作类型
    public String propertyNo = "";//合作编号

    //一些其他的参数
    public String pic = "";     //多张图片拼接

    /**
     * Stored as a plain String. Nothing here checks that it holds valid JSON.
     */
    public String jsonHistory = "";    

    //key已选业态的hashSet中 value业态的名称
    public String currentFormatRecommend = "";

    /**
     * Used only when paying the intent deposit. Otherwise it stays "".
     */
    public String orderId = "";//支付意向金要用到的参数
}
