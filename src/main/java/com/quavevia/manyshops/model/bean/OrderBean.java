package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderBean implements Serializable {

    /**
     * Every field defaults to "" rather than null, so display and concatenation show blanks. A
     * parser that assigns null directly still overrides this default. Numeric values such as
     * expectPrice, expectArea and the ids stay Strings.
     */
    private static final long serialVersionUID = -6030899828215510433L;
    //    "areaName": "上街区",
    public String areaName = "";      //区域

    //    "createDate": "2015-09-08 11:06:29",
    public String createDate = "";//创建时间

    //    "status": "0",
    public String status = "";

    //    "expectPrice": "1000",
    public String expectPrice = "";//期望价格

    //    "userChat": "0",
    public String userChat = "";   //用户环信号

    //    "property": "38288GH",
    public String property = "";

    //    "areaCode": "330106",
    public String areaCode = "";

    //    "shop": "删除",
    public String shop = "";

    //    "agentId": "32",
    public String agentId = "";   //经纪人Id

    //    "functionName": "娱乐休闲",
    public String functionName = "";//功能分类名称

    public String userMobile = "";//手机号

    //    "userId": "52",
    public String userId = "";

    public String avatar = "";//头像

    //    "expectArea": "20420",
    public String expectArea = "";

    public String agentName = "";//经纪人名称

    public String agentChat = "";//经纪人聊天环信号

    //    "cityCode": "330100",
    public String cityCode = "";//地市级编码

    //    "functionCode": "32",
    public String functionCode = "";//功能分类编码

    //    "id": "7340",
    public String id = "";//主键

    //    "payment": "缴意向金",
    public String payment = "";//付款

    //    "title": "个体店铺转让",
    public String title = "";    //意向店铺标题：标题、xx(意向店铺ID)（为了方便展示，就需要标题展示，用于明确区分意向店铺信息）

    //    "landMarkCode": "010901",
    public String landMarkCode = "";    //街道编码

    //    "landMarkName": "文笔西路商圈",
    public String landMarkName = "";//街道名称

    //    "orderType": "0",
//	"orderTypeName": "支付意向金",
    public String orderType = "";

    /**
     * The display label for orderType. In the sample, orderType "0" pairs with the intent-deposit
     * payment label.
     */
    public String orderTypeName = "";

    //    "updateDate": "2015-09-09 14:53:07",
    public String updateDate = "";

    //nickName 意向人昵称

    public String nickName = "";//下定用户名

}
