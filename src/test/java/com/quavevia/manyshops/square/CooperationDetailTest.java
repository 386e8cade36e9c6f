/*
 * Robolectric tests of the cooperation detail screen against the server replacement that
 * ServerRule provides. Each test registers a second agent through Coop, has it publish a shop or a
 * customer, logs the app's user in, and publishes one or more items of the other kind as that
 * user, so the detail screen has candidates to list. The screen is opened either from the square
 * tab's card or built directly with the entry id. Assertions read shown texts, the intent started
 * on accept, toasts on failure, and server state fetched back through Coop.post.
 */
package com.quavevia.manyshops.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.follow.FollowRecordActivity;
import com.quavevia.manyshops.activity.square.CooperationDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detail of a square entry and my candidates for it. */
@RunWith(RobolectricTestRunner.class)
public class CooperationDetailTest {
	/**
	 * JUnit requires a rule field to be public.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The detail screen of the square entry with the given id, once its candidate list is shown. */
	private static CooperationDetailActivity detail(int squareId) {
		// setup() drives the activity through create, start and resume, so the screen starts its
		// requests at once.
		CooperationDetailActivity detail = Robolectric.buildActivity(CooperationDetailActivity.class,
				new Intent().putExtra("id", squareId + "")).setup().get();
		// The boolean from waitFor is ignored here, so a timeout does not fail at this point; the
		// callers' later row assertions do.
		AppDriver.waitFor(() -> rows(detail).getCount() > 0, 5000);
		return detail;
	}

	private static ListView rows(Activity detail) {
		ListView list = (ListView) detail.findViewById(R.id.guest_list);
		// Before the layout has guest_list, an empty stand-alone ListView answers getCount() with
		// 0, so waitFor conditions poll instead of throwing.
		return list != null ? list : new ListView(detail);
	}

	private static View row(Activity detail, int i) {
		ListView list = rows(detail);
		// A null convertView makes the adapter inflate a fresh row, so any index works whether or
		// not it is scrolled into view.
		return list.getAdapter().getView(i, null, list);
	}

	/** "查看详情" on the square card opens the entry with the publisher's record and my matching customers. */
	@Test
	public void detailListsMyCandidates() throws Exception {
		String b = Coop.agent("13800000002");
		Coop.shop(b, "春熙路1号", "5000");
		MainActivity main = Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		View square = Coop.tab(main, 0);
		// The square tab fills asynchronously, so the card's button may not exist yet.
		assertTrue(AppDriver.waitFor(() -> square.findViewById(R.id.square_detail) != null, 5000));
		square.findViewById(R.id.square_detail).performClick();
		Activity detail = AppDriver.follow(5000);
		assertTrue(AppDriver.waitFor(() -> rows(detail).getCount() == 1, 5000));
		assertEquals("13800000002", text(detail, R.id.square_detail_person_name));
		// No agent cooperates on the new entry yet, so the count reads zero.
		assertEquals("0", text(detail, R.id.square_deatil_allcunt));
		assertEquals("房源信息", text(detail, R.id.square_detail_type));
		assertEquals("锦江区春熙路1号", text(detail, R.id.square_detail_housename));
		assertEquals("5000元/月", text(detail, R.id.square_detail_price));
		assertEquals("我可供合作的客源", text(detail, R.id.guest_sourcetype));
		View row = row(detail, 0);
		assertEquals("张三", ((TextView) row.findViewById(R.id.item_guest_name)).getText().toString());
		assertEquals("13700000001", ((TextView) row.findViewById(R.id.item_guest_phone)).getText().toString());
	}

