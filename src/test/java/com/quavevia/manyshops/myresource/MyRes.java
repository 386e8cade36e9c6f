package com.quavevia.manyshops.myresource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.fragment.MyResourceFragment;
import com.quavevia.manyshops.fragment.MySourceListFragment;
import com.quavevia.manyshops.fragment.PersonResourceFragment;
import com.quavevia.manyshops.util.SharedPreUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** Helpers for the tests of the fourth tab (my listings / my customers). */
public class MyRes {

	/** Logs in a new agent and opens the main screen on its fourth tab, with both lists loaded. */
	static MainActivity openTab(String phone, Runnable seed) throws Exception {
		AppDriver.loggedIn(phone);
		if (seed != null) seed.run();
		while (AppDriver.nextStarted() != null) ;
		// setup() runs the activity through create, start and resume before the tab is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.run(300);
		((RadioButton) main.findViewById(R.id.radio3)).performClick();
		// Both child lists must have views before any test touches them; a fragment without a view
		// counts as not ready.
		AppDriver.waitFor(() -> listings(main) != null && customers(main) != null, 5000);
		AppDriver.run(500);
		return main;
	}

	/**
	 * Null until the main screen has added the tab's fragment.
	 */
	static MyResourceFragment tab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyResourceFragment) return (MyResourceFragment) f;
		}
		return null;
	}

	private static PullToRefreshListView list(MainActivity main, Class<?> type) {
		MyResourceFragment tab = tab(main);
		// getFragments can be null before any child is added; returning null lets the caller's
		// waitFor poll again.
		if (tab == null || tab.getChildFragmentManager().getFragments() == null) return null;
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return (PullToRefreshListView) f.getView().findViewById(R.id.follow_list);
			}
		}
		return null;
	}

	static PullToRefreshListView listings(MainActivity main) {
		return list(main, MySourceListFragment.class);
	}

	static PullToRefreshListView customers(MainActivity main) {
		return list(main, PersonResourceFragment.class);
	}

	/** Rows in the list's adapter. */
	static int count(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// Adapter rows only, e.g. getCount 12 with one header and one footer gives 10.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row view shown for the item at position (scrolled into view). */
	static View row(PullToRefreshListView list, int position) {
		ListView lv = list.getRefreshableView();
		// position is an adapter position; the header rows come first in the ListView.
		return row(lv, position + lv.getHeaderViewsCount());
	}

	static View row(AbsListView lv, int index) {
		// Selecting scrolls the row into view so a child exists; getChildAt is relative to the
		// first visible row, e.g. index 15 with 12 first visible gives child 3.
		lv.setSelection(index);
		AppDriver.run(50);
		return lv.getChildAt(index - lv.getFirstVisiblePosition());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Pulls the list down with a finger to refresh it and waits for the reply. */
	public static void refresh(PullToRefreshListView list) {
		// Synthetic drag: down at y 10, twenty moves 30 px apart every 10 ms to y 610, up at
		// t+300, a 600 px pull in all.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 610, 0));
		// Without this check the wait below would pass at once, because a list that never started
		// refreshing is already "not refreshing".
		if (!list.isRefreshing()) throw new AssertionError("pull did not start a refresh");
		AppDriver.waitFor(() -> !list.isRefreshing(), 5000);
		AppDriver.run(100);
	}

	/** Scrolls to the list's end and lets the scroll settle, as a fling to the bottom does. */
	public static void scrollToEnd(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// the footer (loading layout) is not selectable: select the last row
		lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
		AppDriver.run(50);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppDriver.run(500);
	}

	/** Opens the tab's "+" menu and taps one of its buttons; returns the activity the app started. */
	static Activity menu(MainActivity main, int buttonId) {
		tab(main).getView().findViewById(R.id.right_btn).performClick();
		AppDriver.run(100);
		// The "+" menu opens in its own window; the last window view is the one just shown.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		windows.get(windows.size() - 1).findViewById(buttonId).performClick();
		Activity form = AppDriver.follow(3000);
		// every start is also logged as "for result": drop it so nextForResult sees only the form's pickers
		while (shadowOf(main).getNextStartedActivityForResult() != null) ;
		return form;
	}

	/** Waits for the caller to open a picker for a result, starts it and returns its intent. */
	static ShadowActivity.IntentForResult nextForResult(Activity caller) {
		// A one-slot array, because the lambda can only capture effectively final locals.
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// The predicate both polls and keeps the intent it found.
		AppDriver.waitFor(() -> (next[0] = shadowOf(caller).getNextStartedActivityForResult()) != null, 5000);
		return next[0];
	}

	/** Taps row index of the picker (PopWindowActivity) the caller opened and hands the result back. */
	static void pick(Activity caller, int index) {
		ShadowActivity.IntentForResult request = nextForResult(caller);
		Activity picker = AppDriver.start(request.intent);
		ListView lv = (ListView) picker.findViewById(R.id.activtiy_popwindows_list);
		// Builds the row view from the adapter and passes the index as both position and id.
		lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
		// The picker sets its result when tapped; it reaches the caller only through
		// receiveResult.
		returnResult(caller, request.intent, picker);
	}

	/** Gives the caller the result the finished activity set. */
	static void returnResult(Activity caller, Intent request, Activity finished) {
		// Results are not delivered on their own in the test; receiveResult calls the caller's
		// onActivityResult.
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		AppDriver.run(100);
	}

	/** Searches the building picker the caller opened and picks the named building. */
	static void pickBuilding(Activity caller, String search, String name) {
		ShadowActivity.IntentForResult request = nextForResult(caller);
		Activity picker = AppDriver.start(request.intent);
		type(picker, R.id.merchant_content, search);
		ListView lv = (ListView) picker.findViewById(R.id.merchant_list);
		// -1 means not found yet; every poll rescans the adapter as the search reply arrives, and
		// with duplicate names the last match wins.
		int[] at = {-1};
		AppDriver.waitFor(() -> {
			if (lv.getAdapter() == null) return false;
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				if (name.equals(lv.getAdapter().getItem(i))) at[0] = i;
			}
			return at[0] >= 0;
		}, 5000);
		lv.performItemClick(lv.getAdapter().getView(at[0], null, lv), at[0], at[0]);
		returnResult(caller, request.intent, picker);
	}

	/** Adds one photo through the form's add tile: gallery pick, crop, upload; waits for the new tile. */
	static void addPhoto(Activity form) throws Exception {
		GridView grid = (GridView) form.findViewById(R.id.add_imags_grid);
		int tiles = grid.getAdapter().getCount();
		// The add tile is always the last tile, e.g. 3 tiles means index 2.
		MyRes.row(grid, tiles - 1).findViewById(R.id.upload_image).performClick();
		Activity chooser = AppDriver.follow(3000);
		AppDriver.findByText(chooser.getWindow().getDecorView(), "从相册选择").performClick();

		// A real file, so both the gallery result and the crop request can point at its file URI.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Steps.writePng(png, Color.BLUE);
		ShadowActivity.IntentForResult gallery = nextForResult(form);
		// The form first asks for a pick, then for a crop of the picked URI; results must come
		// back in that order.
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ShadowActivity.IntentForResult crop = nextForResult(form);
		assertEquals(Uri.fromFile(png), crop.intent.getData());
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(png.getPath())));
		// The upload is done once exactly one tile has been added.
		AppDriver.waitFor(() -> grid.getAdapter().getCount() == tiles + 1, 5000);
	}

	/** Posts a form to the server replacement as the logged-in agent; returns data.id of the reply, or -1. */
	static int post(String path, String... keyValues) {
		JSONObject data = data(path, keyValues);
		// -1 when the reply has no data object or no id in it.
		return data == null ? -1 : data.optInt("id", -1);
	}

	/** Posts a form to the server replacement as the logged-in agent; returns the reply's data object. */
	static JSONObject data(String path, String... keyValues) {
		try {
			// Uses the token the login stored under "token", so posts go out as the app's user.
			JSONObject reply = new JSONObject(AppDriver.send("POST", SharedPreUtil.getStringData(RuntimeEnvironment.getApplication(), "token"), path, keyValues));
			// Any resultCode but "0" fails with the whole reply; AssertionError is not an
			// Exception, so the catch below lets it through unwrapped.
			if (!"0".equals(reply.getString("resultCode"))) throw new AssertionError(reply.toString());
			return reply.optJSONObject("data");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
