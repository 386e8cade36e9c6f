// Stands in for the app's backend: listings (shops, offices "house", homes "residence"), customers and the grab-order pool.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 房源与客源。字段按 App 发来的参数名原样保存；status 0 草稿、1 已发布、4 下架。
 * 公共资源（抢单）是没有主人的已发布条目，由测试调用 addOrder 放入；抢到后归抢单人，成为待完善的草稿。
 */
public class Items {

	static class Item {
		int id;
		/** shop / house / residence / customer */
		String kind;
		/** 主人（经纪人 id），公共资源为 null */
		String ownerId;
		/** 来自公共资源（抢单） */
		boolean order;
		int status;
		String unShelveReason;
		long createDate;
		Long publishDate;
		long updateDate;
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		final List<Map<String, String>> pics = new ArrayList<Map<String, String>>();
		/** 抢到后又放弃的经纪人 */
		final Set<String> gaveUp = new HashSet<String>();

		boolean isListing() {
			return !"customer".equals(kind);
		}

		boolean published() {
			return status == 1 && ownerId != null;
		}
	}

	static final String[] SHOP_FIELDS = {"cityCode", "areaCode", "address", "shopSourceType", "rent", "sellPrice",
			"transferFee", "customerCommission", "partyARevenue", "partyBRevenue", "lookType", "signType", "contactName",
			"contactTelephone", "area",
			// 旧发布页（LastDetailActivity）另带的字段
			"isAgent", "title", "shopTypeCode", "landMarkCode", "landMarkName", "description", "formatRecommend",
			"shopName", "propertyType", "propertyNo", "jsonHistory", "currentFormatRecommend", "orderId"};
	static final String[] HOUSE_FIELDS = {"cityCode", "areaCode", "merchantId", "type", "renovationTypeCode",
			"houseFloor", "price", "totalPrice", "transferFee", "customerCommission", "partyARevenue", "partyBRevenue",
			"lookType", "signType", "contactName", "contractTelephone", "buildingArea", "buildingNum", "unitNum", "houseNum"};
	static final String[] RESIDENCE_FIELDS = concat(HOUSE_FIELDS, "roomNum", "hallNum", "washNum");
	static final String[] CUSTOMER_FIELDS = {"cityCode", "areaCode", "merchantId", "type", "houseType", "floor",
			"roomNum", "hallNum", "washNum", "decorate", "rentPriceStart", "rentPriceEnd", "salePriceStart", "salePriceEnd",
			"transferPriceStart", "transferPriceEnd", "customerCommission", "partyARevenue", "partyBRevenue", "lookType",
			"signType", "customerName", "customerMobile", "buildingAreaStart", "buildingAreaEnd"};

	static Map<Integer, Item> items;
	private static int nextId;

	static void reset() {
		items = new LinkedHashMap<Integer, Item>();
		nextId = 0;
	}

	static void register() {
		BackendServer.route("/app/agent/shop/add", call -> save(call, "shop", SHOP_FIELDS));
		BackendServer.route("/app/agent/house/createHouse", call -> save(call, "house", HOUSE_FIELDS));
		BackendServer.route("/app/agent/residence/createResidence", call -> save(call, "residence", RESIDENCE_FIELDS));
		BackendServer.route("/app/agent/customer/create", call -> save(call, "customer", CUSTOMER_FIELDS));
		BackendServer.route("/app/agent/shop/sourceDetail", call -> detail(call, "shop", "shopId"));
		BackendServer.route("/app/agent/house/wbk/houseInfoDetail", call -> detail(call, "house", "houseId"));
		BackendServer.route("/app/agent/residence/residenceInfoDetail", call -> detail(call, "residence", "residenceId"));
		BackendServer.route("/app/agent/customer/detail", call -> detail(call, "customer", "customerId"));
		BackendServer.route("/app/agent/shop/changStatus", call -> changeStatus(call, "shop"));
		BackendServer.route("/app/agent/house/changStatus", call -> changeStatus(call, "house"));
		BackendServer.route("/app/agent/residence/changStatus", call -> changeStatus(call, "residence"));
		BackendServer.route("/app/agent/customer/change/status", call -> changeStatus(call, "customer"));
		BackendServer.route("/app/agent/house/mySource", Items::mySource);
		BackendServer.route("/app/agent/customer/list", Items::myCustomers);
		BackendServer.route("/app/agent/order/robOrder", Items::rob);
		BackendServer.route("/app/agent/order/disable", Items::giveUp);
	}