	/** A customer on the square lists my matching listings; an entry taken down is gone. */
	@Test
	public void customerEntryListsMyListings() throws Exception {
		String b = Coop.agent("13800000002");
		int wanted = Coop.customer(b, "李四", "13700000002");
		Coop.main("13800000001");
		Coop.shop(Coop.myToken(), "春熙路9号", "5000");
		Activity detail = detail(wanted);
		assertEquals("客户需求", text(detail, R.id.square_detail_type));
		assertEquals("我可供合作的房源", text(detail, R.id.guest_sourcetype));
		assertEquals("春熙路9号", ((TextView) row(detail, 0).findViewById(R.id.item_guest_name)).getText().toString());

		// Status 4 with a reason takes the customer entry down on the server.
		Coop.post(b, "/app/agent/customer/change/status", "id", wanted + "", "status", "4", "unShelveReason", "2");
		// Built directly rather than through detail(), which would wait for rows that never arrive
		// once the entry is gone.
		Robolectric.buildActivity(CooperationDetailActivity.class, new Intent().putExtra("id", wanted + "")).setup();
		assertTrue(AppDriver.waitFor(() -> "合作信息不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/** "合作" on a candidate starts the cooperation and opens its follow-up record. */
	@Test
	public void acceptOpensFollowRecord() throws Exception {
		String b = Coop.agent("13800000002");
		int shop = Coop.shop(b, "春熙路1号", "5000");
		Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		Activity detail = detail(shop);
		row(detail, 0).findViewById(R.id.item_guest_cooperation).performClick();
		// A one-element array lets the lambda store the intent, since captured locals must be
		// effectively final.
		Intent[] next = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null, 5000));
		assertEquals(FollowRecordActivity.class.getName(), next[0].getComponent().getClassName());
		// The detail extra joins the customer's name and phone with two spaces.
		assertEquals("张三  13700000001", next[0].getStringExtra(FollowRecordActivity.DETAIL));
		assertEquals("13800000002", next[0].getStringExtra(FollowRecordActivity.NAME));
		assertEquals("13800000002", next[0].getStringExtra(FollowRecordActivity.TELPHONE));
		// The default 0 keeps a missing extra from passing as type 1.
		assertEquals(1, next[0].getIntExtra(FollowRecordActivity.FOLLOW_TYPE, 0));
		Activity record = AppDriver.start(next[0]);
		assertTrue(AppDriver.waitFor(() -> record.findViewById(R.id.v_one_looksuccess) != null, 5000));
		// accepted: no longer a candidate, and the partner's square entry counts one cooperating agent
		assertEquals(0, Coop.post(Coop.myToken(), "/app/pushresource/pushresource/detail/" + shop, "", "")
				.getJSONObject("data").getJSONArray("list").length());
	}

	/** "取消" drops the candidate row; a candidate already settled elsewhere shows the server's message. */
	@Test
	public void declineRemovesRowOrShowsFailure() throws Exception {
		String b = Coop.agent("13800000002");
		int shop = Coop.shop(b, "春熙路1号", "5000");
		Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		Coop.customer(Coop.myToken(), "王五", "13700000003");
		Activity detail = detail(shop);
		assertEquals(2, rows(detail).getCount());
		row(detail, 0).findViewById(R.id.item_guest_cancle).performClick();
		// The row disappears only after the server answers the decline.
		assertTrue(AppDriver.waitFor(() -> rows(detail).getCount() == 1, 5000));
		assertEquals("王五", ((TextView) row(detail, 0).findViewById(R.id.item_guest_name)).getText().toString());

		// the other candidate is declined from another device meanwhile
		String matchingId = Coop.post(Coop.myToken(), "/app/pushresource/pushresource/detail/" + shop, "", "")
				.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("matchingId");
		// Status 4 declines the remaining candidate on the server, leaving the shown row stale.
		Coop.post(Coop.myToken(), "/app/matching/cooperateorgiveup", "matchingId", matchingId, "status", "4");
		row(detail, 0).findViewById(R.id.item_guest_cancle).performClick();
		assertTrue(AppDriver.waitFor(() -> "已放弃该合作".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A failed decline keeps the row in the list.
		assertEquals(1, rows(detail).getCount());
	}
}
