// Stands in for the app's backend: the older shop screens (shop and wanted-shop lists, my publications, favourites, shop detail for edit).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 旧版商铺页面用的接口，数据与 Items 中的商铺、客源相同（求租/求购商铺即 houseType 为 0 的客源）
 */
public class Shops {

	/** 经纪人 id -> 收藏的商铺 id */
	private static Map<String, Set<Integer>> favourites;

	static void reset() {
		favourites = new HashMap<String, Set<Integer>>();
	}

	static void register() {
		BackendServer.route("/app/agent/shop/list", Shops::list);
		BackendServer.route("/app/agent/magdebrug/listMagdebrugInfo", Shops::wanted);
		BackendServer.route("/app/agent/shop/userShopList", Shops::userShopList);
		BackendServer.route("/app/agent/shop/refresh", Shops::refresh);
		BackendServer.route("/app/agent/shop/detail", Shops::detail);
		BackendServer.route("/app/agent/shop/getFavorite", Shops::isFavourite);
		BackendServer.route("/app/agent/shop/addFavorite", Shops::toggleFavourite);
	}

	/** 字典 dictName 中编码 code 的区间 [min, max]，没有该编码时为 null */
	private static BigDecimal[] range(String dictName, String code) {
		for (JsonElement element : Data.root.getAsJsonObject("dicts").getAsJsonArray(dictName)) {
			JsonObject dict = element.getAsJsonObject();
			if (dict.get("dictCode").getAsString().equals(code)) {
				return new BigDecimal[] {dict.has("min") ? dict.get("min").getAsBigDecimal() : null,
						dict.has("max") ? dict.get("max").getAsBigDecimal() : null};
			}
		}
		return null;
	}

	private static boolean inRange(BigDecimal value, BigDecimal[] range) {
		return value != null && (range[0] == null || value.compareTo(range[0]) >= 0)
				&& (range[1] == null || value.compareTo(range[1]) < 0);
	}

	private static boolean same(String filter, String value) {
		return filter == null || filter.equals(value);
	}

