// Stands in for the app's backend: a small in-memory HTTP server for tests and local runs.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 后台服务：路径 -> 处理器。全部请求在一个线程里依次处理，数据只在内存中。
 * 端口取系统属性 backend.port（默认 18080）；App 经 JDK 的 http 代理设置到达这里，路径照原样。
 */
public class BackendServer {

	/** 一个接口：返回 Reply（JSON 信封或原始字节） */
	public interface Handler {
		Reply handle(Call call) throws Exception;
	}

	static final Gson GSON = new Gson();

	private static final Map<String, Handler> ROUTES = new LinkedHashMap<String, Handler>();
	/** 以 / 结尾的前缀路由，路径后面跟 id */
	private static final Map<String, Handler> PREFIX_ROUTES = new LinkedHashMap<String, Handler>();

	private static HttpServer server;
	private static int port;

	static {
		Agents.register();
		Lookups.register();
		Uploads.register();
		Items.register();
		Cooperations.register();
		Shops.register();
		Orders.register();
	}

	public static void route(String path, Handler handler) {
		if (path.endsWith("/")) {
			PREFIX_ROUTES.put(path, handler);
		} else {
			ROUTES.put(path, handler);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("backend.port", 18080));
		System.out.println("backend listening on 127.0.0.1:" + port);
	}

	/** 启动（数据全部清空，从 data.json 重新读取查询表） */
	public static synchronized void start(int listenPort) throws IOException {
		if (server != null) {
			return;
		}
		Data.load();
		Agents.reset();
		Uploads.reset();
		Items.reset();
		Cooperations.reset();
		Shops.reset();
		Orders.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", listenPort), 0);
		server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		port = server.getAddress().getPort();
	}

	/** 停止；不在锁内等待，正在处理的请求可以先做完 */
	public static void stop() {
		HttpServer running;
		synchronized (BackendServer.class) {
			running = server;
			server = null;
		}
		if (running != null) {
			running.stop(0);
		}
	}

	public static int port() {
		return port;
	}

	/** 测试用：某手机号在某模块（agentRegister / agentRetrieve）最近一次发出的验证码 */
	public static synchronized String lastCode(String phone, String module) {
		return Agents.lastCode(phone, module);
	}

	/** 测试用：平台审核通过，经纪人成为合伙人（下次登录时 isPartner 为 true） */
	public static synchronized void setPartner(String phone) {
		Agents.setPartner(phone);
	}

	/** 测试用：已收到的合伙人申请（agentId、createDate） */
	public static synchronized java.util.List<Map<String, Object>> partnerApplications() {
		return new java.util.ArrayList<Map<String, Object>>(Agents.partnerApplications);
	}

	/** 测试用：设置经纪人状态（WAIT / AUDIT / REJECT / NORMAL / DISABLE）及拒绝原因 */
	public static synchronized void setAgentStatus(String phone, String status, String reason) {
		Agents.setStatus(phone, status, reason);
	}

	/**
	 * 测试用：放入一条可抢的公共资源（sourceType 为 shop/house/residence/customer，fields 与新增接口的参数同名，
	 * 图片可用 pic = [{"picUrl":"…"}]），返回友盟推送 body.text 应带的 JSON（其 id 即 orderId）
	 */
	public static synchronized String addOrder(String sourceType, Map<String, String> fields) {
		return Items.addOrder(sourceType, fields);
	}

	/** 测试用：放入一条用户下的在线订单（字段同 OrderBean），返回订单 id */
	public static synchronized int addOnlineOrder(Map<String, String> fields) {
		return Orders.add(fields);
	}

	/** 测试用：用户一方变更在线订单状态（4 已确认、5 已评价、6 已取消） */
	public static synchronized void setOnlineOrderStatus(int orderId, int status) {
		Orders.setStatus(orderId, status);
	}

	/** 测试用：发布 Android 新版本（检查更新时成为最新版），apk 为安装包字节，null 表示没有安装包 */
	public static synchronized void setNewestVersion(int versionCode, String name, String description, byte[] apk) {
		Lookups.addVersion(versionCode, name, description, apk);
	}

	/** 测试用：已收到的意见反馈（agentId、content、createDate） */
	public static synchronized java.util.List<Map<String, Object>> feedbacks() {
		return new java.util.ArrayList<Map<String, Object>>(Agents.feedbacks);
	}

	/** 测试用：已收到的聊天消息（senderId、receivesID、message、createDate） */
	public static synchronized java.util.List<Map<String, Object>> messages() {
		return new java.util.ArrayList<Map<String, Object>>(Orders.messages);
	}

	/** 测试用：把房源/客源的更新时间改为 millis（如昨天），refresh 之类按日期判断的功能要用 */
	public static synchronized void setUpdateDate(int itemId, long millis) {
		Items.items.get(itemId).updateDate = millis;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Reply reply;
		synchronized (BackendServer.class) {
			try {
				Call call = new Call(exchange);
				System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + " " + call.logParams());
				Handler handler = find(path);
				reply = handler == null ? null : handler.handle(call);
			} catch (Call.NotLoggedIn e) {
				reply = Reply.fail("-5", "请先登录");
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.fail("-1", "服务器错误：" + e.getMessage());
			}
		}
		if (reply == null) {
			reply = Reply.fail("-404", "接口不存在");
			reply.status = 404;
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static Handler find(String path) {
		Handler handler = ROUTES.get(path);
		if (handler == null) {
			for (Map.Entry<String, Handler> e : PREFIX_ROUTES.entrySet()) {
				if (path.startsWith(e.getKey()) && path.length() > e.getKey().length()) {
					return e.getValue();
				}
			}
		}
		return handler;
	}
}
