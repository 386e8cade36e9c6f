package com.quavevia.manyshops.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.myresource.AddCustomerActivity;
import com.quavevia.manyshops.activity.myresource.AddHouseActivity;
import com.quavevia.manyshops.fragment.PublicResourceFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Grabbing pushed public resources on the second tab. */
@RunWith(RobolectricTestRunner.class)
public class RobOrderTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Flat key/value pairs; each array must have an even length.
	 */
	private static final String[] SHOP = {"areaCode", "510104", "address", "春熙路8号", "shopSourceType", "0",
			"rent", "5000", "sellPrice", "0", "area", "120", "contactTelephone", "13900000008"};
	private static final String[] OFFICE = {"areaCode", "510104", "merchantId", "1", "price", "80",
			"contactName", "李女士", "contractTelephone", "13900000009"};
	private static final String[] CUSTOMER = {"areaCode", "510104", "houseType", "0", "decorate", "1",
			"rentPriceStart", "3000", "rentPriceEnd", "6000", "customerName", "赵六", "customerMobile", "13700000006"};

	/** The fragment's grab flags are static: a new app process starts with them as declared. */
	@Before
	public void freshProcess() throws Exception {
		// The flags outlive a test within one JVM: robStop is set back to true and buttonstop to
		// false. Renaming either field makes every test fail here.
		for (String flag : new String[] {"robStop", "buttonstop"}) {
			Field f = PublicResourceFragment.class.getDeclaredField(flag);
			f.setAccessible(true);
			f.set(null, flag.equals("robStop"));
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Logs in and opens the public resources tab. */
	private static View open(String phone) throws Exception {
		MainActivity main = Coop.main(phone);
		((RadioButton) main.findViewById(R.id.radio1)).performClick();
		AppDriver.run(200);
		return Coop.tab(main, 1);
	}

	/** The platform offers a resource and pushes it; waits until the countdown enables the grab button. Returns its id. */
	private static String offer(View pub, String kind, String... kv) throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// An odd number of arguments throws ArrayIndexOutOfBoundsException. LinkedHashMap keeps
		// the fields in the given order.
		for (int i = 0; i < kv.length; i += 2) fields.put(kv[i], kv[i + 1]);
		String json = BackendServer.addOrder(kind, fields);
		Coop.push("RES", kind, json);
		View rob = pub.findViewById(R.id.pub_resourse_rob);
		// The push is handled by a service that runs only when Coop.runServices is called, so it
		// is run on every poll until the countdown enables the button.
		assertTrue(AppDriver.waitFor(() -> {
			Coop.runServices();
			return rob.isEnabled();
		}, 5000));
		return new JSONObject(json).getString("id");
	}

	/** Presses 抢单 and waits for the dialog holding the view. */
	private static Dialog rob(View pub, int inDialog) {
		pub.findViewById(R.id.pub_resourse_rob).performClick();
		Coop.runServices();
		// A one-element array lets the lambda hand back the dialog it found, since a captured
		// local cannot be assigned.
		Dialog[] d = new Dialog[1];
		// Success, failure and hint dialogs differ, so the wait is for a showing dialog that
		// contains the expected view.
		assertTrue(AppDriver.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
				&& d[0].findViewById(inDialog) != null, 5000));
		return d[0];
	}

	private static JSONObject grab(String token, String orderId) throws Exception {
		// Grabs straight through the API, standing in for another agent's grab or a grab made
		// before the screen; resultCode "0" is what a won grab returns in these tests.
		return Coop.send("GET", token, "/app/agent/order/robOrder", "orderId", orderId, "deviceToken", "x");
	}

	/**
	 * A pushed shop fills the card and starts the countdown; 抢单 wins it (now my draft) and the dialog dials its
	 * owner; once the dialog is closed the next push starts the countdown again.
	 */
	@Test
	public void grabPushedShop() throws Exception {
		View pub = open("13800000001");
		String id = offer(pub, "shop", SHOP);
		assertEquals("锦江区春熙路8号", text(pub, R.id.pub_resourse_from));
		assertEquals("120m²", text(pub, R.id.pub_resourse_area));
		assertEquals("5000元/m²", text(pub, R.id.pub_resourse_price));
		// Each countdown starts at 30 seconds.
		assertEquals("30秒", text(pub, R.id.pub_resourse_rob_time));

		Dialog ok = rob(pub, R.id.rob_success_call);
		// Winning disables the button until the round ends.
		assertFalse(pub.findViewById(R.id.pub_resourse_rob).isEnabled());
		ok.findViewById(R.id.rob_success_call).performClick();
		Intent call = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000008", call.getData().toString());
		JSONObject mine = Coop.post(Coop.myToken(), "/app/agent/house/mySource", "currentPage", "1")
				.getJSONArray("data").getJSONObject(0);
		assertEquals(id, mine.getString("id"));
		// The grabbed shop is listed first among my resources with status 0.
		assertEquals(0, mine.getInt("status"));
		ok.findViewById(R.id.rob_success_delete).performClick();
		// offer itself asserts that the button is enabled again, which proves the round ended when
		// the dialog was closed.
		offer(pub, "house", OFFICE);
	}

	/**
	 * 信息无效 gives the grab up (others may grab it); 录入资源 opens the editor on the grabbed office, loaded from
	 * the server, and a later push can be grabbed again.
	 */
	@Test
	public void giveUpOrComplete() throws Exception {
		View pub = open("13800000001");
		String shop = offer(pub, "shop", SHOP);
		rob(pub, R.id.rob_success_left).findViewById(R.id.rob_success_left).performClick();
		assertTrue(AppDriver.waitFor(() -> "提交成功，你可以继续抢单".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After 信息无效 another agent can still win the same shop.
		assertEquals("0", grab(Coop.agent("13800000002"), shop).getString("resultCode"));

		String office = offer(pub, "house", OFFICE);
		assertEquals("写字楼", text(pub, R.id.pub_resourse_type));
		rob(pub, R.id.rob_success_right).findViewById(R.id.rob_success_right).performClick();
		Intent edit = AppDriver.nextStarted();
		assertEquals(AddHouseActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("house", edit.getStringExtra(AddHouseActivity.SOURCE_TYPE));
		assertEquals(office, edit.getStringExtra(AddHouseActivity.HOUSE_ID));
		View form = AppDriver.start(edit).getWindow().getDecorView();
		assertTrue(AppDriver.waitFor(() -> AppDriver.findByText(form, "13900000009") != null, 5000));
		// This text was not in the push, so it shows that the editor loaded the office from the
		// server.
		assertNotNull(AppDriver.findByText(form, "国际金融中心"));
		offer(pub, "customer", CUSTOMER); // the round ended with 录入资源: the next push starts the countdown again
	}

	/** A grabbed customer order shows as 客源 and completes in the customer editor. */
	@Test
	public void grabCustomerOrder() throws Exception {
		View pub = open("13800000001");
		String id = offer(pub, "customer", CUSTOMER);
		assertEquals("客源：", text(pub, R.id.pub_resourse_type_from));
		assertEquals("商铺", text(pub, R.id.pub_resourse_type));
		// The price shows the range rentPriceStart~rentPriceEnd.
		assertEquals("3000~6000元/m²", text(pub, R.id.pub_resourse_price));
		rob(pub, R.id.rob_success_right).findViewById(R.id.rob_success_right).performClick();
		Intent edit = AppDriver.nextStarted();
		assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getStringExtra(AddCustomerActivity.HOUSE_ID));
		View form = AppDriver.start(edit).getWindow().getDecorView();
		assertTrue(AppDriver.waitFor(() -> AppDriver.findByText(form, "赵六") != null, 5000));
	}

	/** Someone else grabbed it first → fail dialog; my earlier grab still unfinished → told to complete it first. */
	@Test
	public void lostOrUnfinishedGrab() throws Exception {
		View pub = open("13800000001");
		String taken = offer(pub, "shop", SHOP);
		// b wins first, so my grab gets the fail dialog.
		grab(Coop.agent("13800000002"), taken);
		Dialog fail = rob(pub, R.id.rob_fail_delete);
		fail.findViewById(R.id.rob_fail_delete).performClick();
		assertFalse(fail.isShowing());

		// An order with no fields, grabbed by me and never completed, blocks my next grab.
		String earlier = BackendServer.addOrder("shop", new LinkedHashMap<String, String>());
		assertEquals("0", grab(Coop.myToken(), new JSONObject(earlier).getString("id")).getString("resultCode"));
		offer(pub, "house", OFFICE);
		Dialog hint = rob(pub, R.id.message_content);
		assertEquals("你还有抢到的订单未完善，请先完善再抢单", text(hint.getWindow().getDecorView(), R.id.message_content));
	}

	/** The countdown ticks down each second; at 0 the button is disabled, and the next push starts a new countdown. */
	@Test
	public void countdownEndsTheGrab() throws Exception {
		View pub = open("13800000001");
		offer(pub, "shop", SHOP);
		// Moves the main looper clock on by five seconds: 30 - 5 = 25.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("25秒", text(pub, R.id.pub_resourse_rob_time));
		// Twenty-five more seconds bring the countdown to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		View rob = pub.findViewById(R.id.pub_resourse_rob);
		assertFalse(rob.isEnabled());
		assertEquals(View.GONE, pub.findViewById(R.id.pub_resourse_rob_time).getVisibility());

		Coop.runServices();
		offer(pub, "house", OFFICE);
		// The new push starts a fresh countdown from 30.
		assertEquals("30秒", text(pub, R.id.pub_resourse_rob_time));
	}

	/** The system re-creates the main screen (e.g. on rotation) while this tab shows: the restored tab still grabs. */
	@Test
	public void recreatedScreenStillGrabs() throws Exception {
		ActivityController<MainActivity> main = Coop.mainScreen("13800000001");
		((RadioButton) main.get().findViewById(R.id.radio1)).performClick();
		AppDriver.run(200);
		main.recreate();
		AppDriver.run(300);
		// Position 1 of the main pager is the public resources tab.
		Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		assertTrue(tab instanceof PublicResourceFragment);
		// offer asserts that the restored tab still receives the push and enables the grab.
		offer(tab.getView(), "shop", SHOP);
	}
}
