/*
 * Checks the agent's publication list in PublishFragment against shops created through DeadDriver.
 * The test covers its once-a-day refresh, the detail link of a row, the release of its broadcast
 * receiver when the fragment goes, and loading again after re-creation through the no-argument
 * constructor.
 */
package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.shop.ShopDetailActivity;
import com.quavevia.manyshops.fragment.PublishFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** My publications and refreshing one. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The agent's own shops are listed; one not updated today can be refreshed and moves to the top, once a day; a row opens its detail page; re-created, it lists them again. */
	@Test
	public void myPublicationsRefreshOncePerDay() throws Exception {
		String other = DeadDriver.otherAgent("13900000001");
		// A shop of another agent, which must not appear in this agent's list.
		DeadDriver.addShop(other, "title", "别人的铺", "shopSourceType", "0", "rent", "8000");
		MainActivity main = DeadDriver.loggedInMain("13800000002");
		String token = DeadDriver.appToken();
		String old = DeadDriver.addShop(token, "title", "老铺", "isAgent", "true", "shopSourceType", "0", "rent", "6000");
		// Moves the shop's update time back 2 * 86400000 ms, two days, so it counts as not updated
		// today and may be refreshed.
		BackendServer.setUpdateDate(Integer.parseInt(old), System.currentTimeMillis() - 2 * 86400000L);
		DeadDriver.addShop(token, "title", "新铺", "shopSourceType", "1", "sellPrice", "150");

		PublishFragment fragment = new PublishFragment(main);
		DeadDriver.show(main, fragment);
		// The list exists only once the fragment has inflated its view; the wait is at most 10000
		// ms.
		AppDriver.waitFor(() -> fragment.getView().findViewById(R.id.recycler_view) != null, 10000);
		RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
		// The shop updated today comes first, then the older one.
		DeadDriver.waitRows(list, R.id.tv_name, "新铺", "老铺");
		TextView agentType = (TextView) list.getChildAt(1).findViewById(R.id.tv_is_agent_publish_type);
		assertEquals("委托出租", agentType.getText().toString());
		// 新铺 was added without isAgent and shows no tag; 老铺, an agent's rent shop, shows 委托出租.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_is_agent_publish_type).getVisibility());
		// A shop updated today cannot be refreshed, so its button has no listener.
		assertFalse(list.getChildAt(0).findViewById(R.id.iv_refresh).hasOnClickListeners());

		list.getChildAt(1).findViewById(R.id.iv_refresh).performClick();
		// The refresh stamps 老铺 as updated now, which moves it to the top.
		DeadDriver.waitRows(list, R.id.tv_name, "老铺", "新铺");
		// Its button then loses the listener, so no second refresh is offered the same day.
		assertFalse(list.getChildAt(0).findViewById(R.id.iv_refresh).hasOnClickListeners());

		// a row opens its detail page over https
		while (AppDriver.nextStarted() != null) {
		}
		// The loop above drains earlier started intents, so the next one comes from this click.
		list.getChildAt(0).performClick();
		Intent detail = AppDriver.nextStarted();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").startsWith("https://"));

		// the list gone, its refresh receiver is released
		main.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// No receiver for action_refresh_publish is left after removal; ShopDetailTest shows that
		// broadcast going out when a shop is taken offline.
		assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent("action_refresh_publish")).isEmpty());

		// as the system re-creates it (no-argument constructor), it lists the same shops
		PublishFragment again = (PublishFragment) Fragment.instantiate(main, PublishFragment.class.getName());
		DeadDriver.show(main, again);
		AppDriver.waitFor(() -> again.getView().findViewById(R.id.recycler_view) != null, 10000);
		// The refreshed order was stored on the server: 老铺 is still first.
		DeadDriver.waitRows((RecyclerView) again.getView().findViewById(R.id.recycler_view), R.id.tv_name, "老铺", "新铺");
	}
}
