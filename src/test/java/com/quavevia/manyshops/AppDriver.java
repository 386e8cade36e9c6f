package com.quavevia.manyshops;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import backend.BackendServer;

import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper: runs the main looper in real time (Volley answers and the app's own threads
 * arrive while it waits) and follows the activities the app starts, as a device would.
 */
public class AppDriver {

	/** Idles the main looper until the condition holds or the time runs out. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> done, long millis) {
		// This uses the real clock, so Volley replies and the app's threads can arrive during the
		// wait.
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				// The condition is checked once more after each idle. It counts even on the round
				// that passes the deadline.
				if (done.call()) return true;
				if (System.currentTimeMillis() > end) return false;
				// Sleeping briefly gives background threads time to post to the looper.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles the main looper for the given real time. */
	public static void run(long millis) {
		// The condition is never true, so this always idles for the full time.
		waitFor(() -> false, millis);
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		// Robolectric removes the intent it returns, so each start is seen only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Creates, starts and resumes the activity of the intent, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			// The intent needs an explicit component. An implicit one has no class name here.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, postCreate, resume and visible, as the system does.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the app to start another activity and starts it. */
	public static Activity follow(long millis) {
		Intent[] next = new Intent[1];
		// A one-slot array carries the intent out of the lambda, which can only capture
		// effectively final locals.
		if (!waitFor(() -> (next[0] = nextStarted()) != null, millis)) return null;
		return start(next[0]);
	}

	/** The visible view tree: class, id name and text, one view a line. */
	public static String dump(View v) {
		StringBuilder sb = new StringBuilder();
		dump(v, 0, sb);
		return sb.toString();
	}

	private static void dump(View v, int depth, StringBuilder sb) {
		// GONE and INVISIBLE subtrees are skipped entirely.
		if (v.getVisibility() != View.VISIBLE) return;
		for (int i = 0; i < depth; i++) sb.append("  ");
		sb.append(v.getClass().getSimpleName());
		// NO_ID (-1) is left out. An id with no resource name is printed as a number.
		if (v.getId() > 0) {
			try {
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				sb.append(" #").append(v.getId());
			}
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// The hint is shown only when the text is empty.
			if (t.getText().length() > 0) sb.append(" \"").append(t.getText()).append('"');
			else if (t.getHint() != null) sb.append(" hint=\"").append(t.getHint()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
		}
	}

	/** Finds the first visible view showing the text. */
	public static View findByText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// The whole text must match exactly. The search is depth-first in child order.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findByText(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Posts a form to the server replacement as the app does and returns the reply text. */
	public static String post(String path, String... keyValues) throws Exception {
		return send("POST", null, path, keyValues);
	}

	/**
	 * Sends a request as the app's stacks do (token and city headers; a form body when posting, a query
	 * otherwise) and returns the reply text. Another device's calls go this way too.
	 */
	public static String send(String method, String token, String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// keyValues alternates key and value. An odd count fails on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			if (i > 0) body.append('&');
			body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		boolean get = method.equals("GET");
		// Only GET carries the pairs as a query. Other methods send them as a form body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.agency.example" + path
				+ (get && body.length() > 0 ? "?" + body : "")).openConnection();
		c.setRequestMethod(method);
		if (token != null) c.setRequestProperty("appUserToken", token);
		c.setRequestProperty("cityCode", "028");
		if (!get) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
		}
		// HttpURLConnection throws for status 400 and above, so error replies fail the call. "\A"
		// reads the whole reply, and an empty reply gives "".
		try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
			return sc.useDelimiter("\\A").hasNext() ? sc.next() : "";
		}
	}

	/** Logs an agent in on the server directly (as another device would); returns its token. */
	public static String token(String phone, String password) throws Exception {
		// Credentials are encrypted with the same CipherUtils and RSACipherHelper the app uses. A
		// reply without data.userToken throws JSONException.
		String reply = post("/app/agent/auth/agentLogin",
				"userName", CipherUtils.encrypt(phone, RSACipherHelper.getInstance()),
				"userPassword", CipherUtils.encrypt(password, RSACipherHelper.getInstance()));
		return new org.json.JSONObject(reply).getJSONObject("data").getString("userToken");
	}

	/** Registers an agent on the server replacement as the app's register screen does, with the given status. */
	public static void registerAgent(String phone, String password, String status) throws Exception {
		// The code must be requested first, because lastCode reads the one sent for this phone and
		// module.
		post("/app/common/sms/getVerifyCode", "mobile", phone, "client", "agent", "module", "agentRegister");
		post("/app/agent/agent/userRegist", "userName", CipherUtils.encrypt(phone, RSACipherHelper.getInstance()),
				"userPassword", CipherUtils.encrypt(password, RSACipherHelper.getInstance()), "cityCode", "028",
				"verifyCode", BackendServer.lastCode(phone, "agentRegister"));
		// The status is set after registration, overriding what registration gave.
		BackendServer.setAgentStatus(phone, status, null);
	}

	/** Logs in through the login screen; returns it (finished when the login succeeded). */
	public static LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.fet_phone)).setText(phone);
		((EditText) login.findViewById(R.id.fet_pd)).setText(password);
		// The toast count and dialog are recorded before the click, so only new ones end the wait.
		// A ProgressDialog alone does not, since it shows while the login is in flight.
		int toasts = ShadowToast.shownToastCount();
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.pb_login).performClick();
		// After 10 s the screen is returned anyway. Callers check isFinishing.
		waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts
				|| ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000);
		return login;
	}

	/** A NORMAL agent, registered and logged in through the login screen. */
	public static void loggedIn(String phone) throws Exception {
		registerAgent(phone, "pass1234", "NORMAL");
		if (!login(phone, "pass1234").isFinishing()) throw new AssertionError("login failed");
	}
}
