package com.quavevia.manyshops.me;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.SplashActivity;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;
import com.quavevia.manyshops.util.SharedPreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Helpers of the drawer and settings tests: the main screen after a real login, drawer taps, the server as another agent. */
class MeDriver {

	/** A NORMAL agent logs in through the login screen; the next start opens the main screen, returned once its loads are done. */
	static MainActivity main(String phone) throws Exception {
		AppDriver.loggedIn(phone);
		while (AppDriver.nextStarted() != null) {
			// drop what the login asked for
		}
		ShadowToast.reset();
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = (MainActivity) AppDriver.follow(5000);
		AppDriver.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		}, 5000);
		while (AppDriver.nextStarted() != null) {
			// nothing else is wanted from the start
		}
		return main;
	}

	/** Taps a view of the screen and starts the activity the app asks for. */
	static Activity open(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return AppDriver.follow(5000);
	}

	/** The token the app stored at login. */
	static String appToken() {
		return SharedPreUtil.getStringData(RuntimeEnvironment.getApplication(), "token");
	}

	/** Logs an agent in on the server directly (as another device would) and returns its token. */
	static String serverLogin(String phone, String password) throws Exception {
		String reply = AppDriver.post("/app/agent/auth/agentLogin",
				"userName", CipherUtils.encrypt(phone, RSACipherHelper.getInstance()),
				"userPassword", CipherUtils.encrypt(password, RSACipherHelper.getInstance()));
		return JSONObject.parseObject(reply).getJSONObject("data").getString("userToken");
	}

	/** Posts a form to the server replacement as the agent with the token; returns the parsed reply. */
	static JSONObject post(String token, String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (i > 0) body.append('&');
			body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.agency.example" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.setRequestProperty("appUserToken", token);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
			return JSONObject.parseObject(sc.useDelimiter("\\A").next());
		}
	}
}
