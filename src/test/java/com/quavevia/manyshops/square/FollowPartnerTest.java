/*
 * Robolectric tests of the follow-up record screen for a cooperation that joins my customer with
 * agent b's shop. They cover the partner-status area at its bottom, the dialog its link opens, and
 * the detail screens opened from its two resource links. `cooperation()` fills the shared fields
 * `b`, `shop` and `main`, which the tests then use; `matchedShopOfARentRequest` sets `b` and
 * `main` itself, with the roles reversed. `soldDialog` clicks the bottom link and waits up to 5 s
 * for the dialog that the link opens.
 */
package com.quavevia.manyshops.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.follow.FollowRecordActivity;
import com.quavevia.manyshops.activity.follow.ReportActivity;
import com.quavevia.manyshops.activity.follow.followDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** What the record screen shows of the partner: take-down reason, assessment, matched resources. */
@RunWith(RobolectricTestRunner.class)
public class FollowPartnerTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Agent b's token, set by `cooperation()` or by the rent-request test.
	 */
	private String b;
	/**
	 * Only `cooperation()` sets this; `takeDownReasonReportOrEnd` uses it to take the same shop
	 * down.
	 */
	private int shop;
	private MainActivity main;

	/** I take b's shop for my customer; returns the matching id. */
	private int cooperation() throws Exception {
		b = Coop.agent("13800000002");
		shop = Coop.shop(b, "春熙路1号", "5000");
		main = Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		// The returned matching id belongs to my customer 张三 on b's shop.
		return Coop.cooperate(Coop.myToken(), shop);
	}

	/** Taps the bottom "查看…>>" link and returns the dialog it opens. */
	private static Dialog soldDialog(FollowRecordActivity rec) {
		rec.findViewById(R.id.sold_why).performClick();
		AppDriver.waitFor(() -> Follow.dialog() != null, 5000);
		return Follow.dialog();
	}

	/** The partner took the shop down: its reason, with 举报 or 结束合作 (agreeing the failure). */
	@Test
	public void takeDownReasonReportOrEnd() throws Exception {
		int match = cooperation();
		Follow.act(Coop.myToken(), match, 1, 1);
		Follow.confirm(b, match);
		// Taking the shop down with status 4 is what the record then reports as a failure at 带看.
		Coop.post(b, "/app/agent/shop/changStatus", "id", shop + "", "status", "4", "unShelveReason", "2");
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		assertTrue(Follow.text(Follow.dialog(), R.id.message_content).endsWith("对带看环节进行失败操作,您是否确认？"));
		// The left button closes the prompt without confirming, as
		// `FollowRecordTest.confirmDialogNoThenYes` shows, so the status area is then checked on
		// an unconfirmed change.
		Follow.dialog().findViewById(R.id.dialog_btnleft).performClick();
		assertEquals("合作方资源已下架", Follow.text(rec, R.id.sold_desc));
		assertEquals("查看原因>>", Follow.text(rec, R.id.sold_why));

		Dialog d = soldDialog(rec);
		assertEquals("下架原因", Follow.text(d, R.id.message_title));
		// The dialog shows the reason text for the `unShelveReason` code posted above.
		assertEquals("已成交", Follow.text(d, R.id.message_content));
		// This start is discarded, so the `nextStarted` after the 举报 click reads the report
		// screen.
		AppDriver.nextStarted();
		d.findViewById(R.id.dialog_btnleft).performClick(); // 举报
		assertEquals(ReportActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

		// A new dialog is opened for the right button after 举报 has been tried.
		d = soldDialog(rec);
		assertEquals("操作成功", Steps.toastAfterClick(d.findViewById(R.id.dialog_btnright))); // 结束合作
		// Ending the cooperation leaves my process at status 0, and b's view has no pending change
		// but is "normal".
		assertEquals(0, Follow.process(Coop.myToken(), match).getJSONObject("businessProcess").getInt("status"));
		assertTrue(Follow.process(b, match).getJSONObject("map").has("normal"));
	}

	/** After my own rating at the last step, "查看评论>>" shows the partner's assessment. */
	@Test
	public void assessmentAfterLastStep() throws Exception {
		int match = cooperation();
		// Steps 1 to 4 each succeed on my side and are confirmed by b, which brings the match to
		// the rating step.
		for (int step = 1; step <= 4; step++) {
			Follow.act(Coop.myToken(), match, step, 1);
			Follow.confirm(b, match);
		}
		// Agent b rates at step 5 with level "4" and a comment; his comment is what the dialog
		// shows later.
		Follow.act(b, match, 5, 1, "4", "合作愉快");
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		assertEquals(null, rec.findViewById(R.id.sold_why)); // not before I rate
		((RatingBar) rec.findViewById(R.id.three_ratbar)).setRating(5);
		((TextView) rec.findViewById(R.id.three_content)).setText("很专业");
		assertEquals("操作成功", Steps.toastAfterClick(rec.findViewById(R.id.three_submit)));
		assertEquals("合作方已完成评论", Follow.text(rec, R.id.sold_desc));
		assertEquals("查看评论>>", Follow.text(rec, R.id.sold_why));

		Dialog d = soldDialog(rec);
		assertEquals("合作方评价", Follow.text(d, R.id.message_title));
		assertEquals("合作愉快", Follow.text(d, R.id.message_content));
		assertEquals("5", Coop.post(b, "/app/agent/info/sincerity").getJSONObject("data")
				.getJSONArray("agentEvaluations").getJSONObject(0).getString("evaluateLevel"));
	}

	/** The record's address link shows my customer, the partner link the partner's shop. */
	@Test
	public void matchedResources() throws Exception {
		cooperation();
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		rec.findViewById(R.id.fd_house_address_detail).performClick();
		// `follow` returns the activity that the click started, waiting up to 3000 ms.
		Activity mine = AppDriver.follow(3000);
		assertTrue(mine instanceof followDetailActivity);
		// The detail screen fills its fields asynchronously, so it waits for the type before
		// reading the rest.
		AppDriver.waitFor(() -> "客户需求".equals(Follow.text(mine, R.id.square_detail_type)), 5000);
		assertEquals("客户需求", Follow.text(mine, R.id.square_detail_type));
		// Neither range is passed above, so both come from what `Coop.customer` creates.
		assertEquals("1000~10000元/月", Follow.text(mine, R.id.square_detail_price));
		assertEquals("50~200m²", Follow.text(mine, R.id.square_detail_area));

		rec.findViewById(R.id.record_resource_person_detail).performClick();
		Activity theirs = AppDriver.follow(3000);
		// The partner's screen is waited on through its source field; the address shows with a
		// district prefix before the street address given above.
		AppDriver.waitFor(() -> "商铺".equals(Follow.text(theirs, R.id.square_detail_source)), 5000);
		assertEquals("房源信息", Follow.text(theirs, R.id.square_detail_type));
		assertEquals("锦江区春熙路1号", Follow.text(theirs, R.id.square_detail_housename));
		assertEquals("5000元/月", Follow.text(theirs, R.id.square_detail_price));
		assertEquals("出租", Follow.text(theirs, R.id.square_detail_dealtype));
	}

	/** Agent b's rent request taken with my shop; the record's address link shows my shop with its rent. */
	@Test
	public void matchedShopOfARentRequest() throws Exception {
		b = Coop.agent("13800000002");
		int wanted = Coop.customer(b, "李四", "13700000002");
		main = Coop.main("13800000001");
		Coop.shop(Coop.myToken(), "春熙路1号", "5000");
		Coop.cooperate(Coop.myToken(), wanted);
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		rec.findViewById(R.id.fd_house_address_detail).performClick();
		Activity mine = AppDriver.follow(3000);
		AppDriver.waitFor(() -> "商铺".equals(Follow.text(mine, R.id.square_detail_source)), 5000);
		assertEquals("出租", Follow.text(mine, R.id.square_detail_dealtype));
		assertEquals("5000元/月", Follow.text(mine, R.id.square_detail_price));
	}

	/** The matched resources with the connection lost: the detail screen tells so and closes its loading dialog. */
	@Test
	public void matchedResourcesOffline() throws Exception {
		cooperation();
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		// The record has already loaded, so only the detail screen's own request fails.
		BackendServer.stop();
		// Records the toast count beforehand, so any toast shown from here on meets the wait
		// below.
		int toasts = ShadowToast.shownToastCount();
		rec.findViewById(R.id.fd_house_address_detail).performClick();
		assertTrue(AppDriver.follow(3000) instanceof followDetailActivity);
		assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
		// The latest dialog is the detail screen's loading dialog, which must be closed after the
		// failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
