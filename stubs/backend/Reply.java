// Stands in for the app's backend: one reply (JSON envelope or raw bytes).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 信封 {resultCode, resultInfo, data}；列表另带 currentPage / pageSize / pageCount / totalCount
 */
public class Reply {

	int status = 200;
	String contentType = "application/json;charset=UTF-8";
	byte[] body;

	static Reply json(JsonObject envelope) {
		Reply reply = new Reply();
		reply.body = envelope.toString().getBytes(StandardCharsets.UTF_8);
		return reply;
	}

	static JsonObject envelope(String code, String info) {
		JsonObject json = new JsonObject();
		json.addProperty("resultCode", code);
		json.addProperty("resultInfo", info);
		return json;
	}

	public static Reply ok(Object data) {
		JsonObject json = envelope("0", "成功");
		if (data != null) {
			json.add("data", BackendServer.GSON.toJsonTree(data));
		}
		return json(json);
	}

	public static Reply ok() {
		return ok(null);
	}

	public static Reply fail(String code, String info) {
		return json(envelope(code, info));
	}

	/** 一般业务失败 */
	public static Reply fail(String info) {
		return fail("-1", info);
	}

	/** 分页：页码从 1 开始，pageSize 缺省为 defaultSize */
	public static Reply page(List<?> all, Call call, int defaultSize) {
		int pageSize = Math.max(1, call.intParam("pageSize", defaultSize));
		int currentPage = Math.max(1, call.intParam("currentPage", 1));
		int total = all.size();
		int from = Math.min(total, (currentPage - 1) * pageSize);
		List<Object> rows = new ArrayList<Object>(all.subList(from, Math.min(total, from + pageSize)));
		JsonObject json = envelope("0", "成功");
		json.addProperty("currentPage", currentPage);
		json.addProperty("pageSize", pageSize);
		json.addProperty("pageCount", (total + pageSize - 1) / pageSize);
		json.addProperty("totalCount", total);
		json.add("data", BackendServer.GSON.toJsonTree(rows));
		return json(json);
	}

	public static Reply bytes(String contentType, byte[] body) {
		Reply reply = new Reply();
		reply.contentType = contentType;
		reply.body = body;
		return reply;
	}
}
