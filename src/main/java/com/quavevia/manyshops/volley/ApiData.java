/*
 * Defines the request for each backend call. Every nested class holds an endpoint URL, and most
 * also hold a Volley HTTP method constant in METHOD and the form-field key names. A few also name,
 * in resultClz, the class the reply is parsed into. A caller reads URL and METHOD and, where the
 * class has a setParams, calls it to get an ApiParams that pairs each key with the given value.
 * ApiParams is an inner class inherited from Api, so each setParams first creates a throwaway
 * ApiData only to supply an enclosing instance, then fills the new ApiParams through chained with
 * calls. Paged lists share their key names through PageInfo.
 */
package com.quavevia.manyshops.volley;

import com.android.volley.Request;
import com.quavevia.manyshops.model.LoginInfoData;
import com.quavevia.manyshops.model.VerfiyCodeData;

/**
 * 请求api
 *
 */
public class ApiData extends Api{

	/**
	 * Sign-in request that posts a user name and a password; resultClz names LoginInfoData as the
	 * type the reply is parsed into.
	 */
	public static class Login {
		public static final String URL = "https://backend.example/app/agent/auth/agentLogin";
		private static final String P_USERNAME = "userName";
		private static final String P_USERPASSWORD = "userPassword";
		public static final Class resultClz = LoginInfoData.class;
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * Builds a new ApiData and ApiParams on every call, so no parameter state is shared
		 * between two requests.
		 */
		public static ApiParams setParams(final String userName, final String userPassword) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_USERNAME, userName).with(P_USERPASSWORD, userPassword);
			 return p;
		}
	}
	
	/**
	 * Registration request; like Login it parses replies as LoginInfoData, but it sends four
	 * fields instead of two.
	 */
	public static class Register {
		public static final String URL = "https://backend.example/app/agent/agent/userRegist";
		private static final String P_USERNAME = "userName";
		private static final String P_USERPASSWORD = "userPassword";
		private static final String P_CITYCODE = "cityCode";
		private static final String P_VERIFYCODE = "verifyCode";
		public static final Class resultClz = LoginInfoData.class;
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * There is no city argument: cityCode always goes out as the fixed value 028, the same
		 * value RequestC also adds to every request header.
		 */
		public static ApiParams setParams(final String userName, final String userPassword, final String verifyCode) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_USERNAME, userName).with(P_CITYCODE, "028")
					 .with(P_USERPASSWORD, userPassword).with(P_VERIFYCODE, verifyCode);
			 return p;
		}
	}
	
	/**
	 * GET request for the areas of the given cityCode; it declares no resultClz, so the caller
	 * chooses the type the reply is parsed into.
	 */
	public static class Areas {
		public static final String URL = "https://backend.example/app/common/getAreas";
		private static final String P_CITYCODE = "cityCode";
		public static final int METHOD = Request.Method.GET;
		
		public static ApiParams setParams(final String cityCode) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_CITYCODE, cityCode);
			 return p;
		}
	}
	
	/**
	 * GET request with no fields; setParams hands back an ApiParams to which nothing is added.
	 */
	public static class GetCitys {
		public static final String URL = "https://backend.example/app/common/getCity";
		public static final int METHOD = Request.Method.GET;
		
		public static ApiParams setParams() {
			 ApiParams p = (new ApiData()).new ApiParams();

			 return p;
		}
	}
	
	/**
	 * Requests an SMS verification code for a mobile number; the reply is parsed as
	 * VerfiyCodeData.
	 */
	public static class Verify {
		public static final String URL = "https://backend.example/app/common/sms/getVerifyCode";
		private static final String P_MOBILE = "mobile";
		private static final String P_CLIENT = "client";
		public static final Class resultClz = VerfiyCodeData.class;
		private static final String P_MODULE = "module";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * client is always sent as the fixed string agent, while mobile and module come from the
		 * caller unchanged by this method.
		 */
		public static ApiParams setParams(final String mobile, final String module) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_MOBILE, mobile).with(P_CLIENT, "agent").with(P_MODULE, module);
			 return p;
		}
	}

	/**
	 * Password reset by user name, guarded by a verification code; it sends the same keys as
	 * Register except cityCode.
	 */
	public static class ForgetUserPassword {
		public static final String URL = "https://backend.example/app/agent/agent/forgetUserPassword";
		private static final String P_USERNAME = "userName";
		private static final String P_USERPASSWORD = "userPassword";
		private static final String P_VERIFYCODE = "verifyCode";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * Arguments keep Register's order of userName, userPassword and verifyCode, although
		 * verifyCode is added to the parameters first.
		 */
		public static ApiParams setParams(final String userName, final String userPassword, final String verifyCode) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_VERIFYCODE, verifyCode).with(P_USERNAME, userName)
					 .with(P_USERPASSWORD, userPassword);
			 return p;
		}
	}

	/**
	 * Password change that sends only the old and new passwords; no user id is sent, and the only
	 * identity RequestC attaches is the appUserToken header when login info is stored.
	 */
	public static class AlterPwd {
		public static final String URL = "https://backend.example/app/agent/auth/modifyUserPassword";
		private static final String P_PASSWORDOLD = "passwordOld";
		private static final String P_PASSWORDNEW = "passwordNew";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String passwordOld, final String passwordNew) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_PASSWORDOLD, passwordOld).with(P_PASSWORDNEW, passwordNew);
			 return p;
		}
	}
	
	/**
	 * Completes an agent profile with eight fields; idCardUrl and businessCardUrl carry URL
	 * strings, and this class uploads no file data itself.
	 */
	public static class FinishInfo {
		public static final String URL = "https://backend.example/app/agent/agent/consummateAgentInfo";
		private static final String P_AGENTUSERID = "agentUserId";
		private static final String P_NAME = "name";
		private static final String P_AREA = "area";
		private static final String P_STREET = "street";
		private static final String P_IDCARDURL = "idCardUrl";
		private static final String P_BUSINESSCARDURL = "businessCardUrl";
		private static final String P_SERVICEINFO = "serviceInfo";
		private static final String P_DESCONTENT = "descontent";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * All eight arguments are Strings taken in the same order as their keys are added below.
		 * Swapping two of them at a call site still compiles and silently sends each value under
		 * the other's key.
		 */
		public static ApiParams setParams(final String agentUserId, final String name, final String area, final String street,
										  final String idCardUrl, final String businessCardUrl,
										  final String serviceInfo, final String descontent) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_AGENTUSERID, agentUserId).with(P_NAME, name).with(P_AREA, area).with(P_STREET, street)
					 .with(P_IDCARDURL, idCardUrl).with(P_BUSINESSCARDURL, businessCardUrl)
					 .with(P_SERVICEINFO, serviceInfo).with(P_DESCONTENT, descontent);
			 return p;
		}
	}
	
	/**
	 * Posts a single free-text content field to the feedback endpoint.
	 */
	public static class Idea {
		public static final String URL = "https://backend.example/app/agent/feedback/add";
		private static final String P_CONTENT = "content";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String content) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_CONTENT, content);
			 return p;
		}
	}

	/**
	 * Posts one id to the shop refresh endpoint; its key constant is named ID, without the P_
	 * prefix the other classes use.
	 */
	public static class PublishRefresh {
		public static final String URL = "https://backend.example/app/agent/shop/refresh";
		private static final String ID = "id";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String id) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(ID, id);
			 return p;
		}
	}
	
	/**
	 * Edits an agent profile; compared with FinishInfo it sends avatar and leaves out name,
	 * idCardUrl and businessCardUrl.
	 */
	public static class ModifyAgentInfo {
		public static final String URL = "https://backend.example/app/agent/agent/modifyAgentInfo";
		private static final String P_AGENTUSERID = "agentUserId";
		private static final String P_AREA = "area";
		private static final String P_STREET = "street";
		private static final String P_AVATAR = "avatar";
		private static final String P_SERVICEINFO = "serviceInfo";
		private static final String P_DESCONTENT = "descontent";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * Six String arguments in key order; as with FinishInfo, a swapped pair compiles and ends
		 * up under the wrong keys.
		 */
		public static ApiParams setParams(final String agentUserId, final String area, final String street,
										  final String avatar,final String serviceInfo, final String descontent) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_AGENTUSERID, agentUserId).with(P_AREA, area).with(P_STREET, street)
					 .with(P_AVATAR, avatar).with(P_SERVICEINFO, serviceInfo).with(P_DESCONTENT, descontent);
			 return p;
		}
	}
	
	/**
	 * Looks up agent info by userId with POST, while GetUser uses the same userId key with GET.
	 */
	public static class AgentInfo {
		public static final String URL = "https://backend.example/app/agent/agent/agentInfo";
		private static final String P_USERID = "userId";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String userId) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_USERID, userId);
			 return p;
		}
	}
	
	/**
	 * Holds only URL and METHOD: a GET with no fields, so callers build this request without any
	 * ApiParams.
	 */
	public static class Dicts {
		public static final String URL = "https://backend.example/app/common/getDicts";
		public static final int METHOD = Request.Method.GET;
	}
	
	/**
	 * Holds just an upload URL, with no METHOD and no field keys, so the caller decides how the
	 * image is sent.
	 */
	public static class AvatarUpload {
		public static final String URL = "https://backend.example/app/common/upload/AVATAR/img";
	}
	
	/**
	 * Paging key names shared by NeedShopList, ShopList, MyPublishList, MyOrder and OnlineOrder.
	 * Neither field is final, so assigning one changes the key that all five of those requests
	 * send.
	 */
	public static class PageInfo{
		public static String CURRENTPAGE = "currentPage";
        public static String PAGESIZE = "pageSize";
	}
	
	/**
	 * Adds a shop to the favorites by shopId; IsFavorite sends the same key to read back that
	 * state.
	 */
	public static class DoFavorite {
		public static final String URL = "https://backend.example/app/agent/shop/addFavorite";
		private static final String P_SHOPID = "shopId";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String shopId) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_SHOPID, shopId);
			 return p;
		}
	}
	
	/**
	 * Queries whether a shop is a favorite, using the same single shopId key as DoFavorite.
	 */
	public static class IsFavorite {
		public static final String URL = "https://backend.example/app/agent/shop/getFavorite";
		private static final String P_SHOPID = "shopId";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String shopId) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_SHOPID, shopId);
			 return p;
		}
	}
	
	/**
	 * Paged search over magdebrug listings, filtered by area, landmark, sell price range, format
	 * recommendation, keywords and magdebrugTypeCode.
	 */
	public static class NeedShopList {
		public static final String URL = "https://backend.example/app/agent/magdebrug/listMagdebrugInfo";
		private static final String P_AREACODE = "areaCode";
		private static final String P_LANDMARKCODE = "landMarkCode";
		private static final String P_SELLPRICERANGE = "sellPriceRange";
		private static final String P_FORMATRECOMMENDCODE = "formatRecommendCode";
		private static final String P_KEYWORDS = "keywords";
		private static final String P_MAGDEBRUGTYPECODE = "magdebrugTypeCode";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * Eight Strings, of which the last two are currentPage and pageSize as text, for example
		 * "1" and "20"; they go out under PageInfo's keys, not under constants of this class.
		 */
		public static ApiParams setParams(final String areaCode, final String landMarkCode,
										  final String sellPriceRange, final String formatRecommendCode,
										  final String keywords, final String magdebrugTypeCode,
										  final String currentPage, final String pageSize) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_AREACODE, areaCode).with(P_LANDMARKCODE, landMarkCode).with(P_SELLPRICERANGE, sellPriceRange)
					 .with(P_FORMATRECOMMENDCODE, formatRecommendCode).with(P_KEYWORDS, keywords)
					 .with(P_MAGDEBRUGTYPECODE, magdebrugTypeCode)
					 .with(PageInfo.CURRENTPAGE, currentPage).with(PageInfo.PAGESIZE, pageSize);
			 return p;
		}
	}

	/**
	 * Holds only the shop image upload URL; it has no METHOD and no field keys.
	 */
	public static class PhotoUpload {
		public static final String URL = "https://backend.example/app/common/upload/SHOP/img";
	}
	
	/**
	 * Posts a shop listing with 25 fields in one request. Its key constants are protected rather
	 * than private, so code in the same package or in subclasses can reuse the names.
	 */
	public static class PublishShop {
		
		public static final String URL = "https://backend.example/app/agent/shop/add";
		protected static final String P_ID = "id";
		protected static final String P_ISAGENT = "isAgent";
		protected static final String P_SHOPSOURCETYPE = "shopSourceType";
		protected static final String P_TITLE = "title";
		protected static final String P_RENT = "rent";
		protected static final String P_SELLPRICE = "sellPrice";
		protected static final String P_TRANSFERFEE = "transferFee";
		protected static final String P_SHOPTYPECODE = "shopTypeCode";
		protected static final String P_CITYCODE = "cityCode";
		protected static final String P_CITYNAME = "cityName";
		protected static final String P_AREACODE = "areaCode";
		protected static final String P_AREANAME = "areaName";
		protected static final String P_LANDMARKCODE = "landMarkCode";
		protected static final String P_LANDMARKNAME = "landMarkName";
		protected static final String P_ADDRESS = "address";
		protected static final String P_AREA = "area";
		protected static final String P_DESCRIPTION = "description";
		protected static final String P_FORMATRECOMMEND = "formatRecommend";
		protected static final String P_SHOPNAME = "shopName";
		protected static final String P_PROPERTYTYPE = "propertyType";
		protected static final String P_PROPERTYNO = "propertyNo";
		protected static final String P_PIC = "pic";
		protected static final String P_JSONHISTORY = "jsonHistory";
		protected static final String P_CURRENTFORMATRECOMMEND = "currentFormatRecommend";
		protected static final String P_ORDERID = "orderId";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * The 25 String parameters follow the same order as the with chain below. A value passed
		 * in the wrong slot compiles and is sent under the wrong key, so check call sites against
		 * this order when adding or moving a field. pic and jsonHistory are single strings, so any
		 * list they hold must already be encoded by the caller.
		 */
		public static ApiParams setParams(final String id, final String isAgent, final String shopSourceType, final String title,
										  final String rent, final String sellPrice, final String transferFee, final String shopTypeCode,
										  final String cityCode, final String cityName,final String areaCode, final String areaName,
										  final String landMarkCode, final String landMarkName, final String address, final String area,
										  final String description, final String formatRecommend, final String shopName, final String propertyType,
										  final String propertyNo, final String pic, final String jsonHistory, final String currentFormatRecommend,
										  final String orderId) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_ID, id).with(P_ISAGENT, isAgent).with(P_SHOPSOURCETYPE, shopSourceType).with(P_TITLE, title).with(P_RENT, rent)
					 .with(P_SELLPRICE, sellPrice).with(P_TRANSFERFEE, transferFee).with(P_SHOPTYPECODE, shopTypeCode)
					 .with(P_CITYCODE, cityCode).with(P_CITYNAME, cityName).with(P_AREACODE, areaCode).with(P_AREANAME, areaName)
					 .with(P_LANDMARKCODE, landMarkCode).with(P_LANDMARKNAME, landMarkName).with(P_ADDRESS, address).with(P_AREA, area)
					 .with(P_DESCRIPTION, description).with(P_FORMATRECOMMEND, formatRecommend).with(P_SHOPNAME, shopName)
					 .with(P_PROPERTYTYPE, propertyType).with(P_PROPERTYNO, propertyNo).with(P_PIC, pic).with(P_JSONHISTORY, jsonHistory)
					 .with(P_CURRENTFORMATRECOMMEND, currentFormatRecommend).with(P_ORDERID, orderId);
			 return p;
		}
	}
	
	/**
	 * Paged shop search; beyond the filters it shares with NeedShopList, it takes shopSourceType,
	 * rentPriceRange, orderBy and currentFormatRecommend.
	 */
	public static class ShopList {
		public static final String URL = "https://backend.example/app/agent/shop/list";
		private static final String P_SHOPSOURCETYPE = "shopSourceType";
		private static final String P_AREACODE = "areaCode";
		private static final String P_LANDMARKCODE = "landMarkCode";
		private static final String P_SELLPRICERANGE = "sellPriceRange";
		private static final String P_RENTPRICERANGE = "rentPriceRange";
		private static final String P_KEYWORDS = "keywords";
		private static final String P_ORDERBY = "orderBy";
		private static final String P_CURRENTFORMATRECOMMEND = "currentFormatRecommend";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * Ten Strings in the order their keys are added; the final two are the paging values sent
		 * under PageInfo's keys.
		 */
		public static ApiParams setParams(final String shopSourceType, final String areaCode, final String landMarkCode,
										  final String sellPriceRange, final String rentPriceRange, final String keywords,
										  final String orderBy, final String currentFormatRecommend,
										  final String currentPage, final String pageSize) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_SHOPSOURCETYPE, shopSourceType).with(P_AREACODE, areaCode).with(P_LANDMARKCODE, landMarkCode)
					 .with(P_SELLPRICERANGE, sellPriceRange).with(P_RENTPRICERANGE, rentPriceRange)
					 .with(P_KEYWORDS, keywords).with(P_ORDERBY, orderBy).with(P_CURRENTFORMATRECOMMEND, currentFormatRecommend)
					 .with(PageInfo.CURRENTPAGE, currentPage).with(PageInfo.PAGESIZE, pageSize);
			 return p;
		}
	}
	
	/**
	 * Fetches shop detail; the argument is named id, but it goes out under the key shopId because
	 * P_ID holds shopId in this class.
	 */
	public static class ShopDetailEdit {
		public static final String URL = "https://backend.example/app/agent/shop/detail";
		private static final String P_ID = "shopId";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String id) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_ID, id);
			 return p;
		}
	}

	/**
	 * Changes a shop's status; setParams takes status first and then id, which is the reverse of
	 * how most other classes order an id.
	 */
	public static class ShopChangeStatus {
		public static final String URL = "https://backend.example/app/agent/shop/changStatus";
		private static final String P_ID = "id";
		private static final String P_STATUS = "status";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String status, final String id) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_STATUS, status).with(P_ID, id);
			 return p;
		}
	}
	
	/**
	 * Same shape as ShopChangeStatus but for orders: status comes first, then the orderId.
	 */
	public static class ChangeStatus {
		public static final String URL = "https://backend.example/app/agent/order/changeStatus";
		private static final String P_ORDERID = "orderId";
		private static final String P_STATUS = "status";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String status, final String orderId) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_STATUS, status).with(P_ORDERID, orderId);
			 return p;
		}
	}
	
	/**
	 * Paged list of the user's own shops, filtered by shopSourceType and listType and sorted by
	 * orderBy.
	 */
	public static class MyPublishList {
		public static final String URL = "https://backend.example/app/agent/shop/userShopList";
		private static final String P_SHOPSOURCETYPE = "shopSourceType";
		private static final String P_LISTTYPE = "listType";
		private static final String P_ORDERBY = "orderBy";
		public static final int METHOD = Request.Method.POST;
		
		/**
		 * Five Strings: three filters, then currentPage and pageSize under PageInfo's keys.
		 */
		public static ApiParams setParams(final String shopSourceType, final String listType, final String orderBy,
										  final String currentPage, final String pageSize) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_SHOPSOURCETYPE, shopSourceType).with(P_LISTTYPE, listType).with(P_ORDERBY, orderBy)
					 .with(PageInfo.CURRENTPAGE, currentPage).with(PageInfo.PAGESIZE, pageSize);
			 return p;
		}
	}

	/**
	 * Paged list of the user's orders by status and order type; the argument is spelled OrderType
	 * but is sent under the key orderType.
	 */
	public static class MyOrder {
		public static final String URL = "https://backend.example/app/agent/order/mylist";
		private static final String P_STATUS = "status";
		private static final String P_ORDERTYPE = "orderType";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String status, final String OrderType,
										  final String currentPage, final String pageSize) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_STATUS, status).with(P_ORDERTYPE, OrderType)
					 .with(PageInfo.CURRENTPAGE, currentPage).with(PageInfo.PAGESIZE, pageSize);
			 return p;
		}
	}

	/**
	 * Posts only an orderId to the compete-order endpoint.
	 */
	public static class RushOrder {
		public static final String URL = "https://backend.example/app/agent/order/competeOrder";
		private static final String P_ORDERID = "orderId";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String orderId) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_ORDERID, orderId);
			 return p;
		}
	}

	/**
	 * Paged order list whose only filter is status.
	 */
	public static class OnlineOrder {
		public static final String URL = "https://backend.example/app/agent/order/list";
		private static final String P_STATUS = "status";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String status,final String currentPage, final String pageSize) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_STATUS, status).with(PageInfo.CURRENTPAGE, currentPage)
					 .with(PageInfo.PAGESIZE, pageSize);
			 return p;
		}
	}

	/**
	 * Fetches one order's detail by orderId.
	 */
	public static class OrderDetail {
		public static final String URL = "https://backend.example/app/agent/order/detail";
		private static final String P_ORDERID = "orderId";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String orderId) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_ORDERID, orderId);
			 return p;
		}
	}

	/**
	 * Asks for the newest app version; clientClassify is always sent as 2, and only type comes
	 * from the caller.
	 */
	public static class UpdateVersionRequest {
		public static final String URL = "https://backend.example/app/agent/appVersion/newest";
		private static final String P_TYPE = "type";
		private static final String P_CLIENTCLASSIFY = "clientClassify";
		public static final int METHOD = Request.Method.POST;
		
		public static ApiParams setParams(final String type) {
			 ApiParams p = (new ApiData()).new ApiParams();
			 p.with(P_TYPE, type).with(P_CLIENTCLASSIFY, "2");
			 return p;
		}
	}

    /**
     * POST with no field keys and no setParams, so the request carries only what RequestC adds,
     * such as its headers.
     */
    public static class ChatRegister {
        public static final String URL = "https://backend.example/app/agent/auth/chat/register";
        public static final int METHOD = Request.Method.POST;

    }

    /**
     * Sends a chat message; the receiver key keeps its exact spelling receivesID, capital ID
     * included.
     */
    public static class ChatSendMsg {
        public static final String URL = "https://backend.example/app/common/chat/sendMessage";
        private static final String P_RECEIVESID = "receivesID";
        private static final String P_MESSAGE = "message";
        public static final int METHOD = Request.Method.POST;

        public static ApiParams setParams(final String receivesID, final String message) {
            ApiParams p = (new ApiData()).new ApiParams();
            p.with(P_RECEIVESID, receivesID).with(P_MESSAGE, message);
            return p;
        }
    }


    /**
     * GET lookup of a user by userId.
     */
    public static class GetUser {
        public static final String URL = "https://backend.example/app/agent/auth/user/getUser";
        private static final String P_USERID = "userId";
        public static final int METHOD = Request.Method.GET;

        public static ApiParams setParams(final String userId) {
            ApiParams p = (new ApiData()).new ApiParams();
            p.with(P_USERID, userId);
            return p;
        }
    }

	/**
	 * POST with no fields and no setParams.
	 */
	public static class GetFormats {
		public static final String URL = "https://backend.example/app/common/getFormats";
		public static final int METHOD = Request.Method.POST;

	}

	/**
	 * Web page URLs rather than API endpoints. Each page URL repeats the base text instead of
	 * being built from WEB_URL, so changing WEB_URL alone leaves them untouched. SEARCH_URL ends
	 * in searchType=, so a caller appends the type value straight after it.
	 */
	public static class TypeUrl{
		public static final String WEB_URL = "http://172.28.1.103:8080";
		public static final String RENT_URL = "http://172.28.1.103:8080/wap/shop/rent/index";
		public static final String SALE_URL = "http://172.28.1.103:8080/wap/shop/sell/index";
		public static final String TRANSFER_URL = "http://172.28.1.103:8080/wap/shop/trans/index";
		public static final String NEED_BUY_URL = "http://172.28.1.103:8080/wap/magdebrug/sell/index";
		public static final String NEED_RENT_URL = "http://172.28.1.103:8080/wap/magdebrug/rent/index";
		public static final String SEARCH_URL = "http://172.28.1.103:8080/wap/shop/search?searchType=";
	}
}
