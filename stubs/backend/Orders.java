// Stands in for the app's backend: online orders placed by shop seekers (list, grab, my orders, detail, status), and chat messages.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线订单：由测试调用 addOnlineOrder 放入（用户端下的单）。状态 0 待抢 1 已抢单 2 进行中 3 已完成 4 已确认 5 已评价 6 已取消；
 * 经纪人只能把自己的单从 1 推进到 2、从 2 推进到 3，之后由用户确认、评价。
 */
public class Orders {

	static final String[] STATUS = {"待抢单", "已抢单", "进行中", "已完成", "已确认", "已评价", "已取消"};

	static class Order {
		int id;
		int status;
		String agentId;
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		long createDate;
		long updateDate;
	}

	private static Map<Integer, Order> orders;
	static List<Map<String, Object>> messages;

	static void reset() {
		orders = new LinkedHashMap<Integer, Order>();
		messages = new ArrayList<Map<String, Object>>();
	}

	static void register() {
		BackendServer.route("/app/agent/order/list", Orders::open);
		BackendServer.route("/app/agent/order/competeOrder", Orders::compete);
		BackendServer.route("/app/agent/order/mylist", Orders::mine);
		BackendServer.route("/app/agent/order/detail", Orders::detail);
		BackendServer.route("/app/agent/order/changeStatus", Orders::changeStatus);
		BackendServer.route("/app/common/chat/sendMessage", Orders::sendMessage);
	}

	/**
	 * 测试用：放入一条用户订单。字段同 OrderBean：title、areaCode、functionCode、functionName、property（0-4）、
	 * orderType（1-4）、expectArea、expectPrice、payment、userId、nickName、userMobile、userChat、avatar…；返回订单 id
	 */
	static int add(Map<String, String> fields) {
		Order order = new Order();
		order.id = orders.size() + 1;
		order.fields.putAll(fields);
		order.createDate = System.currentTimeMillis();
		order.updateDate = order.createDate;
		orders.put(order.id, order);
		return order.id;
	}

	/** 用户把自己的单推进到 4 已确认、5 已评价，或取消（6） */
	static void setStatus(int orderId, int status) {
		Order order = orders.get(orderId);
		if (order == null) {
			throw new IllegalArgumentException("no order " + orderId);
		}
		order.status = status;
		order.updateDate = System.currentTimeMillis();
	}

	private static Map<String, Object> bean(Order order) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(order.fields);
		m.put("id", String.valueOf(order.id));
		m.put("status", STATUS[order.status]);
		m.put("areaName", Data.areaName(order.fields.get("areaCode")));
		m.put("orderTypeName", Data.dictValues("orderTypes", order.fields.get("orderType")));
		m.put("agentId", order.agentId);
		if (order.agentId != null) {
			m.put("agentName", Cooperations.name(Agents.byId(order.agentId)));
		}
		m.put("createDate", String.valueOf(order.createDate));
		m.put("updateDate", String.valueOf(order.updateDate));
		return m;
	}

	private static Order order(String id) {
		try {
			return orders.get(Integer.valueOf(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 待抢的单，最新的在前 */
	static Reply open(Call call) {
		call.agent();
		List<Object> rows = new ArrayList<Object>();
		List<Order> all = new ArrayList<Order>(orders.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).status == 0) {
				rows.add(bean(all.get(i)));
			}
		}
		return Reply.page(rows, call, 15);
	}

	/** 抢单；已被抢走时为 -14 */
	static Reply compete(Call call) {
		Agents.Agent me = call.agent();
		Order order = order(call.param("orderId", ""));
		if (order == null) {
			return Reply.fail("订单不存在");
		}
		if (order.status != 0) {
			return Reply.fail("-14", "订单已被抢走");
		}
		order.agentId = me.id;
		order.status = 1;
		order.updateDate = System.currentTimeMillis();
		return Reply.ok(bean(order));
	}

	/** 我的订单，可按状态编码和订单类型筛选 */
	static Reply mine(Call call) {
		Agents.Agent me = call.agent();
		String status = call.param("status", null);
		String type = call.param("orderType", null);
		List<Object> rows = new ArrayList<Object>();
		List<Order> all = new ArrayList<Order>(orders.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			Order order = all.get(i);
			if (me.id.equals(order.agentId) && (status == null || status.equals(String.valueOf(order.status)))
					&& (type == null || type.equals(order.fields.get("orderType")))) {
				rows.add(bean(order));
			}
		}
		return Reply.page(rows, call, 15);
	}

	static Reply detail(Call call) {
		Agents.Agent me = call.agent();
		Order order = order(call.param("orderId", ""));
		if (order == null || !me.id.equals(order.agentId)) {
			return Reply.fail("订单不存在");
		}
		return Reply.ok(bean(order));
	}

	/** 经纪人推进自己的单：已抢单 -> 进行中 -> 已完成 */
	static Reply changeStatus(Call call) {
		Agents.Agent me = call.agent();
		Order order = order(call.param("orderId", ""));
		if (order == null || !me.id.equals(order.agentId)) {
			return Reply.fail("订单不存在");
		}
		int status = call.intParam("status", -1);
		if (status != order.status + 1 || status < 2 || status > 3) {
			return Reply.fail("订单状态不能这样变更");
		}
		order.status = status;
		order.updateDate = System.currentTimeMillis();
		return Reply.ok();
	}

	/** 聊天消息：记录发送人、接收人（环信号）和内容 */
	static Reply sendMessage(Call call) {
		Agents.Agent me = call.agent();
		String receiver = call.param("receivesID", null);
		String message = call.param("message", null);
		if (receiver == null || message == null) {
			return Reply.fail("消息不能为空");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("senderId", me.id);
		row.put("receivesID", receiver);
		row.put("message", message);
		row.put("createDate", System.currentTimeMillis());
		messages.add(row);
		return Reply.ok();
	}
}
