package com.quavevia.manyshops.me;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.SplashActivity;
import com.quavevia.manyshops.util.SharedPreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Helpers of the drawer and settings tests: the main screen after a real login, drawer taps, the server as another agent. */
class MeDriver {

	/** A NORMAL agent logs in through the login screen; the next start opens the main screen, returned once its loads are done. */
	static MainActivity main(String phone) throws Exception {
		AppDriver.loggedIn(phone);
		// Each nextStarted call removes one queued start; draining here keeps follow below from
		// returning a screen the login asked for.
		while (AppDriver.nextStarted() != null) {
			// drop what the login asked for
		}
		// Otherwise toasts from the login would be read by later toast checks.
		ShadowToast.reset();
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = (MainActivity) AppDriver.follow(5000);
		// The main screen's loads are done once its latest dialog is gone or hidden; null means no
		// dialog was ever shown.
		AppDriver.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		}, 5000);
		// Draining again means a test's first nextStarted sees only starts caused by its own
		// actions.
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
		return AppDriver.token(phone, password);
	}

	/** Posts a form to the server replacement as the agent with the token; returns the parsed reply. */
	static JSONObject post(String token, String path, String... keyValues) throws Exception {
		return JSONObject.parseObject(AppDriver.send("POST", token, path, keyValues));
	}
}
