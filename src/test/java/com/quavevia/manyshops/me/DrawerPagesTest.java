/*
 * Tests of the main screen's drawer pages against the server that `ServerRule` provides: the agent
 * record, platform services, about, partner application and the customer-service call. Each test
 * logs a distinct phone in through `MeDriver.main`, then opens a drawer item with `open`, which
 * waits for the page's request with `Steps.settle`. Server-side facts are arranged as other agents
 * through `Coop`, `ratedBy` and `BackendServer`. `shown` polls the window for a text, because
 * lists fill in after the reply arrives.
 */
package com.quavevia.manyshops.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.square.Coop;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {
	/**
	 * JUnit applies the rule around each test method.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Casts to `TextView`, so an id of any other view type fails with a cast error.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View shown(Activity a, String text) {
		// A one-slot array lets the lambda pass the found view out, since a lambda cannot assign a
		// local variable.
		View[] found = new View[1];
		// The view is searched again on each poll for up to 3000 ms. If it never appears the slot
		// ends null, and the callers' `assertNotNull` fails with the text as its message.
		AppDriver.waitFor(() -> (found[0] = AppDriver.findByText(a.getWindow().getDecorView(), text)) != null, 3000);
		return found[0];
	}

	/** The drawer item opens its page; waits until its request is answered. */
	private static Activity open(MainActivity main, int item) {
		Activity page = MeDriver.open(main, item);
		// The page's data request runs in the background, so the test settles before reading any
		// fields.
		Steps.settle();
		return page;
	}

	/** Another agent's shop matching my customer: I cooperate with it and the agent rates me. */
	private static void ratedBy(String me, String phone, String score, String assess) throws Exception {
		String other = Coop.agent(phone);
		// The shop lies on the street named after the phone, so each rating agent's shop is
		// distinct, and `cooperate` returns the id of the match with my customer.
		int match = Coop.cooperate(me, Coop.shop(other, "春熙路" + phone, "5000"));
		String running = "/app/businessprocess/process/running/" + match;
		// A post with no parameters returns the running business process, and its id is needed for
		// the rating post.
		int proc = Coop.post(other, running).getJSONObject("data").getJSONObject("businessProcess").getInt("id");
		JSONObject reply = Coop.post(other, running, "id", String.valueOf(proc), "score", score, "assess", assess);
		// Result code "0" means the server accepted the score.
		assertEquals("0", reply.getString("resultCode"));
	}

	/** My record: no cooperation yet shows zeros and 5 stars; then the counters and the partners' evaluations, averaged. */
	@Test
	public void record() throws Exception {
		MainActivity main = MeDriver.main("13800000311");
		Activity doc = open(main, R.id.user_center_item1);
		// With no cooperation yet every counter is zero, and the score shows a full 5.
		assertEquals("0单", text(doc, R.id.user_file_tvCopNum));
		assertEquals("(0次)", text(doc, R.id.my_doc_coop_num));
		assertEquals("5分", text(doc, R.id.my_doc_coop_roomRatingBar_num));

		String me = MeDriver.appToken();
		// The customer must exist first so that the other agents' shops have something to match.
		Coop.customer(me, "赵先生", "13900000001");
		ratedBy(me, "13800000312", "5", "配合很好");
		ratedBy(me, "13800000313", "2", "带看迟到");
		doc = open(main, R.id.user_center_item1);
		assertEquals("2单", text(doc, R.id.user_file_tvCopNum));
		assertEquals("1个", text(doc, R.id.user_file_tvPubHouse));
		assertEquals("0次", text(doc, R.id.user_file_tvBreakRepNum));
		assertEquals("(2次)", text(doc, R.id.my_doc_coop_num));
		// The scores 5 and 2 average 3.5, and the page is expected to show 3, both as text and on
		// the rating bar.
		assertEquals("3分", text(doc, R.id.my_doc_coop_roomRatingBar_num));
		assertEquals(3f, ((RatingBar) doc.findViewById(R.id.my_doc_coop_roomRatingBar)).getRating(), 0f);
		// Each partner's comment shows together with its verdict label, "好评！" for the 5 and "差评！"
		// for the 2.
		for (String s : new String[] {"配合很好", "好评！", "带看迟到", "差评！"}) {
			assertNotNull(s, shown(doc, s));
		}
	}

	/** The platform services list and the about page. */
	@Test
	public void servicesAndAbout() throws Exception {
		MainActivity main = MeDriver.main("13800000314");
		Activity services = open(main, R.id.user_center_item2);
		assertEquals("平台服务", text(services, R.id.title));
		for (String s : new String[] {"办公地点服务", "合同服务", "资金监管", "权证服务"}) {
			assertNotNull(s, shown(services, s));
		}
		Activity about = open(main, R.id.user_center_item5);
		assertEquals("平台介绍", text(about, R.id.title));
	}

	/** A non-partner applies: the server records it and the hint dialog shows; a second application is refused. */
	@Test
	public void applyPartner() throws Exception {
		Activity partner = open(MeDriver.main("13800000315"), R.id.user_center_item3);
		View apply = partner.findViewById(R.id.user_partner_submit);
		assertEquals("立即申请", ((TextView) apply).getText().toString());
		apply.performClick();
		// The page waits for the application request before the hint dialog is read.
		Steps.settle();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜，你提交的【办公地点】服务申请信息平台已受理，请等待回电！",
				((TextView) hint.findViewById(R.id.dialog_ask_apartner_content)).getText().toString());
		// The server must hold exactly one application after the first click.
		assertEquals(1, BackendServer.partnerApplications().size());
		hint.findViewById(R.id.dialog_ask_apartner_cancel).performClick();
		assertFalse(hint.isShowing());

		// The second click is refused with the server's message, and the count stays at 1.
		assertEquals("申请失败：您已提交过申请，请等待回电", Steps.toastAfterClick(apply));
		assertEquals(1, BackendServer.partnerApplications().size());
	}

	/** A partner sees "已是平台合伙人" and the button sends nothing. */
	@Test
	public void partnerCannotApply() throws Exception {
		AppDriver.registerAgent("13800000316", "pass1234", "NORMAL");
		// Partner status is set on the server before login, so the page reads it when it loads.
		BackendServer.setPartner("13800000316");
		Activity partner = open(MeDriver.main("13800000316"), R.id.user_center_item3);
		assertEquals("已是平台合伙人", text(partner, R.id.user_partner_submit));
		// Earlier toasts are cleared, so the null check below only sees what this click produced.
		ShadowToast.reset();
		partner.findViewById(R.id.user_partner_submit).performClick();
		// 500 ms gives any request the click might send time to finish before the checks.
		AppDriver.run(500);
		assertNull(ShadowToast.getLatestToast());
		assertTrue(BackendServer.partnerApplications().isEmpty());
	}

	/** Customer service from the drawer calls 4000000000. */
	@Test
	public void callService() throws Exception {
		// The call intent is started straight from the drawer tap, with no page in between.
		MeDriver.main("13800000317").findViewById(R.id.user_center_item7).performClick();
		Intent call = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