	/** 新增（id 为空）或修改自己的房源/客源 */
	static Reply save(Call call, String kind, String[] fields) {
		Agents.Agent agent = call.agent();
		String id = call.param("id", null);
		Item item;
		if (id == null) {
			item = new Item();
			item.kind = kind;
			item.ownerId = agent.id;
			item.createDate = System.currentTimeMillis();
		} else {
			item = own(agent, kind, id);
			if (item == null) {
				return Reply.fail(notFound(kind));
			}
		}
		String areaCode = call.param("areaCode", null);
		if (areaCode != null && Data.areaName(areaCode) == null) {
			return Reply.fail("区域不存在");
		}
		String merchantId = call.param("merchantId", null);
		if (merchantId != null && Data.merchant(merchantId) == null) {
			return Reply.fail("楼盘不存在");
		}
		// 旧发布页不带 status，按发布处理
		int status = call.intParam("status", 1);
		if (status == 1 && areaCode == null && item.fields.get("areaCode") == null) {
			return Reply.fail("请选择区域");
		}
		if (call.param("pic") != null) {
			List<Map<String, String>> pics = parsePics(call.param("pic"));
			if (pics == null) {
				return Reply.fail("图片格式错误");
			}
			item.pics.clear();
			item.pics.addAll(pics);
		}
		for (String field : fields) {
			if (call.param(field) != null) {
				item.fields.put(field, call.param(field).trim());
			}
		}
		item.status = status;
		item.updateDate = System.currentTimeMillis();
		if (status == 1 && item.publishDate == null) {
			item.publishDate = item.updateDate;
		}
		if (item.id == 0) {
			item.id = ++nextId;
			items.put(item.id, item);
		}
		return Reply.ok(item.isListing() ? resource(item) : customer(item));
	}

