/*
 * Holds the endpoint addresses that the request helpers in this package send to, as public string
 * constants. Each address is written out in full rather than built from API_URL, so changing the
 * host constant alone does not move the other endpoints. Most constants are complete endpoints. A
 * few end in a slash and act as prefixes that HttpRequset completes by appending an identifier,
 * and two others get a query string appended there.
 */
package com.quavevia.manyshops.httputil;

public class ApiUrl {

    /**
     * Base host, which no other constant here refers to; every endpoint below repeats the host in
     * its own literal, so a host change has to be made in each one.
     */
    public static final String API_URL = "https://api.agency.example";  //API地址
    public static final String USER_LOGIN ="https://api.agency.example/app/agent/auth/agentLogin"; //用户登录
    public static final String HOUSE_RESOURCE ="https://api.agency.example/app/agent/house/mySource"; //房源
    public static final String PERSON_RESOURCE ="https://api.agency.example/app/agent/customer/list"; //客户
    public static final String COPERATION_SQUARE ="https://api.agency.example/app/pushresource/square/list"; //宜商圈
    public static final String FOLLOW_START ="https://api.agency.example/app/matching/propose/list"; //发起跟进
    public static final String FOLLOW_PARTICIPATION ="https://api.agency.example/app/matching/partake/list"; //参与跟进
    public static final String USER_SINCERITY ="https://api.agency.example/app/agent/info/sincerity"; //诚信度
    public static final String USER_INFO ="https://api.agency.example/app/agent/registerUser/agentInfo"; //获取用户信息
    public static final String COOPRE_GIVEUP ="https://api.agency.example/app/matching/cooperateorgiveup"; //合作放弃
    public static final String UPDATE_HOUSE ="https://api.agency.example/app/agent/house/changStatus"; //更新房源状态
    public static final String MY_OFFICE_DETAILS ="https://api.agency.example/app/agent/house/wbk/houseInfoDetail"; //我的写字楼房源详情
    public static final String MY_LIVE_DETAILS ="https://api.agency.example/app/agent/residence/residenceInfoDetail"; //我的住宅
    public static final String MY_SHOP_DETAILS ="https://api.agency.example/app/agent/shop/sourceDetail"; //我的商铺房源详情
    public static final String UPDATE_CUSTOMER ="https://api.agency.example/app/agent/customer/change/status"; //更改客户信息状态
    public static final String UPDATE_SHOP ="https://api.agency.example/app/agent/shop/changStatus"; //我的发布商铺


    /**
     * Ends in a slash because httpSquareDetail appends the pushResourceId straight after it; an id
     * of 42 gives a path ending in detail/42.
     */
    public static final String SQUARE_DETAIL ="https://api.agency.example/app/pushresource/pushresource/detail/"; //宜商圈详情/{pushResourceId}
    public static final String ADD_HOUSE ="https://api.agency.example/app/agent/house/createHouse"; //发布全部房源
    public static final String ADD_SHOP ="https://api.agency.example/app/agent/shop/add"; //新增商铺
    public static final String ADD_RESIDENCE ="https://api.agency.example/app/agent/residence/createResidence"; //新增住宅
    public static final String MY_CUSTOMER_DETAILS ="https://api.agency.example/app/agent/customer/detail"; //我的客户详情
    /**
     * Prefix for httpFollowResurce, which appends the match id after the trailing slash.
     */
    public static final String FOLLOW_PROCESS ="https://api.agency.example/app/matching/process/resource/"; //我的进程/{matchingid}
    public static final String USER_PUT_INFO ="https://api.agency.example/app/agent/agent/modifyAgentInfo"; //修改用户信息
    public static final String USER_ASK_BE_PARTBER ="https://api.agency.example/app/agent/toApplyForAPartner"; //成为签约店
    public static final String USER_CHECK_UPDATE ="https://api.agency.example/app/agent/appVersion/newest"; //检查更新
    /**
     * Prefix for httpFollowDetail. The matchId argument is appended after the slash, while the
     * other answer fields travel in the parameter map.
     */
    public static final String FOLLOW_DETAIL ="https://api.agency.example/app/businessprocess/process/running/"; //提交答案/{matchid}
    /**
     * Prefix for httpFollowSold, which appends its id argument after the trailing slash.
     */
    public static final String FOLLOW_SOLD ="https://api.agency.example/app/businessprocess/process/viewUnShelveReasonOrAssess/"; //商家不推房理由
    public static final String ADD_CUSTOMER ="https://api.agency.example/app/agent/customer/create"; //新增客户
    public static final String USER_GET_COMPLETE_FILES ="https://api.agency.example/app/agent/auth/agentInfo"; //获取个人经纪人资料
    public static final String USER_PUT_ALL_FILE ="https://api.agency.example/app/agent/agent/consummateAgentInfo"; //完善个人经纪人资料
    public static final String UPLOAD_HOUSE_IMAGE ="https://api.agency.example/app/common/upload/HOUSE/img"; //上传图片
    public static final String USER_CITY_LIST ="https://api.agency.example/app/common/getCity"; //获取城市列表
    /**
     * httpArea appends a cityCode query string to this address instead of sending the code as a
     * form parameter.
     */
    public static final String ADD_AREA ="https://api.agency.example/app/common/getAreas"; //获取区域信息
    /**
     * httpOrderRob appends orderId and deviceToken to this address as a query string built by
     * plain string concatenation.
     */
    public static final String ORDER_ROB ="https://api.agency.example/app/agent/order/robOrder"; //抢单
    public static final String ORDER_DISABLE ="https://api.agency.example/app/agent/order/disable"; //放弃订单
    public static final String ADD_MERCHANT ="https://api.agency.example/app/agent/merchant/list/json"; //添加楼盘名称
    public static final String UPDATE_RESIDENCE ="https://api.agency.example/app/agent/residence/changStatus"; //我的住宅修改信息

}
