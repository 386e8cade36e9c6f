package com.quavevia.manyshops.dead;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Helpers of the dead-screen tests: other agents' data on the server, the main screen as host, rows of lists. */
class DeadDriver {

	/** Posts a form with the token header (as the app's RC stack does) and returns the reply. */
	static JSONObject post(String token, String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (i > 0) body.append('&');
			body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.shops.example" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (token != null) c.setRequestProperty("appUserToken", token);
		c.setRequestProperty("cityCode", "028");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
			return JSONObject.parseObject(sc.useDelimiter("\\A").next());
		}
	}

	/** Another NORMAL agent, logged in on the server only; returns its token. */
	static String otherAgent(String phone) throws Exception {
		AppDriver.registerAgent(phone, "pass1234", "NORMAL");
		return post(null, "/app/agent/auth/agentLogin",
				"userName", CipherUtils.encrypt(phone, RSACipherHelper.getInstance()),
				"userPassword", CipherUtils.encrypt("pass1234", RSACipherHelper.getInstance()))
				.getJSONObject("data").getString("userToken");
	}

	/** The token of the agent logged in on the app. */
	static String appToken() {
		return MyApplication.getInstance().getLoginInfo().userToken;
	}

	/** Publishes a shop as the old publish page does (Chengdu, 锦江区 春熙路 unless given); returns its id. */
	static String addShop(String token, String... keyValues) throws Exception {
		String[] base = {"id", "", "isAgent", "false", "cityCode", "028", "cityName", "成都", "areaCode", "510104",
				"areaName", "锦江区", "landMarkCode", "51010401", "landMarkName", "春熙路", "address", "春熙路1号",
				"shopTypeCode", "1", "area", "50"};
		String[] all = new String[base.length + keyValues.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(keyValues, 0, all, base.length, keyValues.length);
		JSONObject reply = post(token, "/app/agent/shop/add", all);
		if (!"0".equals(reply.getString("resultCode"))) throw new AssertionError(reply.toJSONString());
		return reply.getJSONObject("data").getString("id");
	}

	/** Logs the agent in through the login screen and opens the main screen with its lookups loaded. */
	static MainActivity loggedInMain(String phone) throws Exception {
		AppDriver.loggedIn(phone);
		while (AppDriver.nextStarted() != null) {
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (!AppDriver.waitFor(() -> main.app.mAreas != null && main.app.mDicts != null && main.app.bussiness != null, 10000)) {
			throw new AssertionError("lookups not loaded");
		}
		return main;
	}

	/** Adds the fragment to the activity and shows it as MainActivity's pager does. */
	static void show(FragmentActivity host, BaseFragment fragment) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.showMainThread();
	}

	/** Waits for a visible view showing the text under root. */
	static View waitText(View root, String text, long millis) {
		View[] found = new View[1];
		if (!AppDriver.waitFor(() -> (found[0] = AppDriver.findByText(root, text)) != null, millis)) {
			throw new AssertionError("no \"" + text + "\" in\n" + AppDriver.dump(root));
		}
		return found[0];
	}

	/** Lays the list out so all its rows are bound (a long screen). */
	static void layoutAll(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
	}

	/** Waits until no progress dialog shows. */
	static void waitIdle(long millis) {
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), millis);
	}

	/** Starts the activity the intent names and returns it. */
	static Activity start(Intent intent) {
		return AppDriver.start(intent);
	}

	/** Writes a small PNG as a camera or gallery would. */
	static File png(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