	/** [{"picUrl":"…","picName":"…"}] */
	private static List<Map<String, String>> parsePics(String text) {
		List<Map<String, String>> pics = new ArrayList<Map<String, String>>();
		if (text.trim().length() == 0) {
			return pics;
		}
		try {
			for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
				JsonObject pic = element.getAsJsonObject();
				String url = pic.get("picUrl").getAsString();
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("picUrl", url);
				row.put("picName", pic.has("picName") && !pic.get("picName").isJsonNull()
						? pic.get("picName").getAsString() : url.substring(url.lastIndexOf('/') + 1));
				pics.add(row);
			}
			return pics;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 自己名下的条目，找不到为 null */
	static Item own(Agents.Agent agent, String kind, String id) {
		Item item;
		try {
			item = items.get(Integer.valueOf(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
		return item != null && item.kind.equals(kind) && agent.id.equals(item.ownerId) ? item : null;
	}

	static String notFound(String kind) {
		return "customer".equals(kind) ? "客户不存在" : "房源不存在";
	}

	static Reply detail(Call call, String kind, String idParam) {
		Item item = own(call.agent(), kind, call.param(idParam, ""));
		if (item == null) {
			return Reply.fail(notFound(kind));
		}
		if ("shop".equals(kind)) {
			return Reply.ok(shopDetail(item));
		}
		if ("customer".equals(kind)) {
			return Reply.ok(customer(item));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("houseInfo", houseInfo(item));
		data.put("housePic", item.pics);
		Map<String, Object> merchant = new LinkedHashMap<String, Object>();
		if (merchantName(item) != null) {
			merchant.put("id", integer(item, "merchantId", null));
			merchant.put("merchantName", merchantName(item));
		}
		data.put("merchantInfo", merchant);
		return Reply.ok(data);
	}

	/** 下架（4，带原因）或重新上架（1） */
	static Reply changeStatus(Call call, String kind) {
		Item item = own(call.agent(), kind, call.param("id", ""));
		if (item == null) {
			return Reply.fail(notFound(kind));
		}
		int status = call.intParam("status", -1);
		if (status != 1 && status != 4) {
			return Reply.fail("状态无效");
		}
		item.status = status;
		item.unShelveReason = status == 4 ? call.param("unShelveReason", null) : null;
		item.updateDate = System.currentTimeMillis();
		if (status == 4) {
			Cooperations.takenDown(item);
		}
		if (status == 1 && item.publishDate == null) {
			item.publishDate = item.updateDate;
		}
		return Reply.ok();
	}

	/** 我的房源（三类混排，不含已下架），最近更新的在前 */
	static Reply mySource(Call call) {
		List<Object> rows = new ArrayList<Object>();
		for (Item item : mine(call.agent(), true)) {
			rows.add(resource(item));
		}
		return Reply.page(rows, call, 10);
	}

	static Reply myCustomers(Call call) {
		List<Object> rows = new ArrayList<Object>();
		for (Item item : mine(call.agent(), false)) {
			rows.add(customer(item));
		}
		return Reply.page(rows, call, 10);
	}

	private static List<Item> mine(Agents.Agent agent, boolean listings) {
		List<Item> result = new ArrayList<Item>();
		for (Item item : items.values()) {
			if (agent.id.equals(item.ownerId) && item.isListing() == listings && item.status != 4) {
				result.add(item);
			}
		}
		Collections.sort(result, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				return Long.compare(b.updateDate, a.updateDate);
			}
		});
		return result;
	}

	// ---- 抢单 ----

	/** 测试用：放入一条公共资源（sourceType 为 shop/house/residence/customer，字段同新增接口的参数），返回推送正文里的 JSON */
	static String addOrder(String sourceType, Map<String, String> fields) {
		Item item = new Item();
		item.kind = sourceType;
		item.order = true;
		item.status = 1;
		item.createDate = System.currentTimeMillis();
		item.publishDate = item.createDate;
		item.updateDate = item.createDate;
		item.fields.putAll(fields);
		if (fields.containsKey("pic")) {
			item.fields.remove("pic");
			item.pics.addAll(parsePics(fields.get("pic")));
		}
		item.id = ++nextId;
		items.put(item.id, item);
		return BackendServer.GSON.toJson(pushed(item));
	}

	/** 推送/合作广场里的条目（Shop / House / Residence / Customer） */
	static Map<String, Object> pushed(Item item) {
		if ("shop".equals(item.kind)) {
			return shop(item);
		}
		if ("customer".equals(item.kind)) {
			return customer(item);
		}
		return house(item);
	}

	/** 抢单：被别人抢走为 -1，自己还有抢到未完善的为 -2 */
	static Reply rob(Call call) {
		Agents.Agent agent = call.agent();
		Item item = order(call.param("orderId", ""));
		if (item == null) {
			return Reply.fail("订单不存在");
		}
		if (agent.id.equals(item.ownerId)) {
			return Reply.ok();
		}
		if (item.ownerId != null) {
			return Reply.fail("-1", "-1");
		}
		for (Item other : items.values()) {
			if (other.order && agent.id.equals(other.ownerId) && other.status == 0) {
				return Reply.fail("-2", "-2");
			}
		}
		item.ownerId = agent.id;
		item.status = 0;
		item.updateDate = System.currentTimeMillis();
		return Reply.ok();
	}

	/** 放弃抢到的单，回到公共资源 */
	static Reply giveUp(Call call) {
		Agents.Agent agent = call.agent();
		Item item = order(call.param("orderId", ""));
		if (item == null || !agent.id.equals(item.ownerId) || !item.kind.equals(call.param("type", item.kind))) {
			return Reply.fail("订单不存在");
		}
		item.ownerId = null;
		item.status = 1;
		item.gaveUp.add(agent.id);
		item.updateDate = System.currentTimeMillis();
		return Reply.ok();
	}

	private static Item order(String id) {
		try {
			Item item = items.get(Integer.valueOf(id.trim()));
			return item != null && item.order ? item : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- 输出 ----

	static BigDecimal dec(Item item, String field) {
		String value = item.fields.get(field);
		try {
			return value == null || value.length() == 0 ? null : new BigDecimal(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** App 用 AppUtil.long2Date 显示的时间是秒数 */
	static Long seconds(Long millis) {
		return millis == null ? null : Long.valueOf(millis / 1000);
	}

	static Integer integer(Item item, String field, Integer def) {
		BigDecimal value = dec(item, field);
		return value == null ? def : Integer.valueOf(value.intValue());
	}

	/** 交易方式：0 出租 1 出售 2 转让（客源：0 求租 1 求购） */
	static int deal(Item item) {
		return integer(item, "shop".equals(item.kind) ? "shopSourceType" : "type", 0);
	}

	/** 价格：出租为月租，出售为总价（万） */
	static BigDecimal price(Item item) {
		if ("shop".equals(item.kind)) {
			return deal(item) == 1 ? dec(item, "sellPrice") : dec(item, "rent");
		}
		return deal(item) == 1 ? dec(item, "totalPrice") : dec(item, "price");
	}

	static BigDecimal area(Item item) {
		return dec(item, "shop".equals(item.kind) ? "area" : "buildingArea");
	}

	/** 0 商铺 1 写字楼 2 住宅 3 客源 */
	static int kindCode(Item item) {
		return "shop".equals(item.kind) ? 0 : "house".equals(item.kind) ? 1 : "residence".equals(item.kind) ? 2 : 3;
	}

	static String phone(Item item) {
		return item.fields.get("shop".equals(item.kind) ? "contactTelephone"
				: "customer".equals(item.kind) ? "customerMobile" : "contractTelephone");
	}

	/** 楼盘名；商铺没有楼盘，用地址 */
	static String merchantName(Item item) {
		if ("shop".equals(item.kind)) {
			return item.fields.get("address");
		}
		JsonObject merchant = Data.merchant(item.fields.get("merchantId"));
		return merchant == null ? null : merchant.get("merchantName").getAsString();
	}

	/** 房号，如 1栋2单元301；商铺为地址 */
	static String strNum(Item item) {
		if ("shop".equals(item.kind)) {
			return item.fields.get("address");
		}
		StringBuilder sb = new StringBuilder();
		if (item.fields.get("buildingNum") != null && item.fields.get("buildingNum").length() > 0) {
			sb.append(item.fields.get("buildingNum")).append("栋");
		}
		if (item.fields.get("unitNum") != null && item.fields.get("unitNum").length() > 0) {
			sb.append(item.fields.get("unitNum")).append("单元");
		}
		if (item.fields.get("houseNum") != null) {
			sb.append(item.fields.get("houseNum"));
		}
		return sb.toString();
	}

	static String title(Item item) {
		if (item.fields.get("title") != null && item.fields.get("title").length() > 0) {
			return item.fields.get("title");
		}
		String area = Data.areaName(item.fields.get("areaCode"));
		String name = "customer".equals(item.kind) ? item.fields.get("customerName") : merchantName(item);
		return (area == null ? "" : area) + (name == null ? "" : name);
	}

	/** 装修名称（字典 renovationType：1 豪装 2 简装 3 清水…） */
	static String renovation(String code) {
		return code == null ? null : Data.dictValues("renovationType", code);
	}

	/** 商铺装修没有单独的参数，按默认的清水(3) */
	static String shopRenovationCode(Item item) {
		return item.fields.get("renovationTypeCode") == null ? "3" : item.fields.get("renovationTypeCode");
	}

	private static void common(Map<String, Object> m, Item item) {
		m.put("cityCode", item.fields.get("cityCode"));
		m.put("cityName", Data.cityName(item.fields.get("cityCode")));
		m.put("areaCode", item.fields.get("areaCode"));
		m.put("areaName", Data.areaName(item.fields.get("areaCode")));
		m.put("customerCommission", dec(item, "customerCommission"));
		m.put("partyARevenue", dec(item, "partyARevenue"));
		m.put("partyBRevenue", dec(item, "partyBRevenue"));
		m.put("lookType", integer(item, "lookType", 1));
		m.put("signType", integer(item, "signType", 3));
		m.put("status", item.status);
		m.put("matchingNum", Cooperations.candidateCount(item));
		m.put("createDate", item.createDate);
		m.put("publishDate", seconds(item.publishDate));
	}

	/** 我的房源列表行（Resource） */
	static Map<String, Object> resource(Item item) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", item.id);
		m.put("sourceType", item.kind);
		m.put("type", deal(item));
		m.put("status", item.status);
		m.put("publishDate", seconds(item.publishDate));
		m.put("area", area(item) == null ? null : area(item).toPlainString());
		m.put("roomNum", integer(item, "roomNum", null));
		m.put("hallNum", integer(item, "hallNum", null));
		m.put("washNum", integer(item, "washNum", null));
		m.put("merchantName", merchantName(item));
		m.put("matchingNum", Cooperations.candidateCount(item));
		if (deal(item) == 1) {
			m.put("totalPrice", price(item));
		} else {
			m.put("price", price(item));
		}
		m.put("picUrl", item.pics.isEmpty() ? null : item.pics.get(0).get("picUrl"));
		m.put("contractTelephone", phone(item));
		return m;
	}

	/** 商铺详情（HouseShopDetailsBean） */
	static Map<String, Object> shopDetail(Item item) {
		Map<String, Object> m = shop(item);
		m.put("merchantId", integer(item, "merchantId", null));
		m.put("address", item.fields.get("address"));
		m.put("partyBRevenue", dec(item, "partyBRevenue"));
		m.put("shopPicture", item.pics);
		m.put("contactName", item.fields.get("contactName"));
		m.put("sourceType", item.kind);
		m.put("renovationTypeCode", shopRenovationCode(item));
		return m;
	}

	/** 合作广场/推送里的商铺（Shop） */
	static Map<String, Object> shop(Item item) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", item.id);
		m.put("title", title(item));
		common(m, item);
		m.put("shopSourceType", deal(item));
		m.put("merchantName", merchantName(item));
		m.put("renovationType", renovation(shopRenovationCode(item)));
		m.put("area", area(item));
		m.put("rent", dec(item, "rent"));
		m.put("sellPrice", dec(item, "sellPrice"));
		m.put("transferFee", dec(item, "transferFee"));
		m.put("contactTelephone", item.fields.get("contactTelephone"));
		return m;
	}

	/** 写字楼/住宅（House / Residence） */
	static Map<String, Object> house(Item item) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", item.id);
		m.put("title", title(item));
		common(m, item);
		m.put("type", deal(item));
		m.put("merchantName", merchantName(item));
		m.put("buildingArea", area(item));
		m.put("houseFloor", integer(item, "houseFloor", 0));
		m.put("roomNum", integer(item, "roomNum", null));
		m.put("hallNum", integer(item, "hallNum", null));
		m.put("washNum", integer(item, "washNum", null));
		m.put("price", dec(item, "price"));
		m.put("totalPrice", dec(item, "totalPrice"));
		m.put("transferFee", dec(item, "transferFee"));
		m.put("renovationTypeCode", item.fields.get("renovationTypeCode"));
		m.put("renovationType", renovation(item.fields.get("renovationTypeCode")));
		m.put("contractTelephone", item.fields.get("contractTelephone"));
		m.put("contactTelephone", item.fields.get("contractTelephone"));
		return m;
	}

	/** 写字楼/住宅详情的 houseInfo（HouseOfficeDetailsBean） */
	static Map<String, Object> houseInfo(Item item) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("houseId", item.id);
		m.put("sourceType", item.kind);
		m.put("areaCode", item.fields.get("areaCode"));
		m.put("areaName", Data.areaName(item.fields.get("areaCode")));
		m.put("status", item.status);
		m.put("unShelveReason", item.unShelveReason);
		m.put("type", deal(item));
		m.put("price", item.fields.get("price"));
		m.put("totalPrice", item.fields.get("totalPrice"));
		m.put("transferFee", item.fields.get("transferFee"));
		m.put("buildingNum", item.fields.get("buildingNum"));
		m.put("unitNum", item.fields.get("unitNum"));
		m.put("houseNum", item.fields.get("houseNum"));
		m.put("renovationTypeCode", item.fields.get("renovationTypeCode") == null ? "3" : item.fields.get("renovationTypeCode"));
		m.put("renovationType", renovation(item.fields.get("renovationTypeCode")));
		m.put("houseFloor", integer(item, "houseFloor", 0));
		m.put("buildingArea", item.fields.get("buildingArea"));
		m.put("customerCommission", integer(item, "customerCommission", null));
		m.put("partyARevenue", integer(item, "partyARevenue", null));
		m.put("partyBRevenue", integer(item, "partyBRevenue", null));
		m.put("lookType", integer(item, "lookType", 1));
		m.put("signType", integer(item, "signType", 3));
		m.put("contactName", item.fields.get("contactName"));
		m.put("contractTelephone", item.fields.get("contractTelephone"));
		m.put("roomNum", integer(item, "roomNum", null));
		m.put("hallNum", integer(item, "hallNum", null));
		m.put("washNum", integer(item, "washNum", null));
		m.put("houseTitle", title(item));
		m.put("housePubdate", item.publishDate);
		return m;
	}

	/** 客源（Customer） */
	static Map<String, Object> customer(Item item) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", item.id);
		m.put("title", title(item));
		common(m, item);
		m.put("customerName", item.fields.get("customerName"));
		m.put("customerMobile", item.fields.get("customerMobile"));
		m.put("merchantId", integer(item, "merchantId", null));
		m.put("merchantName", merchantName(item));
		m.put("type", deal(item));
		m.put("houseType", integer(item, "houseType", 0));
		m.put("floor", item.fields.get("floor") == null || item.fields.get("floor").length() == 0 ? "0" : item.fields.get("floor"));
		m.put("decorate", integer(item, "decorate", null));
		m.put("roomNum", integer(item, "roomNum", null));
		m.put("hallNum", integer(item, "hallNum", null));
		m.put("washNum", integer(item, "washNum", null));
		for (String range : new String[] {"rentPrice", "salePrice", "transferPrice", "buildingArea"}) {
			m.put(range + "Start", dec(item, range + "Start"));
			m.put(range + "End", dec(item, range + "End"));
		}
		m.put("entrustDate", seconds(item.createDate));
		// 下架原因（1 其他原因 / 2 已成交）
		m.put("unShelveReason", item.unShelveReason);
		return m;
	}

	private static String[] concat(String[] a, String... b) {
		String[] result = new String[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
