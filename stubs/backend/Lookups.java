// Stands in for the app's backend: lookup tables (cities, areas, dictionaries, formats, buildings, app version).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 查询类接口，数据来自 data.json
 */
public class Lookups {

	static void register() {
		BackendServer.route("/app/common/getCity", Lookups::cities);
		BackendServer.route("/app/common/getAreas", Lookups::areas);
		BackendServer.route("/app/common/getDicts", Lookups::dicts);
		BackendServer.route("/app/common/getFormats", Lookups::formats);
		BackendServer.route("/app/agent/merchant/list/json", Lookups::merchants);
		BackendServer.route("/app/agent/appVersion/newest", Lookups::newestVersion);
	}

	static Reply cities(Call call) {
		return Reply.ok(Data.array("cities"));
	}

	/** 区域（含商圈、街道），城市取参数 cityCode，没有时取请求头 cityCode */
	static Reply areas(Call call) {
		return Reply.ok(Data.areas(call.param("cityCode", call.cityCode)));
	}

	static Reply dicts(Call call) {
		return Reply.ok(Data.root.getAsJsonObject("dicts"));
	}

	static Reply formats(Call call) {
		return Reply.ok(Data.array("formats"));
	}

	/** 楼盘搜索：区域内名称包含 merchantName 的楼盘 */
	static Reply merchants(Call call) {
		String areaCode = call.param("areaCode", null);
		if (areaCode == null) {
			return Reply.fail("请先选择区域");
		}
		String keyword = call.param("merchantName", "");
		JsonArray result = new JsonArray();
		for (JsonElement element : Data.array("merchants")) {
			JsonObject merchant = element.getAsJsonObject();
			if (areaCode.equals(merchant.get("areaCode").getAsString())
					&& merchant.get("merchantName").getAsString().contains(keyword)) {
				JsonObject row = new JsonObject();
				row.add("id", merchant.get("id"));
				row.add("merchantName", merchant.get("merchantName"));
				result.add(row);
			}
		}
		return Reply.ok(result);
	}

	/** 某类客户端的最新版本 */
	static Reply newestVersion(Call call) {
		String type = call.param("type", "");
		String clientClassify = call.param("clientClassify", "");
		JsonObject newest = null;
		for (JsonElement element : Data.array("appVersions")) {
			JsonObject version = element.getAsJsonObject();
			if (type.equals(version.get("type").getAsString())
					&& clientClassify.equals(version.get("clientClassify").getAsString())
					&& (newest == null || version.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
				newest = version;
			}
		}
		if (newest == null) {
			return Reply.fail("暂无版本信息");
		}
		// 安装包由本服务提供：file 是 Uploads 里的路径，没有安装包的版本不带 downloadUrl
		JsonObject data = newest.deepCopy();
		data.remove("file");
		if (newest.has("file")) {
			data.addProperty("downloadUrl", "http://" + call.host + newest.get("file").getAsString());
		}
		return Reply.ok(data);
	}

	/** 发布一个 Android 新版本（clientClassify 2），apk 为 null 时只有版本信息 */
	static void addVersion(int versionCode, String name, String description, byte[] apk) {
		JsonObject version = new JsonObject();
		version.addProperty("id", Data.array("appVersions").size() + 1);
		version.addProperty("type", "ANDROID");
		version.addProperty("clientClassify", "2");
		version.addProperty("versionCode", versionCode);
		version.addProperty("name", name);
		version.addProperty("description", description);
		version.addProperty("status", "1");
		version.addProperty("publishDate", Agents.now());
		if (apk != null) {
			String path = Uploads.FILES + "APK/manyshops-" + versionCode + ".apk";
			Uploads.store(path, "application/vnd.android.package-archive", apk);
			version.addProperty("file", path);
			version.addProperty("size", String.valueOf(apk.length));
		}
		Data.array("appVersions").add(version);
	}
}
