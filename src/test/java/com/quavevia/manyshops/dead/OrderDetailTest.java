package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.chat.ContentActivity;
import com.quavevia.manyshops.activity.order.OrderDetailActivity;
import com.quavevia.manyshops.activity.order.RushOrderSuccessActivity;
import com.quavevia.manyshops.activity.publish.FirstPublishTypeActivity;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.model.bean.ConversationLocBean;
import com.quavevia.manyshops.model.bean.OrderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** The grabbed-order page and the order detail: moving an order through its handling steps. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Grabs the order for the app's agent; the reply's order, as the online list hands it on. */
	private static OrderBean grab(String id) throws Exception {
		// The reply's data, read as the OrderBean the online list passes to the grabbed-order
		// page.
		return DeadDriver.post(DeadDriver.appToken(), "/app/agent/order/competeOrder", "orderId", id)
				.getJSONObject("data").toJavaObject(OrderBean.class);
	}

	private static String status(String id) throws Exception {
		return DeadDriver.post(DeadDriver.appToken(), "/app/agent/order/detail", "orderId", id).getJSONObject("data").getString("status");
	}

	private static Activity open(Class<?> screen, String key, java.io.Serializable value) {
		return DeadDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value));
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor(() -> true, 0);
	}

	/** Taps the status button and waits for its label. */
	private static TextView step(TextView button, boolean confirm, String label) {
		button.performClick();
		if (confirm) confirm();
		// On failure, the message shows the label the button stopped at.
		assertTrue(button.getText().toString(), AppDriver.waitFor(() -> label.equals(button.getText().toString()), 5000));
		return button;
	}

	/** The grabbed-order page names the user and takes the order, after confirming, from started to finished handling. */
	@Test
	public void grabbedOrderGoesFromStartToFinished() throws Exception {
		AppDriver.loggedIn("13800000020");
		String id = DeadDriver.onlineOrder("评估临街铺", "2");
		Activity page = open(RushOrderSuccessActivity.class, "orderBean", grab(id));
		assertEquals("你已成为张先生的经纪人！", ((TextView) page.findViewById(R.id.success_name)).getText().toString());
		assertEquals("开始办理", ((TextView) page.findViewById(R.id.status_button)).getText().toString());
		// Starting asks for confirmation first; the server then reports 进行中.
		TextView button = step((TextView) page.findViewById(R.id.status_button), true, "完成办理");
		assertEquals("进行中", status(id));
		// Finishing needs no confirmation; afterwards the button is off until the user confirms.
		step(button, false, "等待客户确认");
		assertFalse(button.isEnabled());
		assertEquals("已完成", status(id));
	}

	/** A shop-trust order (type 1) goes through the publish flow, then finishing follows; the phone icon dials the user, chat opens the conversation. */
	@Test
	public void shopTrustOrderPublishesFirstAndUserCanBeReached() throws Exception {
		AppDriver.loggedIn("13800000021");
		String id = DeadDriver.onlineOrder("托管我的铺子", "1");
		Activity page = open(RushOrderSuccessActivity.class, "orderBean", grab(id));
		TextView button = (TextView) page.findViewById(R.id.status_button);
		// For a type 1 order, confirming the start opens the publish flow instead of moving the
		// status.
		button.performClick();
		confirm();
		Intent publish = AppDriver.nextStarted();
		assertEquals(FirstPublishTypeActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(id, publish.getStringExtra("orderId"));
		// The order stays 已抢单 until the publish flow's last page changes it.
		assertEquals("已抢单", status(id));

		// the publish flow's last page moves the order on and tells the page so
		DeadDriver.post(DeadDriver.appToken(), "/app/agent/order/changeStatus", "orderId", id, "status", "2");
		page.sendBroadcast(new Intent("action_publish_order"));
		AppDriver.run(100);
		step(button, false, "等待客户确认");
		assertEquals("已完成", status(id));

		page.findViewById(R.id.phone).performClick();
		confirm();
		Intent call = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13512345678", call.getDataString());
		page.findViewById(R.id.msg).performClick();
		Intent chat = AppDriver.nextStarted();
		assertEquals(ContentActivity.class.getName(), chat.getComponent().getClassName());
		// The chat contact is the order's userChat, u100 by default.
		assertEquals("u100", ((ConversationLocBean) chat.getSerializableExtra("com.quavevia.manyshops.CHAT_CONVERSATIONBEAN_EXTRA")).contactId);
	}

	/** The order detail shows the grabbed order and advances it: 开始办理 (confirmed), 完成办理, then waits for the user. */
	@Test
	public void orderDetailAdvancesTheOrder() throws Exception {
		AppDriver.loggedIn("13800000022");
		// property 4 shows as 求购, expectPrice 100-200 is shown in 万元, and areaCode 510104 shows as
		// 锦江区.
		String id = DeadDriver.onlineOrder("选址找铺", "3", "property", "4", "expectPrice", "100-200");
		grab(id);
		Activity page = open(OrderDetailActivity.class, "orderId", id);
		TextView button = (TextView) page.findViewById(R.id.status_button);
		assertTrue(AppDriver.waitFor(() -> "开始办理".equals(button.getText().toString()), 5000));
		assertEquals("求购", ((TextView) page.findViewById(R.id.detail_type)).getText().toString());
		assertEquals("100-200万元", ((TextView) page.findViewById(R.id.detail_price)).getText().toString());
		assertEquals("锦江区", ((TextView) page.findViewById(R.id.detail_area)).getText().toString());
		step(button, true, "完成办理");
		step(button, false, "等待客户确认");
		assertFalse(button.isEnabled());
		assertEquals("已完成", status(id));
	}

	/** Once the user's side moves the order on, the button reads 交易完成 / 用户已评价 / 订单已取消 and is off; a type 1 order offers 发布 into the publish flow; chatting with oneself is refused. */
	@Test
	public void orderDetailStates() throws Exception {
		AppDriver.loggedIn("13800000023");
		// userChat is set to the agent's own id, so the chat button must refuse.
		String id = DeadDriver.onlineOrder("托管的铺子", "1", "userChat", MyApplication.getInstance().getLoginInfo().id);
		grab(id);
		Activity page = open(OrderDetailActivity.class, "orderId", id);
		TextView button = (TextView) page.findViewById(R.id.status_button);
		assertTrue(AppDriver.waitFor(() -> "发布".equals(button.getText().toString()), 5000));
		button.performClick();
		confirm();
		Intent publish = AppDriver.nextStarted();
		assertEquals(FirstPublishTypeActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(id, publish.getStringExtra("orderId"));
		assertEquals("不能和自己聊天", Steps.toastAfterClick(page.findViewById(R.id.msg)));

		// Server status codes 4, 5 and 6 with the label each shows.
		String[][] states = {{"4", "交易完成"}, {"5", "用户已评价"}, {"6", "订单已取消"}};
		for (String[] state : states) {
			// The status is changed on the server directly; each pass opens a fresh detail page to
			// read it.
			BackendServer.setOnlineOrderStatus(Integer.parseInt(id), Integer.parseInt(state[0]));
			TextView shown = (TextView) open(OrderDetailActivity.class, "orderId", id).findViewById(R.id.status_button);
			assertTrue(state[1], AppDriver.waitFor(() -> state[1].equals(shown.getText().toString()), 5000));
			assertFalse(shown.isEnabled());
		}
	}

	/** An order not (or no longer) mine does not load; its phone, chat and status buttons then do nothing. */
	@Test
	public void orderDetailThatDoesNotLoad() throws Exception {
		AppDriver.loggedIn("13800000024");
		// Never grabbed by this agent, so the detail does not load.
		String id = DeadDriver.onlineOrder("别人的单", "2");
		Activity page = open(OrderDetailActivity.class, "orderId", id);
		AppDriver.run(500);
		// The last dialog before the taps; if it is still the latest afterwards, no confirmation
		// dialog opened.
		android.app.Dialog loading = ShadowAlertDialog.getLatestAlertDialog();
		page.findViewById(R.id.status_button).performClick();
		assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog()); // no confirmation, no request
		page.findViewById(R.id.phone).performClick();
		page.findViewById(R.id.msg).performClick();
		assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
		// Neither the phone nor the chat button started an activity.
		assertNull(AppDriver.nextStarted());
	}
}
