package com.quavevia.manyshops.square;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.follow.FollowRecordActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the follow-up tests (tab 跟进管理): lists, the record screen, the partner's process on the server. */
class Follow {

	/**
	 * The matching id is appended to this path.
	 */
	static final String RUNNING = "/app/businessprocess/process/running/";

	/** Page 0 (我发起的合作) or 1 (我参与的合作) of the follow-up tab, once its first reply is shown. */
	static PullToRefreshListView list(MainActivity main, int page) {
		// Clicking the tab again is harmless, so every call can start here.
		main.findViewById(R.id.radio2).performClick();
		PullToRefreshListView[] list = new PullToRefreshListView[1];
		AppDriver.waitFor(() -> {
			View tab = Coop.tab(main, 2);
			if (tab == null) return false;
			ViewPager pager = (ViewPager) tab.findViewById(R.id.follow_viewPager);
			Fragment f = pager.getAdapter() == null ? null : ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
			list[0] = f == null || f.getView() == null ? null : (PullToRefreshListView) f.getView().findViewById(R.id.follow_list);
			// An empty page never satisfies this; after the timeout, whatever was last found is
			// returned, possibly null.
			return list[0] != null && count(list[0]) > 0;
		}, 5000);
		return list[0];
	}

	static int count(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row of group i (one of my listings/customers) as the list shows it. */
	static View group(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		// Builds the row from the adapter past the header rows, without scrolling.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The row of partner j inside a group row. */
	static View partner(View group, int j) {
		ListView nested = (ListView) group.findViewById(R.id.itme_follow_list);
		return nested.getAdapter().getView(j, null, nested);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps 跟进记录 of the first partner of group i on the page and opens the record once loaded. */
	static FollowRecordActivity record(MainActivity main, int page, int i) {
		// Only the first partner of the group is opened.
		partner(group(list(main, page), i), 0).findViewById(R.id.item_follow_detail_record).performClick();
		FollowRecordActivity record = (FollowRecordActivity) AppDriver.follow(3000);
		// The record has loaded once record_view has children; the short run lets the rest settle.
		AppDriver.waitFor(() -> ((android.view.ViewGroup) record.findViewById(R.id.record_view)).getChildCount() > 0, 5000);
		AppDriver.run(200);
		return record;
	}

	/** The DialogForResult dialog showing, or null. */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Another kind of dialog, or one already closed, gives null.
		return d != null && d.isShowing() && d.findViewById(R.id.message_title) != null ? d : null;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The agent's process as its record screen loads it: {businessProcess, map, status}. */
	static JSONObject process(String token, int match, String... kv) throws Exception {
		JSONObject reply = Coop.post(token, RUNNING + match, kv);
		// Fails with the server's resultInfo when resultCode is not "0".
		if (!"0".equals(reply.getString("resultCode"))) throw new AssertionError(reply.getString("resultInfo"));
		return reply.getJSONObject("data");
	}

	/** The agent records a step's success (1) or failure (0), with an optional score and comment. */
	static void act(String token, int match, int step, int status, String... scoreAssess) throws Exception {
		// The process id is fetched fresh on every call, so it follows whatever the server
		// currently holds.
		String id = process(token, match).getJSONObject("businessProcess").getString("id");
		// A missing score or assess goes out as an empty value.
		String[] kv = {"id", id, "step", step + "", "status", status + "", "first", "NO",
				"score", scoreAssess.length > 0 ? scoreAssess[0] : "", "assess", scoreAssess.length > 1 ? scoreAssess[1] : ""};
		process(token, match, kv);
	}

	/** The agent confirms the other side's change in its confirm dialog. */
	static void confirm(String token, int match) throws Exception {
		// map.confirm holds the other side's pending change; sending back its own step and status
		// confirms it.
		JSONObject other = process(token, match).getJSONObject("map").getJSONObject("confirm");
		process(token, match, "id", other.getString("id"), "step", other.getString("step"), "status",
				other.getString("status"), "first", "NO");
	}

	/** The report screen picks the reasons at the positions and submits; its result goes back to the record. */
	static void report(Activity record, int... positions) {
		Intent started = AppDriver.nextStarted();
		Activity report = AppDriver.start(started);
		android.widget.GridView grid = (android.widget.GridView) report.findViewById(R.id.report_grid);
		for (int p : positions) grid.getAdapter().getView(p, null, grid).performClick();
		report.findViewById(R.id.report_submit).performClick();
		// The report's result reaches the record only through receiveResult.
		shadowOf(record).receiveResult(started, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
	}
}