	private static String text(Object o) {
		return o == null ? null : o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o);
	}

	/** 已发布的商铺，可按租售类型、区域、商圈、价格区间、关键字、业态筛选和排序 */
	static Reply list(Call call) {
		call.agent();
		String type = call.param("shopSourceType", null);
		String areaCode = call.param("areaCode", null);
		String landMarkCode = call.param("landMarkCode", null);
		String keywords = call.param("keywords", "");
		String format = call.param("currentFormatRecommend", null);
		BigDecimal[] sell = call.param("sellPriceRange", null) == null ? null : range("sellPriceRange", call.param("sellPriceRange"));
		BigDecimal[] rent = call.param("rentPriceRange", null) == null ? null : range("rentPriceRange", call.param("rentPriceRange"));
		List<Items.Item> shops = new ArrayList<Items.Item>();
		for (Items.Item item : Items.items.values()) {
			if (item.published() && "shop".equals(item.kind) && same(type, String.valueOf(Items.deal(item)))
					&& same(areaCode, item.fields.get("areaCode")) && same(landMarkCode, item.fields.get("landMarkCode"))
					&& same(format, item.fields.get("currentFormatRecommend"))
					&& (sell == null || inRange(Items.dec(item, "sellPrice"), sell))
					&& (rent == null || inRange(Items.dec(item, "rent"), rent))
					&& (Items.title(item) + item.fields.get("address")).contains(keywords)) {
				shops.add(item);
			}
		}
		sort(shops, call.param("orderBy", "defaultBy"));
		List<Object> rows = new ArrayList<Object>();
		for (Items.Item item : shops) {
			rows.add(shopBean(item));
		}
		return Reply.page(rows, call, 15);
	}

	private static void sort(List<Items.Item> shops, final String orderBy) {
		Collections.sort(shops, new Comparator<Items.Item>() {
			@Override
			public int compare(Items.Item a, Items.Item b) {
				if (orderBy.startsWith("price")) {
					return compareNumbers(Items.price(a), Items.price(b), orderBy.endsWith("Desc"));
				}
				if (orderBy.startsWith("acreage")) {
					return compareNumbers(Items.area(a), Items.area(b), orderBy.endsWith("Desc"));
				}
				return Long.compare(b.updateDate, a.updateDate);
			}
		});
	}

	/** 空值排在最后 */
	private static int compareNumbers(BigDecimal a, BigDecimal b, boolean desc) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		return desc ? b.compareTo(a) : a.compareTo(b);
	}

	/** ShopBean / MyPublishBean（全为字符串） */
	static Map<String, Object> shopBean(Items.Item item) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", String.valueOf(item.id));
		m.put("title", Items.title(item));
		m.put("indexPicUrl", item.pics.isEmpty() ? null : item.pics.get(0).get("picUrl"));
		m.put("address", item.fields.get("address"));
		m.put("area", item.fields.get("area"));
		m.put("areaCode", item.fields.get("areaCode"));
		m.put("areaName", Data.areaName(item.fields.get("areaCode")));
		m.put("landMarkCode", item.fields.get("landMarkCode"));
		m.put("landMarkName", item.fields.get("landMarkName"));
		m.put("shopTypeCode", item.fields.get("shopTypeCode"));
		m.put("shopTypeName", item.fields.get("shopTypeCode") == null ? null : Data.dictValues("shopType", item.fields.get("shopTypeCode")));
		m.put("shopSourceType", String.valueOf(Items.deal(item)));
		m.put("rent", item.fields.get("rent"));
		m.put("sellPrice", item.fields.get("sellPrice"));
		m.put("transferFee", item.fields.get("transferFee"));
		m.put("description", item.fields.get("description"));
		m.put("isAgent", item.fields.get("isAgent") == null ? "true" : item.fields.get("isAgent"));
		m.put("createDate", String.valueOf(item.createDate));
		m.put("updateDate", String.valueOf(item.updateDate));
		m.put("creatorId", item.ownerId);
		m.put("status", String.valueOf(item.status));
		return m;
	}

	/** 求租（magdebrugTypeCode 3）/ 求购（4）商铺：houseType 为 0 的已发布客源 */
	static Reply wanted(Call call) {
		call.agent();
		String typeCode = call.param("magdebrugTypeCode", null);
		String areaCode = call.param("areaCode", null);
		String landMarkCode = call.param("landMarkCode", null);
		String format = call.param("formatRecommendCode", null);
		String keywords = call.param("keywords", "");
		// 求租时 app 把租金区间的编码也放在 sellPriceRange 里
		boolean rent = "3".equals(typeCode);
		String priceCode = call.param("sellPriceRange", null);
		BigDecimal[] price = priceCode == null ? null : range(rent ? "rentPriceRange" : "sellPriceRange", priceCode);
		String low = rent ? "rentPriceStart" : "salePriceStart";
		String high = rent ? "rentPriceEnd" : "salePriceEnd";
		List<Object> rows = new ArrayList<Object>();
		List<Items.Item> customers = new ArrayList<Items.Item>();
		for (Items.Item item : Items.items.values()) {
			if (item.published() && "customer".equals(item.kind) && Items.integer(item, "houseType", -1) == 0
					&& same(typeCode, String.valueOf(3 + Items.deal(item))) && same(areaCode, item.fields.get("areaCode"))
					&& same(landMarkCode, item.fields.get("landMarkCode")) && same(format, item.fields.get("formatRecommendCode"))
					&& (price == null || overlaps(Items.dec(item, low), Items.dec(item, high), price))
					&& Items.title(item).contains(keywords)) {
				customers.add(item);
			}
		}
		sort(customers, "defaultBy");
		for (Items.Item item : customers) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(item.id));
			m.put("title", Items.title(item));
			m.put("magdebrugTypeCode", String.valueOf(3 + Items.deal(item)));
			m.put("magdebrugTypeName", Items.deal(item) == 1 ? "求购" : "求租");
			m.put("area", text(Items.dec(item, "buildingAreaStart")) + "~" + text(Items.dec(item, "buildingAreaEnd")));
			m.put("rent", text(Items.dec(item, "rentPriceStart")) + "~" + text(Items.dec(item, "rentPriceEnd")));
			m.put("areaCode", item.fields.get("areaCode"));
			m.put("areaName", Data.areaName(item.fields.get("areaCode")));
			m.put("cityCode", item.fields.get("cityCode"));
			m.put("cityName", Data.cityName(item.fields.get("cityCode")));
			m.put("contactName", item.fields.get("customerName"));
			m.put("contactTelephone", item.fields.get("customerMobile"));
			m.put("creatorId", item.ownerId);
			m.put("creatorName", Cooperations.name(Agents.byId(item.ownerId)));
			m.put("isAgent", "true");
			m.put("status", String.valueOf(item.status));
			m.put("createTime", String.valueOf(item.createDate));
			m.put("updateTime", String.valueOf(item.updateDate));
			m.put("publishTime", String.valueOf(item.publishDate));
			rows.add(m);
		}
		return Reply.page(rows, call, 15);
	}

	private static boolean overlaps(BigDecimal low, BigDecimal high, BigDecimal[] range) {
		return (range[1] == null || low == null || low.compareTo(range[1]) < 0)
				&& (range[0] == null || high == null || high.compareTo(range[0]) >= 0);
	}

	/** 我的发布（listType 0，不含已下架）或我的收藏（listType 1，只含已发布） */
	static Reply userShopList(Call call) {
		Agents.Agent me = call.agent();
		boolean favourite = "1".equals(call.param("listType"));
		String type = call.param("shopSourceType", null);
		List<Items.Item> shops = new ArrayList<Items.Item>();
		for (Items.Item item : Items.items.values()) {
			boolean wanted = favourite ? item.published() && favourites(me).contains(item.id)
					: me.id.equals(item.ownerId) && item.status != 4;
			if (wanted && "shop".equals(item.kind) && same(type, String.valueOf(Items.deal(item)))) {
				shops.add(item);
			}
		}
		sort(shops, call.param("orderBy", "defaultBy"));
		List<Object> rows = new ArrayList<Object>();
		for (Items.Item item : shops) {
			rows.add(shopBean(item));
		}
		return Reply.page(rows, call, 15);
	}

	/** 刷新：更新时间改为现在，列表里排到前面 */
	static Reply refresh(Call call) {
		Items.Item item = Items.own(call.agent(), "shop", call.param("id", ""));
		if (item == null) {
			return Reply.fail("房源不存在");
		}
		item.updateDate = System.currentTimeMillis();
		return Reply.ok();
	}

	/** 编辑用的商铺详情（PublishBean，全为字符串；pic 为图片 JSON 文本） */
	static Reply detail(Call call) {
		Items.Item item = Items.own(call.agent(), "shop", call.param("shopId", ""));
		if (item == null) {
			return Reply.fail("房源不存在");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", String.valueOf(item.id));
		for (String field : Items.SHOP_FIELDS) {
			m.put(field, item.fields.get(field));
		}
		m.put("shopSourceType", String.valueOf(Items.deal(item)));
		m.put("title", Items.title(item));
		m.put("cityName", Data.cityName(item.fields.get("cityCode")));
		m.put("areaName", Data.areaName(item.fields.get("areaCode")));
		m.put("shopTypeName", item.fields.get("shopTypeCode") == null ? null : Data.dictValues("shopType", item.fields.get("shopTypeCode")));
		m.put("pic", BackendServer.GSON.toJson(item.pics));
		m.put("jsonHistory", history(item.fields.get("jsonHistory")));
		return Reply.ok(m);
	}

	/** 经营历史：发布时起止时间为 yyyy-MM-dd，返回时为毫秒数的文本 */
	private static String history(String text) {
		if (text == null || text.trim().length() == 0) {
			return text;
		}
		try {
			JsonArray rows = JsonParser.parseString(text).getAsJsonArray();
			for (JsonElement row : rows) {
				for (String key : new String[] {"beginTime", "endTime"}) {
					JsonElement time = row.getAsJsonObject().get(key);
					if (time != null && time.isJsonPrimitive() && time.getAsString().matches("\\d{4}-\\d{2}-\\d{2}")) {
						row.getAsJsonObject().addProperty(key, String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(time.getAsString()).getTime()));
					}
				}
			}
			return rows.toString();
		} catch (RuntimeException | ParseException e) {
			return text;
		}
	}

	private static Set<Integer> favourites(Agents.Agent agent) {
		if (!favourites.containsKey(agent.id)) {
			favourites.put(agent.id, new HashSet<Integer>());
		}
		return favourites.get(agent.id);
	}

	private static Items.Item shop(String id) {
		try {
			Items.Item item = Items.items.get(Integer.valueOf(id.trim()));
			return item != null && "shop".equals(item.kind) ? item : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** deleted 为 true 表示没有收藏 */
	static Reply isFavourite(Call call) {
		Agents.Agent me = call.agent();
		Items.Item item = shop(call.param("shopId", ""));
		if (item == null) {
			return Reply.fail("房源不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("deleted", !favourites(me).contains(item.id));
		return Reply.ok(data);
	}

	/** 收藏/取消收藏 */
	static Reply toggleFavourite(Call call) {
		Agents.Agent me = call.agent();
		Items.Item item = shop(call.param("shopId", ""));
		if (item == null) {
			return Reply.fail("房源不存在");
		}
		if (!favourites(me).remove(item.id)) {
			favourites(me).add(item.id);
		}
		return Reply.ok();
	}
}
