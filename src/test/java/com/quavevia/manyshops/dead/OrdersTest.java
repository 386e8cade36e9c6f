/*
 * Drives the agent's order screens under Robolectric against the server that ServerRule provides.
 * Orders are created and grabbed through DeadDriver's HTTP calls, then the screens are shown and
 * checked by row title. The online-list tests go through rushList, which mounts RushOrderFragment
 * on a logged-in MainActivity and waits for a known title before any row lookup. The my-orders
 * tests go through myOrders, which logs in, creates and grabs orders, moves one on, adds an
 * ungrabbed order, and only then starts MyOrderActivity, so its first load sees all of them.
 */
package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.order.MyOrderActivity;
import com.quavevia.manyshops.activity.order.OrderDetailActivity;
import com.quavevia.manyshops.activity.order.RushOrderSuccessActivity;
import com.quavevia.manyshops.fragment.RushOrderFragment;
import com.quavevia.manyshops.model.bean.OrderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online orders and grabbing, my orders with their filters. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Reads the text of the view with this id inside one list row; the cast fails if that id names
	 * a view that is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The online order list, once it shows the order titled first. */
	private static RecyclerView rushList(MainActivity main, String first) {
		RushOrderFragment fragment = new RushOrderFragment(main);
		DeadDriver.show(main, fragment);
		// Waiting, at most 5000 ms, for the first title means the row lookups that follow do not
		// race the first page's load.
		DeadDriver.waitText(fragment.getView(), first, 5000);
		return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
	}

	/** The online order list shows open orders with their service type; grabbing one opens the grabbed-order page and makes it mine. */
	@Test
	public void grabbingAnOnlineOrderOpensItsPage() throws Exception {
		MainActivity main = DeadDriver.loggedInMain("13800000010");
		String shop = DeadDriver.onlineOrder("春熙路铺子托管", "1");
		DeadDriver.onlineOrder("评估一下我的铺子", "2");
		RecyclerView list = rushList(main, "春熙路铺子托管");
		// The second order was created with type code "2", and its row shows that code as 委托评估.
		assertEquals("委托评估", text(DeadDriver.row(list, "评估一下我的铺子"), R.id.tv_order_service_type));

		DeadDriver.row(list, "春熙路铺子托管").findViewById(R.id.iv_rush).performClick();
		// A one-element array lets the lambda keep the intent it polled, since a captured local
		// must be effectively final.
		Intent[] next = new Intent[1];
		// The grab starts a screen only after its request returns, so nextStarted is polled until
		// it yields that screen's intent.
		assertTrue(AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null, 5000));
		assertEquals(RushOrderSuccessActivity.class.getName(), next[0].getComponent().getClassName());
		// The success page receives the whole OrderBean as a serializable extra, and its id must
		// be the clicked order's.
		assertEquals(shop, ((OrderBean) next[0].getSerializableExtra("orderBean")).id);
		// A grabbed order leaves the online list at once.
		assertNull(DeadDriver.row(list, "春熙路铺子托管"));
		// Of the two open orders, only the grabbed one counts as this agent's.
		assertEquals(1, DeadDriver.post(DeadDriver.appToken(), "/app/agent/order/mylist").getIntValue("totalCount"));
	}

	/** The list loads its next page of 15 as the last row shows; an order another agent grabbed first gives "手慢了" and leaves the list. */
	@Test
	public void pagingAndLostGrab() throws Exception {
		String other = DeadDriver.otherAgent("13900000011");
		String last = null;
		// i % 4 + 1 cycles the type codes 2, 3, 4, 1, and so on; for 订单3 it gives 3 % 4 + 1 = 4,
		// which the check below expects to show as 委托代办. last ends holding the id of 订单16.
		for (int i = 1; i <= 16; i++) last = DeadDriver.onlineOrder("订单" + i, String.valueOf(i % 4 + 1));
		RecyclerView list = rushList(DeadDriver.loggedInMain("13800000011"), "订单16");
		// Laying out every row brings the last one on screen, and that is what makes the list ask
		// for its next page.
		DeadDriver.layoutAll(list);
		// 16 rows means both pages arrived: 15, then 1.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 16, 5000));
		assertEquals("委托代办", text(DeadDriver.row(list, "订单3"), R.id.tv_order_service_type));

		// The other agent grabs 订单16 on the server while this list still shows it, so the tap
		// below loses the race.
		DeadDriver.post(other, "/app/agent/order/competeOrder", "orderId", last);
		assertEquals("手慢了,下次记得换个姿势", Steps.toastAfterClick(DeadDriver.row(list, "订单16").findViewById(R.id.iv_rush)));
		assertNull(DeadDriver.row(list, "订单16"));
		// A lost grab starts no screen.
		assertNull(AppDriver.nextStarted());
	}

	private static MyOrderActivity myOrders(String phone, String... titleTypes) throws Exception {
		AppDriver.loggedIn(phone);
		// titleTypes holds title and type pairs, so i steps by two; an odd count would read past
		// the end.
		for (int i = 0; i < titleTypes.length; i += 2) {
			String id = DeadDriver.onlineOrder(titleTypes[i], titleTypes[i + 1]);
			DeadDriver.post(DeadDriver.appToken(), "/app/agent/order/competeOrder", "orderId", id);
			// Only the second pair (i == 2) is moved to status 2; myOrdersFilters expects that
			// order under 待服务, shown as 进行中.
			if (i == 2) DeadDriver.post(DeadDriver.appToken(), "/app/agent/order/changeStatus", "orderId", id, "status", "2");
		}
		// An order nobody grabbed, so the tests can show that my orders leaves it out.
		DeadDriver.onlineOrder("别人还没抢的单", "1");
		// Started after every server call, so its first request already sees all the orders.
		return (MyOrderActivity) DeadDriver.start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
	}

	/** My orders lists the orders I grabbed with their state; a row opens its detail. */
	@Test
	public void myOrdersListsGrabbedOrders() throws Exception {
		MyOrderActivity page = myOrders("13800000012", "托管临街铺", "1");
		RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
		DeadDriver.waitText(list, "托管临街铺", 5000);
		// One row although two orders exist, because the ungrabbed order is not this agent's.
		assertEquals(1, list.getAdapter().getItemCount());
		View row = DeadDriver.row(list, "托管临街铺");
		assertEquals("已抢单", text(row, R.id.tv_status));
		row.performClick();
		Intent next = AppDriver.nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		// The detail page gets only the order id; the test relies on the first order it created
		// having id "1".
		assertEquals("1", next.getStringExtra("orderId"));
	}

	/** 待服务 keeps the orders being handled, a service type from 更多 keeps that type, none matching shows the empty view, 全部 shows all again. */
	@Test
	public void myOrdersFilters() throws Exception {
		MyOrderActivity page = myOrders("13800000013", "托管的单", "1", "评估的单", "2", "选址的单", "3");
		RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
		View empty = page.findViewById(R.id.no_info);
		// Three grabbed orders and no row for the ungrabbed one.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));

		page.findViewById(R.id.radio1).performClick();
		// Of the three, only the order moved to status 2 is kept by this tab.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
		assertEquals("进行中", text(DeadDriver.row(list, "评估的单"), R.id.tv_status));

		RecyclerView types = (RecyclerView) page.findViewById(R.id.rv_select);
		// Tapping 更多 shows the service types in rv_select; picking 委托选址 keeps only the order
		// created with type code 3.
		page.findViewById(R.id.radio2_li).performClick();
		DeadDriver.row(types, "委托选址").findViewById(R.id.paper_button).performClick();
		assertTrue(AppDriver.waitFor(() -> DeadDriver.row(list, "选址的单") != null && list.getAdapter().getItemCount() == 1, 5000));
		// The chosen type replaces that tab's label.
		assertEquals("委托选址", ((TextView) page.findViewById(R.id.radio2)).getText().toString());

		page.findViewById(R.id.radio2_li).performClick();
		DeadDriver.row(types, "委托代办").findViewById(R.id.paper_button).performClick();
		// No order here has the type 委托代办, so the list empties and no_info becomes visible.
		assertTrue(AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));

		page.findViewById(R.id.radio0).performClick();
		// 全部 brings back all three rows and hides the empty view again.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3 && empty.getVisibility() == View.GONE, 5000));
	}
}
