/*
 * Robolectric tests of the follow-up tab's two lists, driven against the backend that `ServerRule`
 * provides. Each test seeds agents, shops, customers and cooperations through the `Coop` and
 * `Follow` helpers. It then opens list 0 (cooperations on my shops) or list 1 (my customers placed
 * elsewhere) and checks group headers, partner rows and each row's status badge. The later tests
 * cover paging, pull-to-refresh, leaving the screen while loads fail offline, and re-creating the
 * main screen.
 */
package com.quavevia.manyshops.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.follow.FollowRecordActivity;
import com.quavevia.manyshops.myresource.MyRes;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The two lists of tab 跟进管理, grouped by my listing/customer, one row per partner. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Returns the status text only while the view is `VISIBLE`, and null when it is `GONE` or
	 * `INVISIBLE`, so tests assert "no badge" by comparing with null.
	 */
	private static String badge(View partner) {
		View status = partner.findViewById(R.id.item_follow_detail_status);
		return status.getVisibility() == View.VISIBLE ? Follow.text(partner, R.id.item_follow_detail_status) : null;
	}

	/** My shop taken by another agent's customer is "New" until I open its record. */
	@Test
	public void startedListNewUntilOpened() throws Exception {
		MainActivity main = Coop.main("13800000001");
		int shop = Coop.shop(Coop.myToken(), "春熙路1号", "5000");
		String b = Coop.agent("13800000002");
		Coop.customer(b, "李四", "13700000002");
		// Agent b puts his customer on my shop, which makes b the one partner row of my group.
		Coop.cooperate(b, shop);
		PullToRefreshListView list = Follow.list(main, 0);
		View group = Follow.group(list, 0);
		assertEquals("房源合作", Follow.text(group, R.id.follow_type));
		assertTrue(Follow.text(group, R.id.follow_detail).startsWith("我的房源     春熙路1号"));
		assertEquals("参与合作：1人", Follow.text(group, R.id.follow_person_size));
		View partner = Follow.partner(group, 0);
		assertEquals("13800000002", Follow.text(partner, R.id.item_follow_detail_person_name));
		assertEquals("New", badge(partner));

		// Opens the record of list 0, group 0, partner 0 and closes it again; opening it is what
		// clears "New".
		Follow.record(main, 0, 0).finish();
		MyRes.refresh(list);
		// Group and partner are looked up again from the refreshed list rather than from the views
		// held before the refresh.
		assertEquals(null, badge(Follow.partner(Follow.group(list, 0), 0)));
	}

	/** My customer taken to another agent's shop; "跟进记录" opens its record as a first visit. */
	@Test
	public void joinedListOpensRecord() throws Exception {
		String b = Coop.agent("13800000002");
		int shop = Coop.shop(b, "春熙路1号", "5000");
		MainActivity main = Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		// The returned matching id is checked below against the `MATCH_ID` extra, as a string,
		// because the extra is read with `getStringExtra`.
		int match = Coop.cooperate(Coop.myToken(), shop);
		View group = Follow.group(Follow.list(main, 1), 0);
		assertEquals("客源合作", Follow.text(group, R.id.follow_type));
		// The label and the name are split by five spaces, and the name and the phone by two; the
		// `DETAIL` extra checked below is the same text without the label.
		assertEquals("我的客源     张三  13700000001", Follow.text(group, R.id.follow_detail));
		View partner = Follow.partner(group, 0);
		assertEquals("13800000002", Follow.text(partner, R.id.item_follow_detail_person_name));
		// A fresh joined cooperation has no pending change and no taken-down shop, so it shows no
		// badge.
		assertEquals(null, badge(partner));

		partner.findViewById(R.id.item_follow_detail_record).performClick();
		// `nextStarted` yields the intent that the "跟进记录" click started.
		Intent record = AppDriver.nextStarted();
		assertEquals(FollowRecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(match + "", record.getStringExtra(FollowRecordActivity.MATCH_ID));
		assertEquals("张三  13700000001", record.getStringExtra(FollowRecordActivity.DETAIL));
		assertEquals("13800000002", record.getStringExtra(FollowRecordActivity.TELPHONE));
		// The default of 0 means a missing extra fails the check, as 0 differs from the expected
		// 1.
		assertEquals(1, record.getIntExtra(FollowRecordActivity.FOLLOW_TYPE, 0));
		assertEquals("YES", record.getStringExtra(FollowRecordActivity.FIRST));
	}

	/** A partner's pending change shows 跟进中, a partner's shop taken down 下架; pulling down reloads. */
	@Test
	public void badgesFollowUpAndTakenDown() throws Exception {
		String b = Coop.agent("13800000002");
		int shop1 = Coop.shop(b, "春熙路1号", "5000");
		int shop2 = Coop.shop(b, "春熙路2号", "6000");
		MainActivity main = Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		int first = Coop.cooperate(Coop.myToken(), shop1);
		int second = Coop.cooperate(Coop.myToken(), shop2);
		Follow.act(b, first, 1, 1);
		// Status 4 with a take-down reason takes b's second shop down, which gives the second
		// partner row its 下架 badge.
		Coop.post(b, "/app/agent/shop/changStatus", "id", shop2 + "", "status", "4", "unShelveReason", "1");
		Follow.confirm(Coop.myToken(), second);
		PullToRefreshListView list = Follow.list(main, 1);
		View group = Follow.group(list, 0);
		// Both matches share my one customer, so they fall in one group with two partners, in the
		// order they were created.
		assertEquals("参与合作：2人", Follow.text(group, R.id.follow_person_size));
		assertEquals("跟进中", badge(Follow.partner(group, 0)));
		assertEquals("下架", badge(Follow.partner(group, 1)));

		Follow.confirm(Coop.myToken(), first);
		MyRes.refresh(list);
		assertEquals(null, badge(Follow.partner(Follow.group(list, 0), 0)));
	}

	/** Ten groups a page; scrolling to the end loads the next page, then says "无更多数据"; pulling down starts over. */
	@Test
	public void pagingStopsWithNoMoreData() throws Exception {
		MainActivity main = Coop.main("13800000001");
		String b = Coop.agent("13800000002");
		Coop.customer(b, "李四", "13700000002");
		// Eleven of my shops, each taken by b's customer, make eleven groups in list 0: one more
		// than a page of ten.
		for (int i = 1; i <= 11; i++) {
			Coop.cooperate(b, Coop.shop(Coop.myToken(), "春熙路" + i + "号", "5000"));
		}
		PullToRefreshListView list = Follow.list(main, 0);
		assertEquals(10, Follow.count(list));
		MyRes.scrollToEnd(list);
		// The second page loads asynchronously, so the count is polled for up to 5000 ms until the
		// eleventh group appears.
		assertTrue(AppDriver.waitFor(() -> Follow.count(list) == 11, 5000));
		MyRes.scrollToEnd(list);
		// A further scroll finds no third page and only shows the toast.
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		// The list goes back to its first row and settles before the pull-down, which then reloads
		// from page one and shows ten groups again.
		list.getRefreshableView().setSelection(0);
		AppDriver.run(100);
		MyRes.refresh(list);
		assertEquals(10, Follow.count(list));
	}

	/** The user leaves while both lists load with no connection: their failures come after the screen is gone, quietly. */
	@Test
	public void leavingWhileTheListsLoadOffline() throws Exception {
		AppDriver.loggedIn("13800000001");
		AppDriver.nextStarted();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.run(300);
		// From here on, every request the tab makes fails.
		BackendServer.stop();
		main.get().findViewById(R.id.radio1).performClick(); // builds the follow-up tab beside it
		View root = main.get().getWindow().getDecorView();
		// The decor view is measured and laid out at an exact 480×800 so the pager builds its
		// pages, and their lists start loading.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800); // its two lists start loading
		// The activity is destroyed before the failed loads report back; running the looper for
		// 1000 ms delivers those failures afterwards, and the test passes if nothing throws.
		main.pause().stop().destroy();
		AppDriver.run(1000);
	}

	/** The system re-creates the main screen (e.g. on rotation) beside the follow-up tab: each restored list keeps its kind. */
	@Test
	public void recreatedScreenKeepsEachList() throws Exception {
		String b = Coop.agent("13800000002");
		int shop = Coop.shop(b, "春熙路1号", "5000");
		// `mainScreen` hands back the controller, which `recreate()` needs.
		ActivityController<MainActivity> main = Coop.mainScreen("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		Coop.cooperate(Coop.myToken(), shop);
		main.get().findViewById(R.id.radio1).performClick();
		AppDriver.run(200);
		main.recreate();
		// `FragmentPagerAdapter` tags its pages "android:switcher:<pager id>:<position>". Position
		// 2 of the main pager is the follow-up tab, and position 1 of its own pager is the joined
		// list.
		Fragment follow = main.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		Fragment joined = follow.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.follow_viewPager + ":1");
		PullToRefreshListView list = (PullToRefreshListView) joined.getView().findViewById(R.id.follow_list);
		// The restored list loads again, so the test waits for at least one group before it checks
		// the type.
		assertTrue(AppDriver.waitFor(() -> Follow.count(list) > 0, 5000));
		assertEquals("客源合作", Follow.text(Follow.group(list, 0), R.id.follow_type));
	}
}
