/*
 * Opens ShopDetailActivity with the extras the shop lists pass and checks it against server state
 * that DeadDriver creates and reads. On a visitor's page the test toggles a favourite, and dialog
 * links fed to the page's WebView client open chat screens. On the publisher's page a menu takes
 * the shop offline and back on. Each test logs in before open, since the page acts as the current
 * login.
 */
package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.chat.ContentActivity;
import com.quavevia.manyshops.activity.shop.ShopDetailActivity;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.model.bean.ConversationLocBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop detail page: favourite, take down/on, chat with the publisher. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the page as the shop lists do (their page address replaced by a placeholder host). */
	private static Activity open(String shopId, String creatorId, String status, boolean mine) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
				.putExtra("shopId", shopId).putExtra("creatorId", creatorId).putExtra("status", status)
				.putExtra("url", "http://h5.shops.example/wap/shop/detail/" + shopId + "?client=agent")
				.putExtra("deleteCollect", false).putExtra("edit", mine);
		Activity page = DeadDriver.start(intent);
		// Waits up to 10000 ms for the page's startup requests, so the favourite icon already
		// reflects the server.
		DeadDriver.waitIdle(10000);
		return page;
	}

	private static int icon(Activity page) {
		// Compares the resource id the drawable was built from, since two drawables cannot be
		// compared by image.
		return shadowOf(((ImageButton) page.findViewById(R.id.ib_collect)).getDrawable()).getCreatedFromResId();
	}

	private static boolean favourite(String shopId) throws Exception {
		JSONObject reply = DeadDriver.post(DeadDriver.appToken(), "/app/agent/shop/getFavorite", "shopId", shopId);
		// The server reports a favourite as a record with deleted false, so true means the
		// favourite was removed.
		return !reply.getJSONObject("data").getBooleanValue("deleted");
	}

	/** A visitor toggles the favourite (kept on the server) and a contact link opens the chat with the publisher. */
	@Test
	public void visitorFavouritesAndChatsWithPublisher() throws Exception {
		String other = DeadDriver.otherAgent("13900000001");
		String shop = DeadDriver.addShop(other, "title", "春熙路旺铺", "shopSourceType", "0", "rent", "8000");
		// The creatorId on the other agent's first listed shop is the publisher id used in the
		// dialog links.
		String publisher = DeadDriver.post(other, "/app/agent/shop/userShopList", "listType", "0")
				.getJSONArray("data").getJSONObject(0).getString("creatorId");
		AppDriver.loggedIn("13800000002");
		Activity page = open(shop, publisher, "1", false);
		// A visitor's page (edit false) hides the publisher menu.
		assertEquals(View.GONE, page.findViewById(R.id.right_btn).getVisibility());
		assertEquals(R.drawable.icon_favorite_no, icon(page));
		assertEquals("收藏成功", Steps.toastAfterClick(page.findViewById(R.id.ib_collect)));
		// Waits for the favourite request to settle before asking the server.
		DeadDriver.waitIdle(10000);
		assertTrue(favourite(shop));
		// A freshly opened page shows the filled icon, so the icon state is loaded from the
		// server.
		assertEquals(R.drawable.icon_favorite_yes, icon(open(shop, publisher, "1", false)));
		// The first page is used again, and its toggle now removes the favourite.
		assertEquals("取消收藏", Steps.toastAfterClick(page.findViewById(R.id.ib_collect)));
		DeadDriver.waitIdle(10000);
		assertTrue(!favourite(shop));

		WebView web = (WebView) page.findViewById(R.id.web_view);
		// Discards one pending started intent, so follow below picks up the chat screen.
		AppDriver.nextStarted();
		// The dialog link ends with the contact's id after its last slash.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.shops.example/wap/shop/dialog/" + publisher);
		Intent chat = AppDriver.follow(10000).getIntent();
		assertEquals(ContentActivity.class.getName(), chat.getComponent().getClassName());
		ConversationLocBean bean = (ConversationLocBean) chat.getSerializableExtra("com.quavevia.manyshops.CHAT_CONVERSATIONBEAN_EXTRA");
		assertEquals(publisher, bean.contactId);
		// The chat bean carries the contact's login phone as mobile.
		assertEquals("13900000001", bean.mobile);
		String me = MyApplication.getInstance().getLoginInfo().id;
		// A link to the logged-in agent's own id gives a toast and no chat.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.shops.example/wap/shop/dialog/" + me);
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());

		// a contact on the page other than the publisher: the chat is with that contact, under its own name
		String third = DeadDriver.otherAgent("13900000003");
		DeadDriver.addShop(third, "title", "第三家", "shopSourceType", "0", "rent", "5000");
		String contact = DeadDriver.post(third, "/app/agent/shop/userShopList", "listType", "0")
				.getJSONArray("data").getJSONObject(0).getString("creatorId");
		// A link to a third agent opens a chat with that agent, not with the shop's publisher.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.shops.example/wap/shop/dialog/" + contact);
		bean = (ConversationLocBean) AppDriver.follow(10000).getIntent().getSerializableExtra("com.quavevia.manyshops.CHAT_CONVERSATIONBEAN_EXTRA");
		assertEquals(contact, bean.contactId);
		assertEquals("13900000003", bean.mobile);
		// a phone link (no slash) is simply loaded
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13900000003"));
	}

	/** The publisher's menu takes the shop down (off the shop lists) and puts it back on. */
	@Test
	public void publisherTakesShopDownAndOn() throws Exception {
		AppDriver.loggedIn("13800000002");
		String token = DeadDriver.appToken();
		String shop = DeadDriver.addShop(token, "title", "我的铺面", "shopSourceType", "0", "rent", "8000");
		// edit true, with the logged-in agent as creator, is the publisher's view of the page.
		Activity page = open(shop, MyApplication.getInstance().getLoginInfo().id, "1", true);
		View menu = page.findViewById(R.id.right_btn);
		assertEquals(View.VISIBLE, menu.getVisibility());

		menu.performClick();
		// The menu opens a popup, and DeadDriver.popup picks its entry by text.
		DeadDriver.popup("下线");
		DeadDriver.waitIdle(10000);
		// An offline shop drops out of the rent list, so the count is 0.
		assertEquals(0, DeadDriver.post(token, "/app/agent/shop/list", "shopSourceType", "0").getIntValue("totalCount"));
		// Going offline broadcasts action_refresh_publish, the action PublishFragment registers a
		// receiver for.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "action_refresh_publish".equals(i.getAction())));

		menu.performClick();
		DeadDriver.popup("上线");
		DeadDriver.waitIdle(10000);
		// Back online, the shop is counted in the rent list again.
		assertEquals(1, DeadDriver.post(token, "/app/agent/shop/list", "shopSourceType", "0").getIntValue("totalCount"));
	}
}
