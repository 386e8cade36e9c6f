package com.quavevia.manyshops.square;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.umeng.CounterService;
import com.quavevia.manyshops.umeng.MyPushIntentService;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.umeng.message.PushAgent;

/** Helpers of the square tests: other agents act on the server replacement as their own app would. */
public class Coop {

	/**
	 * One CounterService instance kept across starts, as the system keeps one running service.
	 */
	private static ServiceController<CounterService> counter;

	/** Logs the app's user in through the login screen and opens the main screen. */
	static MainActivity main(String phone) throws Exception {
		return mainScreen(phone).get();
	}

	/** As main, with the screen's controller (the system's side of it). */
	static ActivityController<MainActivity> mainScreen(String phone) throws Exception {
		AppDriver.loggedIn(phone);
		// Drops only one started intent, unlike MyRes.openTab, which drains them all.
		AppDriver.nextStarted();
		// A counter service left over from an earlier screen must not receive this screen's
		// starts.
		counter = null;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.run(300);
		return main;
	}

	/** The view of a main-screen tab (0 square, 1 public resources, 2 follow-ups). */
	static View tab(MainActivity main, int pos) {
		// getView is null until the tab's fragment has been created.
		return main.mFragments[pos].getView();
	}

	/** The token the app's user got at login. */
	static String myToken() {
		return SharedPreUtil.getStringData(RuntimeEnvironment.getApplication(), "token");
	}

	/** Another agent: registered NORMAL and logged in by posting as its app does; returns its token. */
	public static String agent(String phone) throws Exception {
		AppDriver.registerAgent(phone, "pass1234", "NORMAL");
		// Registers and logs in with the same password.
		return AppDriver.token(phone, "pass1234");
	}

	/** Sends a request with the agent's token header, as the app does; returns the reply envelope. */
	static JSONObject send(String method, String token, String path, String... keyValues) throws Exception {
		return new JSONObject(AppDriver.send(method, token, path, keyValues));
	}

	public static JSONObject post(String token, String path, String... keyValues) throws Exception {
		return send("POST", token, path, keyValues);
	}

	/** Publishes a shop for rent in 锦江区 (as AddHouseActivity does); returns its id. */
	public static int shop(String token, String address, String rent) throws Exception {
		// sellPrice repeats the rent; getJSONObject throws if the reply has no data, so a rejected
		// post fails here.
		return post(token, "/app/agent/shop/add", "id", "", "cityCode", "028", "areaCode", "510104",
				"address", address, "shopSourceType", "0", "rent", rent, "sellPrice", rent, "transferFee", "0",
				"customerCommission", "50", "partyARevenue", "6", "partyBRevenue", "4", "lookType", "1",
				"signType", "3", "status", "1", "contactName", "王先生", "contactTelephone", "13900000000",
				"pic", "", "area", "100").getJSONObject("data").getInt("id");
	}

	/** Publishes a customer wanting to rent a shop of 50-200 m² in 锦江区 (as AddCustomerActivity does). */
	public static int customer(String token, String name, String mobile) throws Exception {
		// The ranges are chosen to match the test shops: rent 5000 lies within 1000-10000 and area
		// 100 within 50-200, in the same areaCode.
		return post(token, "/app/agent/customer/create", "id", "", "cityCode", "028", "areaCode", "510104",
				"merchantId", "", "type", "0", "houseType", "0", "floor", "0", "roomNum", "", "hallNum", "",
				"washNum", "", "decorate", "3", "rentPriceStart", "1000", "rentPriceEnd", "10000",
				"salePriceStart", "1000", "salePriceEnd", "10000", "transferPriceStart", "1000",
				"transferPriceEnd", "10000", "customerCommission", "50", "partyARevenue", "6",
				"partyBRevenue", "4", "lookType", "1", "signType", "3", "status", "1", "customerName", name,
				"customerMobile", mobile, "buildingAreaStart", "50", "buildingAreaEnd", "200")
				.getJSONObject("data").getInt("id");
	}

	/** The agent takes its candidate for the square entry: opens the entry's detail and accepts; returns the matching id. */
	public static int cooperate(String token, int squareId) throws Exception {
		// Takes only the first candidate; an empty list throws.
		JSONObject candidate = post(token, "/app/pushresource/pushresource/detail/" + squareId, "", "")
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);
		// status "1" accepts; the tests use "4" to decline.
		post(token, "/app/matching/cooperateorgiveup", "matchingId", candidate.getString("matchingId"), "status", "1");
		return candidate.getInt("matchingId");
	}

	/** The platform pushes a message through the push replacement; runs the services it starts. */
	static void push(String type, String sourceType, String text) throws Exception {
		JSONObject extra = new JSONObject().put("pushMessageType", type);
		// Without a sourceType the key is left out, not sent empty.
		if (sourceType != null) extra.put("sourceType", sourceType);
		JSONObject message = new JSONObject().put("extra", extra).put("body", new JSONObject().put("text", text));
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(message.toString());
		// Delivering only queues service starts; nothing runs until they are drained.
		runServices();
	}

	/** Runs the services the app started and stops those it stopped, as the system would. */
	static void runServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (name.equals(MyPushIntentService.class.getName())) {
				// The intent service is built fresh for every intent.
				Robolectric.buildIntentService(MyPushIntentService.class, intent).create().startCommand(0, 1);
			} else if (name.equals(CounterService.class.getName())) {
				// CounterService is created once and reused for later starts until it is stopped.
				if (counter == null) counter = Robolectric.buildService(CounterService.class, intent).create();
				counter.startCommand(0, 1);
			}
		}
		// Stops are handled after all starts, so a service started and stopped in one batch still
		// ran once.
		while ((intent = app.getNextStoppedService()) != null) {
			// A stop with no running counter is ignored.
			if (intent.getComponent().getClassName().equals(CounterService.class.getName()) && counter != null) {
				counter.destroy();
				counter = null;
			}
		}
	}
}
