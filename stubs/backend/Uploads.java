// Stands in for the app's backend: picture uploads (multipart part "pic") and serving them back.
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传图片：/app/common/upload/{类型}/img，返回本服务可以取回的 picUrl（/upload/{类型}/{文件名}）
 */
public class Uploads {

	static final String UPLOAD = "/app/common/upload/";
	static final String FILES = "/upload/";

	private static Map<String, Call.Part> files;

	static void reset() {
		files = new HashMap<String, Call.Part>();
	}

	static void register() {
		BackendServer.route(UPLOAD, Uploads::upload);
		BackendServer.route(FILES, Uploads::file);
	}

	static Reply upload(Call call) {
		String[] segments = call.tail(UPLOAD).split("/");
		if (segments.length != 2 || !"img".equals(segments[1])) {
			return null;
		}
		Call.Part pic = call.parts.get("pic");
		if (pic == null || pic.bytes.length == 0) {
			return Reply.fail("请选择图片");
		}
		pic.contentType = imageType(pic);
		String name = Agents.randomText(16, "0123456789abcdef") + "." + pic.contentType.substring(6);
		String path = FILES + segments[0] + "/" + name;
		files.put(path, pic);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("picUrl", "http://" + call.host + path);
		data.put("picName", name);
		return Reply.ok(data);
	}

	static Reply file(Call call) {
		Call.Part pic = files.get(call.path);
		return pic == null ? null : Reply.bytes(pic.contentType, pic.bytes);
	}

	/** 放入一个由本服务提供的文件（如新版本安装包） */
	static void store(String path, String contentType, byte[] bytes) {
		Call.Part file = new Call.Part();
		file.contentType = contentType;
		file.bytes = bytes;
		files.put(path, file);
	}

	/** 按文件头判断图片类型，认不出时用上传时的类型，再没有按 jpeg */
	private static String imageType(Call.Part pic) {
		byte[] b = pic.bytes;
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "image/png";
		}
		if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
			return "image/gif";
		}
		if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') {
			return "image/webp";
		}
		return pic.contentType != null && pic.contentType.startsWith("image/") ? pic.contentType : "image/jpeg";
	}
}
