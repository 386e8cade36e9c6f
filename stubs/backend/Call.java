// Stands in for the app's backend: one incoming request (query, form or multipart fields, token).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求：参数来自查询串和表单体；multipart 的文件放在 parts 里
 */
public class Call {

	/** 需要登录而 appUserToken 缺失或无效 */
	static class NotLoggedIn extends RuntimeException {
	}

	/** multipart 中的一段 */
	static class Part {
		String filename;
		String contentType;
		byte[] bytes;
	}

	final String method;
	final String path;
	final String host;
	final String token;
	final String cityCode;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, Part> parts = new LinkedHashMap<String, Part>();

	Call(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		host = exchange.getRequestHeaders().getFirst("Host");
		token = exchange.getRequestHeaders().getFirst("appUserToken");
		cityCode = exchange.getRequestHeaders().getFirst("cityCode");
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** 参数值，缺失为 null */
	String param(String name) {
		return params.get(name);
	}

	/** 参数值，缺失或空串时为 def */
	String param(String name, String def) {
		String value = params.get(name);
		return value == null || value.trim().length() == 0 ? def : value.trim();
	}

	int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 当前登录的经纪人；没有有效 token 时按未登录处理（-5） */
	Agents.Agent agent() {
		Agents.Agent agent = Agents.byToken(token);
		if (agent == null) {
			throw new NotLoggedIn();
		}
		return agent;
	}

	/** 路径中前缀之后的部分（如 /detail/{id} 的 id） */
	String tail(String prefix) {
		return path.substring(prefix.length());
	}

	String logParams() {
		return params.keySet() + (parts.isEmpty() ? "" : " files" + parts.keySet());
	}

	private void parseForm(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (name.length() > 0) {
				params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // 未编码的原文（如 ParamBuild 拼的查询串）
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2; // 跳过 \r\n
			int next = indexOf(body, delimiter, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd > 0 && headersEnd < next) {
				String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
				byte[] content = new byte[Math.max(0, next - 2 - (headersEnd + 4))]; // 去掉结尾 \r\n
				System.arraycopy(body, headersEnd + 4, content, 0, content.length);
				addPart(headers, content);
			}
			start = next;
		}
	}

	private void addPart(String headers, byte[] content) {
		String name = headerField(headers, "name=\"");
		String filename = headerField(headers, "filename=\"");
		if (filename == null) {
			if (name != null && name.length() > 0) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			return;
		}
		Part part = new Part();
		part.filename = filename;
		part.bytes = content;
		for (String line : headers.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-type:")) {
				part.contentType = line.substring(13).trim();
			}
		}
		parts.put(name, part);
	}

	private static String headerField(String headers, String key) {
		int i = headers.indexOf(key);
		if (key.equals("name=\"")) {
			// 跳过 filename="
			while (i > 0 && headers.charAt(i - 1) != ' ' && headers.charAt(i - 1) != ';') {
				i = headers.indexOf(key, i + 1);
			}
		}
		if (i < 0) {
			return null;
		}
		return headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
