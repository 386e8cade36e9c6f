/*
 * Wraps each backend call the app makes in one method. Each method fills a form parameter map and
 * passes it to HttpUtils.httpstart, together with an endpoint from ApiUrl, a caller-chosen result
 * code and a callback. One HashMap is created per instance and reused, and each method that sends
 * it clears it before filling it. Some calls pass null instead, or put identifiers into the URL
 * path or query string. The paged list calls, the four calls that publish a customer, shop, house
 * or residence, and httpOrderRob use the httpstart overload with an extra true argument.
 */
package com.quavevia.manyshops.httputil;

import android.content.Context;

import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;

import java.util.HashMap;
import java.util.Map;

public class HttpRequset {
    private Context context;  //上下文引用
    private HttpUtils httpUtils;   //http工具类
    private Map<String, String> params; //保存post参数

    /**
     * The context is kept for the life of this object and handed to every httpstart call; the
     * HttpUtils instance and parameter map are created once here and shared by all methods.
     */
    public HttpRequset(Context context) {
        this.context = context;
        this.httpUtils = new HttpUtils();
        this.params = new HashMap<>();
    }

    /*
    房源
     */
    public void httpMySource(int httpResultCode, String pagenumber, HttpUtils.HttpCallBackListener listener ){
        params.clear();
        // The page number is passed through as the caller's string; httpMyPerson, httpCquare and
        // the two follow lists send it under the same currentPage key.
        params.put("currentPage",pagenumber);
        httpUtils.httpstart(context,httpResultCode,ApiUrl.HOUSE_RESOURCE,params,true,listener);
    }
    /*
    用户登录
     */
    public void httpLogin(int httpResultCode, String userName, String userPassword,String deviceToken, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // The device token is optional: when it is null, the key is left out entirely rather than
        // sent empty.
        if (deviceToken != null){
            params.put("deviceToken",deviceToken);
        }

        // Both credentials are encrypted with the shared RSA helper before sending, and no other
        // field in this class is encrypted; the device token goes as plain text.
        params.put("userName", CipherUtils.encrypt(userName, RSACipherHelper.getInstance()));
        params.put("userPassword", CipherUtils.encrypt(userPassword , RSACipherHelper.getInstance()));
        httpUtils.httpstart(context,httpResultCode, ApiUrl.USER_LOGIN,params,listener);
    }
    /*
    获取用户信息
     */
    public  void httpUserInfo(int httpResultCode, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // Sends the cleared, empty map, whereas httpGetCompleteFiles and httpGetCitys pass null
        // for their parameters.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_INFO,params, listener);
    }
    /*
    上传/更新头像和昵称
     */
    public void httpPutUserInfo(int httpResultCode, String avatar, String nickName, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // Avatar and nickname are each sent only when non-null, so either can be updated without
        // the other.
        if (avatar != null){
            params.put("avatar" ,avatar);
        }
        if (nickName != null){
            params.put("nickName", nickName);
        }
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_PUT_INFO,params,listener);
    }
    /*
    获取用户诚信度排名
     */
    public void httpUserSincerity(int httpResultCode,HttpUtils.HttpCallBackListener listener){
        params.clear();
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_SINCERITY, params, listener);
    }
    /*
    获取用户完善资料信息
     */
    public void httpGetCompleteFiles(int httpResultCode, HttpUtils.HttpCallBackListener listener){
        // Passes null for the parameters, so the shared map is neither cleared nor used by this
        // call.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_GET_COMPLETE_FILES, null, listener);
    }
    /*
    获取城市list
     */
    public void httpGetCitys(int httpResultCode, HttpUtils.HttpCallBackListener listener){
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_CITY_LIST, null, listener);
    }
    /*
    完善个人资料
     */
    public void httpPutAllFiles(int httpResultCode, String agentUserId, String name, String cityCode, String idCardUrl,
                                String idcardBackUrl, String avatar, String  idcardNo,  HttpUtils.HttpCallBackListener listener){

        params.clear();
        // All seven fields are put even when null, since HashMap accepts null values; how a null
        // is sent depends on the request layer.
        params.put("agentUserId" , agentUserId);
        params.put("name" , name);
        params.put("cityCode" , cityCode);
        params.put("idCardUrl" , idCardUrl);
        params.put("idcardBackUrl" , idcardBackUrl);
        params.put("avatar" , avatar);
        params.put("idcardNo" , idcardNo);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_PUT_ALL_FILE, params, listener);

    }

    /*
     * 上传成为合作伙伴
     */
    public void  httpAskBePartner(int httpResultCode, HttpUtils.HttpCallBackListener listener){
        params.clear();
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_ASK_BE_PARTBER, params, listener);
    }
    /*
    检查更新
     */
    public void httpCheckUpdate(int httpResultCode, String type, String clientClassify, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("type", type);
        params.put("clientClassify" , clientClassify);
        // Both values are passed through unchanged, including null.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_CHECK_UPDATE, params, listener);
    }
    /*
    我的客户列表
     */
    public void httpMyPerson(int httpResultCode, String pagenumber, HttpUtils.HttpCallBackListener listener){
       params.clear();
        // Same paging scheme as httpMySource, aimed at the customer list endpoint and using the
        // overload with the extra true argument.
        params.put("currentPage" ,pagenumber);
        httpUtils.httpstart(context,httpResultCode, ApiUrl.PERSON_RESOURCE, params,true,listener);
    }
    /*
    新增客户
     */
    public void httpAddCustomer(int httpResultCode, String id, String cityCode, String areaCode, String merchantId, String type, String houseType,String floor, String roomNum, String hallNum , String washNum, String decorate, String rentPriceStart,String rentPriceEnd, String salePriceStart, String salePriceEnd , String customerCommission, String shareRevenueType,String transferPriceStart, String transferPriceEnd, String partyARevenue,String partyBRevenue,String lookType,String signType ,String   status, String customerName, String customerMobile, String buildingAreaStart, String buildingAreaEnd , HttpUtils.HttpCallBackListener listener){
        // Every argument is put without a null check, so a null argument still creates its key.
        // Rent, sale and transfer ranges go as separate start and end fields; a rent range of 3000
        // to 5000 becomes rentPriceStart 3000 and rentPriceEnd 5000.
        params.clear();
        params.put("id", id);
        params.put("cityCode", cityCode); //城市编号
        params.put("areaCode", areaCode); //区域编号
        params.put("merchantId", merchantId); //楼盘名称
        params.put("type", type); //租赁或出售
        params.put("houseType", houseType); //写字楼 商铺 住宅
        params.put("floor", floor); //楼层
        params.put("roomNum", roomNum); //几房
        params.put("hallNum", hallNum); //几厅
        params.put("washNum", washNum); //几卫
        params.put("decorate", decorate); //装修类型
        params.put("rentPriceStart", rentPriceStart); //租金开始
        params.put("rentPriceEnd", rentPriceEnd);//租金结束
        params.put("salePriceStart", salePriceStart);//售价开始
        params.put("salePriceEnd", salePriceEnd);// 售价结束
        params.put("transferPriceStart", transferPriceStart);// 转让费开始价格
        params.put("transferPriceEnd", transferPriceEnd);// 转让费结束价格

        params.put("customerCommission", customerCommission); //客户佣金
        params.put("partyARevenue", partyARevenue); //甲方收益
        params.put("partyBRevenue" , partyBRevenue);//乙方收益
        params.put("lookType", lookType); //看房类型
        params.put("signType" , signType);//合同签订类型
        params.put("status" ,status);
        params.put("customerName", customerName);//客户姓名
        params.put("customerMobile", customerMobile); //客户电话
        // The area range follows the same start and end pattern as the price ranges.
        params.put("buildingAreaStart", buildingAreaStart);//面积开始
        params.put("buildingAreaEnd", buildingAreaEnd);//面积结束
        httpUtils.httpstart(context, httpResultCode, ApiUrl.ADD_CUSTOMER, params, true, listener);
    }
    /*
    新增商铺
     */
    public void httpAddShop(int httpResultCode,  String id, String cityCode, String areaCode, String address, String shopSourceType, String rent , String sellPrice,
                            String transferFee, String  customerCommission, String partyARevenue,  String partyBRevenue, String lookType, String signType, String status,
                            String contactName, String contractTelephone, String pic,  String area, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("id", id);
        params.put("cityCode", cityCode);
        params.put("areaCode", areaCode);
        params.put("address", address);
        params.put("shopSourceType", shopSourceType);
        params.put("rent", rent);  //租金
        params.put("sellPrice", sellPrice);  //售价
        params.put("transferFee", transferFee);  //转让费
        params.put("partyARevenue", partyARevenue);
        params.put("partyBRevenue", partyBRevenue);
        params.put("lookType", lookType);
        params.put("signType", signType);
        params.put("status", status);
        params.put("contactName", contactName);
        // This endpoint receives the phone number under the key contactTelephone; the house and
        // residence calls send it under contractTelephone.
        params.put("contactTelephone", contractTelephone);
        params.put("pic", pic);
        // The area is sent under the key area here, whereas the house and residence calls send it
        // as buildingArea.
        params.put("area", area);
        params.put("customerCommission", customerCommission);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.ADD_SHOP, params, true, listener);
    }
    /*
    新增全部房源
     */
    public void httpAddHouse(int httpResultCode, String id,String cityCode, String areaCode, String merchantId, String type, String renovationTypeCode,
                             String  houseFloor, String price, String totalPrice , String  transferFee, String customerCommission, String partyARevenue,
                             String partyBRevenue, String lookType, String signType, String status, String contactName, String contractTelephone,
                             String pic,String area, String buildingNum, String houseNum, String unitNum, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // Fields largely match httpAddResidence, without the room, hall and wash counts; all are
        // put unconditionally, including nulls.
        params.put("id" , id);
        params.put("cityCode", cityCode);
        params.put("areaCode", areaCode);
        params.put("merchantId", merchantId);
        params.put("type", type);
        params.put("renovationTypeCode", renovationTypeCode);
        params.put("houseFloor",houseFloor );
        params.put("price", price);
        params.put("totalPrice", totalPrice);
        params.put("transferFee", transferFee );
        params.put("customerCommission" , customerCommission);
        params.put("houseFloor", houseFloor);
        params.put("price", price);
        params.put("partyARevenue" , partyARevenue);
        params.put("partyBRevenue", partyBRevenue);
        params.put("lookType" ,lookType );
        params.put("signType" , signType);
        params.put("status" , status);
        params.put("contactName", contactName);
        params.put("contractTelephone", contractTelephone);
        params.put("pic", pic);
        // The area argument is sent under the key buildingArea.
        params.put("buildingArea", area);
        // Building, unit and house numbers are sent as given, with no check that they belong
        // together.
        params.put("buildingNum", buildingNum);
        params.put("unitNum", unitNum);
        params.put("houseNum", houseNum);

        httpUtils.httpstart(context,httpResultCode,ApiUrl.ADD_HOUSE,params, true, listener);
    }
    /*
    新增住宅
     */


    public void httpAddResidence(int httpResultCode,  String id, String cityCode, String areaCode, String merchantId, String buildingNum, String unitNum,
                String houseNum, String roomNum, String hallNum, String washNum, String houseFloor, String type,
                String renovationTypeCode, String price, String totalPrice, String transferFee, String customerCommission,
                String partyARevenue, String partyBRevenue, String lookType, String signType, String status, String contactName,
                String contractTelephone, String pic, String area, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // Same field set as httpAddHouse plus roomNum, hallNum and washNum, posted to the
        // residence endpoint.
        params.put("id" , id);
        params.put("cityCode", cityCode);
        params.put("areaCode", areaCode);
        params.put("merchantId", merchantId);
        params.put("buildingNum", buildingNum);
        params.put("unitNum", unitNum);
        params.put("houseNum", houseNum);
        params.put("type", type);
        params.put("renovationTypeCode", renovationTypeCode);
        params.put("roomNum", roomNum);
        params.put("hallNum", hallNum);
        params.put("washNum",washNum);
        params.put("houseFloor",houseFloor );
        params.put("price", price);
        params.put("totalPrice", totalPrice);
        params.put("transferFee", transferFee );
        params.put("customerCommission" , customerCommission);
        params.put("houseFloor", houseFloor);
        params.put("price", price);
        params.put("partyARevenue" , partyARevenue);
        params.put("partyBRevenue", partyBRevenue);
        params.put("lookType" ,lookType );
        params.put("signType" , signType);
        params.put("status" , status);
        params.put("contactName", contactName);
        params.put("contractTelephone", contractTelephone);
        params.put("pic", pic);
        // As in httpAddHouse, the area argument goes under buildingArea.
        params.put("buildingArea", area);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.ADD_RESIDENCE, params, true, listener);
    }
    /*
    获取区域信息
     */
    public void httpArea(int httpResultCode, HttpUtils.HttpCallBackListener listener){
        // The city code is fixed in the query string and matches the cityCode header that
        // HeaderUtils sends; no parameter map is passed.
        String url =ApiUrl.ADD_AREA + "?cityCode=028";
        httpUtils.httpstart(context, httpResultCode, url, null,listener);
    }
    /*
    宜商圈列表
     */
    public void httpCquare(int httpResultCode, String pagenumber, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("currentPage" , pagenumber);
        // pageSize is always sent as 1; only currentPage changes between calls.
        params.put("pageSize",  "1");
        httpUtils.httpstart(context, httpResultCode, ApiUrl.COPERATION_SQUARE, params, true, listener);
    }
    /*
    房源商铺详情
     */
    public void httpHouseShopDetail(int httpResultCode,  String shopId, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // Each detail call sends the id under the key its endpoint expects: shopId here,
        // residenceId and houseId in the two methods below.
        params.put("shopId", shopId);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.MY_SHOP_DETAILS, params, listener);
    }
    /*
    房源住宅详情
     */
    public void httpHouseLiveDetail(int httpResultCode,  String residenceId, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("residenceId", residenceId);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.MY_LIVE_DETAILS, params, listener);
    }
    /*
    房源写字楼详情
     */
    public void httpHouseOfficeDetail(int httpResultCode,  String houseId, HttpUtils.HttpCallBackListener listener){
     params.clear();
     params.put("houseId", houseId);
     httpUtils.httpstart(context, httpResultCode, ApiUrl.MY_OFFICE_DETAILS, params, listener);
    }
    /*
    宜商圈详情
     */
    public void httpSquareDetail(int httpResultCode,  String pushResourceId, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("", "");
        // The pushResourceId is appended to the path; an id of 42 gives a path ending in
        // detail/42, and a null id would append the text null.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.SQUARE_DETAIL + pushResourceId, params, listener);
    }
    /*
    宜商圈合作放弃
     */
    public void httpSquareGiveUp(int httpResultCode,  String matchingId, String status, HttpUtils.HttpCallBackListener listener){
      params.clear();
      // Both the matching id and the chosen status go in the form body to the same endpoint.
      params.put("matchingId", matchingId);
      params.put("status", status);
      httpUtils.httpstart(context, httpResultCode, ApiUrl.COOPRE_GIVEUP, params, listener);
    }
    /*
    客户详情
     */
    public void httpCustomerDetail(int httpResultCode, String customerId,  HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("customerId" , customerId);
        httpUtils.httpstart(context ,httpResultCode, ApiUrl.MY_CUSTOMER_DETAILS, params, listener);
    }
    /*
    发起跟进
     */
    public void httpFollowStart(int httpResultCode, String cageNumber,String keywords, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // The keyword filter is sent even when null, and the page goes under currentPage as in the
        // other list calls.
        params.put("keywords" , keywords);
        params.put("currentPage", cageNumber);
        httpUtils.httpstart(context , httpResultCode, ApiUrl.FOLLOW_START, params, true, listener);

    }
    /*
    参与跟进
     */
    public void httpFollowParticipation(int httpResultCode, String cageNumber, String keywords, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("currentPage", cageNumber);
        // Same fields and overload as httpFollowStart, sent to the participation list instead.
        params.put("keywords", keywords);
        httpUtils.httpstart(context ,httpResultCode, ApiUrl.FOLLOW_PARTICIPATION, params, true, listener);

    }
    /**
     * The matchId goes into the path after the trailing slash of FOLLOW_DETAIL. The record id and
     * the step, status, report, score, assess and first fields go in the form body.
     */
    public void httpFollowDetail(int httpResultCode, String matchId, String id, String step, String status, String isReport,
                                 String reportDetail, String score, String assess, String first, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("id", id);
        params.put("step" ,step );
        params.put("status" , status);
        params.put("isReport" , isReport);
        params.put("reportDetail", reportDetail);
        params.put("score", score);
        params.put("assess", assess);
        params.put("first", first);
        httpUtils.httpstart(context , httpResultCode, ApiUrl.FOLLOW_DETAIL + matchId, params, listener);
    }
    /*
    我的进程
     */
    public void httpFollowResurce(int httpResultCode,  String matchId, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("", "");
        // The match id is appended to the path; a match id of 7 sends the request to a path ending
        // in resource/7.
        httpUtils.httpstart(context , httpResultCode, ApiUrl.FOLLOW_PROCESS + matchId, params, listener);
    }
    /*
    商家不推房理由
     */
    public void httpFollowSold(int httpResultCode,  String id, HttpUtils.HttpCallBackListener listener){
    params.clear();
    params.put("", "");
    // The id is appended to the path after the trailing slash of FOLLOW_SOLD.
    httpUtils.httpstart(context , httpResultCode, ApiUrl.FOLLOW_SOLD + id, params, listener);
    }
    /*
    抢单
     */
    public void httpOrderRob(int httpResultCode, String id,String deviceToken, HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("orderId" ,"id");
        params.put("deviceToken" ,deviceToken);
        // The order id and device token travel in the query string and null is passed as the
        // parameter map; with id 9 and token abc, the URL ends in ?orderId=9&deviceToken=abc.
        String rul = ApiUrl.ORDER_ROB + "?orderId="+id+ "&deviceToken="+ deviceToken;
        httpUtils.httpstart(context, httpResultCode, rul, null, true, listener);
    }
    /*
    放弃订单
     */
    public void httpOrderDisable(int httpResultCode,  String id, String type, HttpUtils.HttpCallBackListener listener){
        params.clear();
        // Unlike httpOrderRob, this call sends the order id in the form body under orderId,
        // together with the caller's type.
        params.put("orderId", id);
        params.put("type", type);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.ORDER_DISABLE, params, listener);
    }
    /*
    新增楼盘
     */
    public void httpAddMerchant(int httpResultCode,  String merchantName, String areaCode, HttpUtils.HttpCallBackListener listener ){
        params.clear();
        // Posts the new building name with its area code, using the plain httpstart overload
        // rather than the one with the extra true argument.
        params.put("merchantName",merchantName );
        params.put("areaCode", areaCode);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.ADD_MERCHANT, params, listener);
    }

    /**
     * The endpoint comes from the caller, so the same three fields can be posted to any status
     * endpoint the caller chooses. The reason is sent under the key unShelveReason, even when
     * null.
     */
    public void httpUpDateStatus(int httpResultCode, String url, String id, String status, String  reason  , HttpUtils.HttpCallBackListener listener){
        params.clear();
        params.put("id",id);
        params.put("status", status);
        params.put("unShelveReason",reason);
        httpUtils.httpstart(context,httpResultCode, url, params, listener);
    }
}
