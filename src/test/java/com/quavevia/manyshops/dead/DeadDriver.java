package com.quavevia.manyshops.dead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.volley.VolleyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers of the dead-screen tests: other agents' data on the server, the main screen as host, rows of lists. */
public class DeadDriver {

	/** Posts a form with the token header (as the app's RC stack does) and returns the reply. */
	static JSONObject post(String token, String path, String... keyValues) throws Exception {
		// AppDriver.send returns the reply body as JSON text.
		return JSONObject.parseObject(AppDriver.send("POST", token, path, keyValues));
	}

	/** Another NORMAL agent, logged in on the server only; returns its token. */
	static String otherAgent(String phone) throws Exception {
		AppDriver.registerAgent(phone, "pass1234", "NORMAL");
		return AppDriver.token(phone, "pass1234");
	}

	/** The token of the agent logged in on the app. */
	static String appToken() {
		return MyApplication.getInstance().getLoginInfo().userToken;
	}

	/** Publishes a shop as the old publish page does (Chengdu, 锦江区 春熙路 unless given); returns its id. */
	static String addShop(String token, String... keyValues) throws Exception {
		// Key/value pairs; keyValues go after these defaults, not in place of them, so a key given
		// again is posted twice.
		String[] base = {"id", "", "isAgent", "false", "cityCode", "028", "cityName", "成都", "areaCode", "510104",
				"areaName", "锦江区", "landMarkCode", "51010401", "landMarkName", "春熙路", "address", "春熙路1号",
				"shopTypeCode", "1", "area", "50"};
		String[] all = new String[base.length + keyValues.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(keyValues, 0, all, base.length, keyValues.length);
		JSONObject reply = post(token, "/app/agent/shop/add", all);
		// resultCode "0" means success; any other reply fails the test with the whole reply shown.
		if (!"0".equals(reply.getString("resultCode"))) throw new AssertionError(reply.toJSONString());
		return reply.getJSONObject("data").getString("id");
	}

	/** Logs the agent in through the login screen and opens the main screen with its lookups loaded. */
	static MainActivity loggedInMain(String phone) throws Exception {
		AppDriver.loggedIn(phone);
		// Drains every intent the login flow started, so later nextStarted calls see only what
		// this test triggers.
		while (AppDriver.nextStarted() != null) {
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity needs the area, dictionary and bussiness lookups; the wait gives them up to
		// 10 s.
		if (!AppDriver.waitFor(() -> main.app.mAreas != null && main.app.mDicts != null && main.app.bussiness != null, 10000)) {
			throw new AssertionError("lookups not loaded");
		}
		return main;
	}

	/** Adds the fragment to the activity and shows it as MainActivity's pager does. */
	static void show(FragmentActivity host, BaseFragment fragment) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once, so the fragment's views exist before showMainThread uses them.
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.showMainThread();
	}

	/** Waits for a visible view showing the text under root. */
	static View waitText(View root, String text, long millis) {
		View[] found = new View[1];
		// The one-slot array lets the lambda hand the found view back out.
		if (!AppDriver.waitFor(() -> (found[0] = AppDriver.findByText(root, text)) != null, millis)) {
			throw new AssertionError("no \"" + text + "\" in\n" + AppDriver.dump(root));
		}
		return found[0];
	}

	/** Lays the list out so all its rows are bound (a long screen). */
	public static void layoutAll(RecyclerView list) {
		// A 480 by 100000 px exact size leaves room for every row to be bound; rows taller than
		// that in total would still leave some unbound.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
	}

	/** Publishes a wanted-shop request (customer of houseType 0; type 0 rent, 1 buy) titled 锦江区+name; returns its id. */
	static String addWanted(String token, String type, String name, String... keyValues) throws Exception {
		String[] base = {"id", "", "cityCode", "028", "areaCode", "510104", "type", type, "houseType", "0",
				"customerName", name, "customerMobile", "13700000000", "status", "1", "buildingAreaStart", "50",
				"buildingAreaEnd", "200"};
		String[] all = new String[base.length + keyValues.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(keyValues, 0, all, base.length, keyValues.length);
		JSONObject reply = post(token, "/app/agent/customer/create", all);
		if (!"0".equals(reply.getString("resultCode"))) throw new AssertionError(reply.toJSONString());
		return reply.getJSONObject("data").getString("id");
	}

	/** The texts of the view id in every row of the list (laid out in full, so binding the last row may page). */
	static List<String> texts(RecyclerView list, int id) {
		layoutAll(list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			// A row without the view gives null, so its place in the list is kept.
			texts.add(t == null ? null : t.getText().toString());
		}
		return texts;
	}

	/** Waits until the list's rows show exactly these texts in the view id. */
	static void waitRows(RecyclerView list, int id, String... expected) {
		List<String> want = Arrays.asList(expected);
		// Each poll lays the list out again and rereads every row, for up to 10 s.
		if (!AppDriver.waitFor(() -> want.equals(texts(list, id)), 10000)) {
			throw new AssertionError("rows " + texts(list, id) + " instead of " + want);
		}
	}

	/** Clicks what shows the text under root as a finger would: the view itself or the row/button holding it. */
	static void click(View root, String text) {
		if (root instanceof RecyclerView) layoutAll((RecyclerView) root);
		View v = AppDriver.findByText(root, text);
		if (v == null) throw new AssertionError("no \"" + text + "\" in\n" + AppDriver.dump(root));
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		// The loop above climbed to the nearest ancestor with a click listener; if none has one,
		// the topmost view reached is clicked.
		v.performClick();
	}

	/** Lets the drawer of the screen finish sliding open or shut (frames of the fake clock). */
	static void settle(DrawerLayout drawer) {
		// 60 frames of 16 ms move the fake clock about 960 ms; computeScroll advances the drawer's
		// slide one frame each time.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	/** Clicks the button that opens the screen's side drawer, then the texts in its list one after another. */
	static void drawer(View screen, int button, String... texts) {
		DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
		screen.findViewById(button).performClick();
		settle(drawer);
		for (String text : texts) {
			click(screen.findViewById(R.id.rv_select), text);
			settle(drawer);
		}
	}

	/** Clicks the text in the popup window the screen showed last. */
	static void popup(String text) {
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
	}

	/** Waits until every request of the app's queue is answered (its reply handled on the main thread). */
	static void waitRequests(long millis) {
		com.android.volley.RequestQueue queue = VolleyManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
		int[] open = new int[1];
		// cancelAll walks the requests not yet finished; the filter only counts them
		if (!AppDriver.waitFor(() -> {
			open[0] = 0;
			// Returning false keeps every request, so nothing is cancelled.
			queue.cancelAll(r -> {
				open[0]++;
				return false;
			});
			return open[0] == 0;
		}, millis)) {
			// open holds the count from the last poll before the time ran out.
			throw new AssertionError(open[0] + " requests unanswered");
		}
	}

	/** Waits until no progress dialog shows. */
	static void waitIdle(long millis) {
		// No dialog at all counts as idle; on timeout this returns without failing.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), millis);
	}

	/** Starts the activity the intent names and returns it. */
	static Activity start(Intent intent) {
		return AppDriver.start(intent);
	}

	/** An online order placed on the platform's user side (one shop seeker); returns its id. */
	static String onlineOrder(String title, String orderType, String... keyValues) {
		java.util.Map<String, String> f = new java.util.LinkedHashMap<String, String>();
		String[] base = {"title", title, "orderType", orderType, "property", "0", "areaCode", "510104", "functionName", "餐饮",
				"expectArea", "50-100", "expectPrice", "8000", "nickName", "张先生", "userMobile", "13512345678", "userChat", "u100"};
		// Pairs go into a LinkedHashMap, so a key in keyValues replaces the default in place; an
		// odd-length array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < base.length; i += 2) f.put(base[i], base[i + 1]);
		for (int i = 0; i < keyValues.length; i += 2) f.put(keyValues[i], keyValues[i + 1]);
		return String.valueOf(backend.BackendServer.addOnlineOrder(f));
	}

	/** The bound row of the list showing the text (the list laid out long), or null. */
	static View row(RecyclerView list, String text) {
		layoutAll(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Returns the first row holding the text.
			if (AppDriver.findByText(list.getChildAt(i), text) != null) return list.getChildAt(i);
		}
		return null;
	}

	/** Writes a small PNG as a camera or gallery would. */
	static File png(File file, int color) throws Exception {
		com.quavevia.manyshops.account.Steps.writePng(file, color);
		return file;
	}
}
