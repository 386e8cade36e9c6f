package com.quavevia.manyshops.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.follow.FollowRecordActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow-up record of a cooperation I joined (my customer for the partner's shop). */
@RunWith(RobolectricTestRunner.class)
public class FollowRecordTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Agent b's token, set by `cooperation()`.
	 */
	private String b;
	private MainActivity main;

	/** I take b's shop for my customer(s); returns the matching id of the first. */
	private int cooperation(String... moreCustomers) throws Exception {
		b = Coop.agent("13800000002");
		int shop = Coop.shop(b, "春熙路1号", "5000");
		main = Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001");
		int match = Coop.cooperate(Coop.myToken(), shop);
		// Each extra customer shares one phone number and is put on the same shop; only the first
		// match id is returned, so a test that reaches the second uses `first + 1`.
		for (String name : moreCustomers) {
			Coop.customer(Coop.myToken(), name, "13700000009");
			Coop.cooperate(Coop.myToken(), shop);
		}
		return match;
	}

	private static JSONObject seenBy(String token, int match) throws Exception {
		return Follow.process(token, match).getJSONObject("map");
	}

	/** "跟进记录" of a joined cooperation; 约带看 success waits for the partner, who is asked to confirm it. */
	@Test
	public void advanceStep() throws Exception {
		int match = cooperation();
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		assertEquals("13800000002", Follow.text(rec, R.id.record_resource_person_name));
		assertEquals("张三  13700000001", Follow.text(rec, R.id.fd_houseaddress));
		rec.findViewById(R.id.follow_record_call).performClick();
		// The call button starts an intent whose data is a `tel:` URI for the partner's phone.
		assertEquals("tel:13800000002", AppDriver.nextStarted().getDataString());
		assertEquals("攻城狮正在研发中...", Steps.toastAfterClick(rec.findViewById(R.id.foll_record_chat)));
		// A step-1 success goes to the partner for confirmation, yet the screen moves straight on
		// to the 带看 panel.
		assertEquals("等待对方确认", Steps.toastAfterClick(rec.findViewById(R.id.v_one_looksuccess)));
		assertNotNull(rec.findViewById(R.id.two_success)); // on to 带看
		// Agent b now has a "confirm" entry for step 1 with status 1.
		JSONObject change = seenBy(b, match).getJSONObject("confirm");
		assertEquals(1, change.getInt("step"));
		assertEquals(1, change.getInt("status"));
	}

	/** The partner's change asks for confirmation: "取消" leaves it pending, "确认" takes it over. */
	@Test
	public void confirmDialogNoThenYes() throws Exception {
		int match = cooperation();
		Follow.act(b, match, 1, 1);
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		Dialog d = Follow.dialog();
		assertEquals("待处理消息", Follow.text(d, R.id.message_title));
		assertTrue(Follow.text(d, R.id.message_content).endsWith("对约带看环节进行成功操作,您是否确认？"));
		// While the dialog is open, the bottom bar already shows the partner's pending step and
		// outcome.
		assertEquals("流程记录：成功", Follow.text(rec, R.id.buttom_stuts));
		assertEquals("约带看", Follow.text(rec, R.id.buttom_step));
		d.findViewById(R.id.dialog_btnleft).performClick();
		assertFalse(d.isShowing());
		// After 取消 the change stays open, and b's view reads "wait".
		assertTrue(seenBy(b, match).has("wait"));

		// Reopening the record brings the same dialog back; its right button confirms.
		rec = Follow.record(main, 1, 0);
		assertEquals("操作成功", Steps.toastAfterClick(Follow.dialog().findViewById(R.id.dialog_btnright)));
		assertNotNull(rec.findViewById(R.id.two_success));
		assertTrue(seenBy(b, match).has("normal"));
		// My own process takes over step 1 from b's confirmed change.
		assertEquals(1, Follow.process(Coop.myToken(), match).getJSONObject("businessProcess").getInt("step"));
	}

	/** 约带看 failed keeps the panel and is a failure for the partner; cancelled leads to the rating panel. */
	@Test
	public void stepOneFailedOrCancelled() throws Exception {
		int first = cooperation("王五");
		// Which of the two groups holds 张三 is not fixed, so its index is found from the group
		// text, and `1 - zs` picks the other one.
		int zs = Follow.text(Follow.group(Follow.list(main, 1), 0), R.id.follow_detail).contains("张三") ? 0 : 1;
		FollowRecordActivity failed = Follow.record(main, 1, zs);
		assertEquals("张三  13700000001", Follow.text(failed, R.id.fd_houseaddress));
		assertEquals("等待对方确认", Steps.toastAfterClick(failed.findViewById(R.id.v_one_lookfalse)));
		// After a step-1 failure the same panel stays, so the failure button is still there.
		assertNotNull(failed.findViewById(R.id.v_one_lookfalse));
		// A failure reaches b as a change with status 0.
		assertEquals(0, seenBy(b, first).getJSONObject("confirm").getInt("status"));

		FollowRecordActivity cancelled = Follow.record(main, 1, 1 - zs);
		assertEquals("王五  13700000009", Follow.text(cancelled, R.id.fd_houseaddress));
		assertEquals("等待对方确认", Steps.toastAfterClick(cancelled.findViewById(R.id.v_one_lookcancle)));
		// A cancelled step 1 skips ahead to the rating panel.
		assertNotNull(cancelled.findViewById(R.id.three_submit));
		// Counts on the second match id being one more than the first.
		assertEquals(0, seenBy(b, first + 1).getJSONObject("confirm").getInt("status"));
	}

	/** Agreeing the partner's 带看 failed offers a report; the reasons count against the partner, then I rate. */
	@Test
	public void failThenReportAndRate() throws Exception {
		int match = cooperation();
		Follow.act(Coop.myToken(), match, 1, 1);
		Follow.confirm(b, match);
		// With step 1 done and confirmed, b reports 带看 as failed, with status 0.
		Follow.act(b, match, 2, 0);
		FollowRecordActivity rec = Follow.record(main, 1, 0);
		assertTrue(Follow.text(Follow.dialog(), R.id.message_content).endsWith("对带看环节进行失败操作,您是否确认？"));
		// The prompt is closed without confirming, and then my own fail button is pressed on the
		// 带看 panel.
		Follow.dialog().findViewById(R.id.dialog_btnleft).performClick();
		assertNull(Follow.dialog());
		assertEquals("操作成功", Steps.toastAfterClick(rec.findViewById(R.id.two_fail)));
		assertEquals(View.VISIBLE, rec.findViewById(R.id.two_report_item).getVisibility());

		rec.findViewById(R.id.two_reb_yes).performClick();
		// Reports with the reasons at positions 0 and 3; each one chosen raises its counter on b's
		// record to "1".
		Follow.report(rec, 0, 3); // 虚假房源, 带看爽约
		// Submitting the report brings up the rating panel, which is waited on before the counts
		// are read.
		AppDriver.waitFor(() -> rec.findViewById(R.id.three_submit) != null, 5000);
		JSONObject record = Coop.post(b, "/app/agent/info/sincerity").getJSONObject("data");
		assertEquals("1", record.getString("shamHouseNum"));
		assertEquals("1", record.getString("viewMissNum"));

		((RatingBar) rec.findViewById(R.id.three_ratbar)).setRating(2);
		((TextView) rec.findViewById(R.id.three_content)).setText("带看爽约");
		assertEquals("操作成功", Steps.toastAfterClick(rec.findViewById(R.id.three_submit)));
		// My rating and comment become b's first evaluation.
		JSONObject rated = Coop.post(b, "/app/agent/info/sincerity").getJSONObject("data")
				.getJSONArray("agentEvaluations").getJSONObject(0);
		assertEquals("2", rated.getString("evaluateLevel"));
		assertEquals("带看爽约", rated.getString("evaluateInfo"));
	}
}
