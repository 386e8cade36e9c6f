/*
 * Checks the favourite-shops page against a server holding shops published by another agent, one
 * of them kept as a favourite by the app's agent. The page must list only that shop with its
 * monthly rent, open the shop detail with its id, and show the empty view after the favourite is
 * dropped and a refresh broadcast arrives.
 */
package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.setting.MyCollectActivity;
import com.quavevia.manyshops.activity.shop.ShopDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My favourite shops. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The favourites list shows the shops the agent keeps, opens one, and empties when the last is dropped. */
	@Test
	public void favouritesListOpensShopAndEmpties() throws Exception {
		String other = DeadDriver.otherAgent("13900000001");
		String kept = DeadDriver.addShop(other, "title", "春熙路旺铺", "shopSourceType", "0", "rent", "8000");
		// This sale shop is never kept, so it must not appear in the list.
		DeadDriver.addShop(other, "title", "出售铺面", "shopSourceType", "1", "sellPrice", "150");
		AppDriver.loggedIn("13800000002");
		DeadDriver.post(DeadDriver.appToken(), "/app/agent/shop/addFavorite", "shopId", kept);

		Activity page = DeadDriver.start(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
		RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
		DeadDriver.waitRows(list, R.id.tv_name, "春熙路旺铺");
		// A rent shop's price shows its rent of 8000 as "8000元/月".
		assertEquals("8000元/月", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
		assertEquals(android.view.View.GONE, page.findViewById(R.id.no_info).getVisibility());
		// Drains earlier started intents so the next call returns the one the row click starts.
		AppDriver.nextStarted();
		list.getChildAt(0).performClick();
		Intent detail = AppDriver.nextStarted();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(kept, detail.getStringExtra("shopId"));

		// Posting addFavorite again for the same shop drops it, as the empty list below shows.
		DeadDriver.post(DeadDriver.appToken(), "/app/agent/shop/addFavorite", "shopId", kept);
		// The page reloads its list on this broadcast.
		page.sendBroadcast(new Intent("action_refresh_publish"));
		AppDriver.waitFor(() -> page.findViewById(R.id.no_info).getVisibility() == android.view.View.VISIBLE, 10000);
		assertEquals(0, list.getAdapter().getItemCount());
	}
}
