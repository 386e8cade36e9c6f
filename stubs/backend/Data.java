// Stands in for the app's backend: lookup tables and the RSA private key, read from stubs/backend/data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * 查询表（城市、区域/商圈/街道、字典、业态、楼盘、版本）与 RSA 私钥；路径相对项目根目录
 */
public class Data {

	static final String FILE = "stubs/backend/data.json";

	static JsonObject root;
	private static PrivateKey privateKey;

	static void load() throws java.io.IOException {
		root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		try {
			privateKey = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(root.get("rsaPrivateKey").getAsString())));
		} catch (Exception e) {
			throw new IllegalStateException("data.json 中的 rsaPrivateKey 无效", e);
		}
	}

	static JsonArray array(String name) {
		return root.getAsJsonArray(name);
	}

	/** 城市名，未知城市为 null */
	static String cityName(String cityCode) {
		for (JsonElement city : array("cities")) {
			if (city.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
				return city.getAsJsonObject().get("cityName").getAsString();
			}
		}
		return null;
	}

	/** 某城市的区域（含商圈、街道），未知城市为空列表 */
	static JsonArray areas(String cityCode) {
		JsonElement areas = root.getAsJsonObject("areas").get(cityCode == null ? "" : cityCode);
		return areas == null ? new JsonArray() : areas.getAsJsonArray();
	}

	/** 区域名（在全部城市里找），逗号分隔的多个编码得到逗号分隔的名字；未知为 null */
	static String areaName(String areaCodes) {
		if (areaCodes == null) {
			return null;
		}
		StringBuilder names = new StringBuilder();
		for (String code : areaCodes.split(",")) {
			for (String city : root.getAsJsonObject("areas").keySet()) {
				for (JsonElement area : areas(city)) {
					if (area.getAsJsonObject().get("cantonCode").getAsString().equals(code.trim())) {
						names.append(names.length() > 0 ? "," : "").append(area.getAsJsonObject().get("cantonName").getAsString());
					}
				}
			}
		}
		return names.length() == 0 ? null : names.toString();
	}

	/** 街道名，逗号分隔的多个 id 得到逗号分隔的名字 */
	static String streetName(String streetIds) {
		if (streetIds == null) {
			return null;
		}
		StringBuilder names = new StringBuilder();
		for (String id : streetIds.split(",")) {
			for (String city : root.getAsJsonObject("areas").keySet()) {
				for (JsonElement area : areas(city)) {
					for (JsonElement mark : area.getAsJsonObject().getAsJsonArray("landMark")) {
						for (JsonElement street : mark.getAsJsonObject().getAsJsonArray("street")) {
							if (street.getAsJsonObject().get("streetId").getAsString().equals(id.trim())) {
								names.append(names.length() > 0 ? "," : "").append(street.getAsJsonObject().get("streetName").getAsString());
							}
						}
					}
				}
			}
		}
		return names.toString();
	}

	/** 查询表 table（顶层或 dicts 下的 dictCode/dictValue 列表）里逗号分隔的编码对应的名字 */
	static String dictValues(String table, String codes) {
		if (codes == null) {
			return null;
		}
		StringBuilder names = new StringBuilder();
		JsonArray dicts = root.has(table) ? array(table) : root.getAsJsonObject("dicts").getAsJsonArray(table);
		for (String code : codes.split(",")) {
			for (JsonElement dict : dicts) {
				if (dict.getAsJsonObject().get("dictCode").getAsString().equals(code.trim())) {
					names.append(names.length() > 0 ? "," : "").append(dict.getAsJsonObject().get("dictValue").getAsString());
				}
			}
		}
		return names.toString();
	}

	/** 楼盘，未知为 null */
	static JsonObject merchant(String id) {
		for (JsonElement merchant : array("merchants")) {
			if (merchant.getAsJsonObject().get("id").getAsString().equals(id)) {
				return merchant.getAsJsonObject();
			}
		}
		return null;
	}

	/** 用私钥解开 App 用公钥加密的文本（Base64，PKCS1，按 128 字节分块） */
	static String rsaDecrypt(String base64) {
		try {
			byte[] input = Base64.getMimeDecoder().decode(base64);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < input.length; offset += 128) {
				out.write(cipher.doFinal(input, offset, Math.min(128, input.length - offset)));
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
