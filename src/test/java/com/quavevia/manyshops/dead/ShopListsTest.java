/*
 * Checks the shop and wanted-shop list fragments hosted by MainActivity against listings that
 * another agent creates on the server. The fields other, view and list are set by each test or by
 * open, and the text and row helpers read them, so they always act on the fragment shown last.
 * Filters are driven through the condition drawers and the title's type popup with DeadDriver's
 * drawer and popup, and each result is checked by the row titles waitRows expects, in order.
 */
package com.quavevia.manyshops.dead;

import static com.quavevia.manyshops.dead.DeadDriver.drawer;
import static com.quavevia.manyshops.dead.DeadDriver.popup;
import static com.quavevia.manyshops.dead.DeadDriver.waitRows;
import static org.junit.Assert.assertEquals;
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
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.fragment.FollowUpManegmentFragment;
import com.quavevia.manyshops.fragment.MyLibResourceFragment;
import com.quavevia.manyshops.fragment.PublicSourceFragment;
import com.quavevia.manyshops.fragment.ShopFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

/** The shop and wanted-shop lists with their filters and paging. */
@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The other agent's token from DeadDriver.otherAgent; every listing comes from this agent, not
	 * from the logged-in one.
	 */
	private String other;

	/**
	 * Root view of the fragment shown last; text reads the filter labels from it.
	 */
	private View view;

	/**
	 * The shown fragment's recycler view; row reads its children by position.
	 */
	private RecyclerView list;

	/** Another agent's data is on the server; the logged-in agent's main screen hosts the fragment. */
	private void open(java.util.function.Function<MainActivity, BaseFragment> fragment) throws Exception {
		// The logged-in agent is not the one who published the listings.
		MainActivity main = DeadDriver.loggedInMain("13800000002");
		// The function builds the fragment from its hosting activity, so each test passes its own
		// constructor.
		BaseFragment f = fragment.apply(main);
		DeadDriver.show(main, f);
		view = f.getView();
		// Waits up to 10000 ms for the fragment's layout to hold the list.
		AppDriver.waitFor(() -> view.findViewById(R.id.recycler_view) != null, 10000);
		// the view comes with the first page's reply and asks for that page again: a type chosen
		// before that second reply is in would have its list replaced by it
		DeadDriver.waitRequests(10000);
		list = (RecyclerView) view.findViewById(R.id.recycler_view);
	}

	private String text(int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private String row(int index, int id) {
		// index is a position among the laid-out child rows, not an adapter position.
		return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
	}

	/** Shops for rent ordered by price, filtered by area/landmark and rent range; the type popup switches to sale and to wanted shops. */
	@Test
	public void shopFragmentFiltersOrdersAndSwitchesType() throws Exception {
		other = DeadDriver.otherAgent("13900000001");
		DeadDriver.addShop(other, "title", "春熙路旺铺", "shopSourceType", "0", "rent", "8000");
		DeadDriver.addShop(other, "title", "宽窄巷子铺", "shopSourceType", "0", "rent", "30000", "areaCode", "510105",
				"areaName", "青羊区", "landMarkCode", "51010501", "landMarkName", "宽窄巷子");
		DeadDriver.addShop(other, "title", "出售铺面", "shopSourceType", "1", "sellPrice", "150");
		DeadDriver.addWanted(other, "0", "张先生");
		open(main -> new ShopFragment(main));

		// Sorting lives in the acreage drawer slot of this list.
		drawer(view, R.id.rl_con_acreage, "按价格升序");
		waitRows(list, R.id.tv_name, "春熙路旺铺", "宽窄巷子铺");
		// Rent shows as yuan per month.
		assertEquals("8000元/月", row(0, R.id.tv_price));
		drawer(view, R.id.rl_con_acreage, "按价格降序");
		// Descending puts the 30000 rent before the 8000 one.
		waitRows(list, R.id.tv_name, "宽窄巷子铺", "春熙路旺铺");

		drawer(view, R.id.rl_con_area, "青羊区", "宽窄巷子");
		// Only the shop with that landmark is kept, and the area label shows the landmark name.
		waitRows(list, R.id.tv_name, "宽窄巷子铺");
		assertEquals("宽窄巷子", text(R.id.tv_con_area));
		drawer(view, R.id.rl_con_area, "不限");
		waitRows(list, R.id.tv_name, "宽窄巷子铺", "春熙路旺铺");
		// 不限 clears the area filter, and the label goes back to 全成都.
		assertEquals("全成都", text(R.id.tv_con_area));

		drawer(view, R.id.rl_con_price, "5000-10000元");
		// 5000-10000元 keeps the 8000 rent and drops the 30000 one.
		waitRows(list, R.id.tv_name, "春熙路旺铺");
		// the type popup closed without a choice keeps the filters its labels show
		view.findViewById(R.id.title).performClick();
		// Dismissing the popup closes it without a choice.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		drawer(view, R.id.rl_con_area, "不限");
		// With the area cleared, the price filter still keeps only the 8000 shop, and its label
		// below stays.
		waitRows(list, R.id.tv_name, "春熙路旺铺");
		assertEquals("5000-10000元", text(R.id.tv_con_price));

		view.findViewById(R.id.title).performClick();
		popup("商铺出售");
		// Switching to sale leaves only the sale listing.
		waitRows(list, R.id.tv_name, "出售铺面");
		// A sale price of 150 shows in 万元.
		assertEquals("150万元", row(0, R.id.tv_price));
		// The price filter resets to its 售价 label for the new type.
		assertEquals("售价", text(R.id.tv_con_price));

		view.findViewById(R.id.title).performClick();
		popup("商铺求租");
		// Wanted rows show district and name; this request was added with "0", the rent side.
		waitRows(list, R.id.tv_name, "锦江区张先生");
		assertEquals("锦江区", row(0, R.id.tv_area));
		// For wanted shops the acreage slot becomes the 业态 filter.
		assertEquals("业态", text(R.id.tv_con_acreage));
	}

	/** The lists as the system re-creates them (no-argument constructor) load; a district without landmarks filters them. */
	@Test
	public void recreatedListsFilterByDistrictWithoutLandmarks() throws Exception {
		other = DeadDriver.otherAgent("13900000001");
		DeadDriver.addShop(other, "title", "春熙路旺铺", "shopSourceType", "0", "rent", "8000");
		DeadDriver.addShop(other, "title", "龙泉驿铺", "shopSourceType", "0", "rent", "6000", "areaCode", "510112", "areaName", "龙泉驿区");
		MainActivity main = DeadDriver.loggedInMain("13800000002");
		for (Class<?> type : new Class<?>[] { ShopFragment.class, PublicSourceFragment.class, MyLibResourceFragment.class }) {
			// Fragment.instantiate uses the no-argument constructor, as the system does when it
			// re-creates a fragment.
			BaseFragment f = (BaseFragment) Fragment.instantiate(main, type.getName());
			DeadDriver.show(main, f);
			view = f.getView();
			AppDriver.waitFor(() -> view.findViewById(R.id.recycler_view) != null, 10000);
			list = (RecyclerView) view.findViewById(R.id.recycler_view);
			// Both shops must show before the filter is applied.
			AppDriver.waitFor(() -> DeadDriver.texts(list, R.id.tv_name).size() == 2, 10000);
			// This district is picked with a single drawer entry, with no landmark after it.
			drawer(view, R.id.rl_con_area, "龙泉驿区");
			waitRows(list, R.id.tv_name, "龙泉驿铺");
			assertEquals("龙泉驿区", text(R.id.tv_con_area));
		}
	}

	/** 16 shops come in two pages as the last row shows; a row opens the shop's detail. */
	@Test
	public void myLibResourcePagesAndOpensDetail() throws Exception {
		other = DeadDriver.otherAgent("13900000001");
		// Maps each title to its shop id, so the opened detail can be matched to the clicked row.
		java.util.Map<String, String> ids = new java.util.HashMap<String, String>();
		for (int i = 0; i < 16; i++) {
			// Rents 1000 to 1015 are all distinct.
			ids.put("铺" + i, DeadDriver.addShop(other, "title", "铺" + i, "shopSourceType", "0", "rent", String.valueOf(1000 + i)));
		}
		open(main -> new MyLibResourceFragment(main));
		// 16 rows mean the second page loaded as the last row showed.
		AppDriver.waitFor(() -> DeadDriver.texts(list, R.id.tv_name).size() == 16, 10000);
		// 16 distinct titles, so no shop was repeated across the two pages.
		assertEquals(16, new HashSet<String>(DeadDriver.texts(list, R.id.tv_name)).size());

		// Drains a pending started intent, so the next one comes from the click.
		AppDriver.nextStarted();
		list.getChildAt(0).performClick();
		Intent detail = AppDriver.nextStarted();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The shopId extra is the id of the clicked row's shop.
		assertEquals(ids.get(row(0, R.id.tv_name)), detail.getStringExtra("shopId"));
		assertEquals("1", detail.getStringExtra("status"));
		assertTrue(detail.getStringExtra("url").startsWith("https://"));
	}

	/** Wanted shops to buy and to rent, each filtered by its own price range overlapping the request's budget. */
	@Test
	public void publicSourceFiltersWantedShopsByBudget() throws Exception {
		other = DeadDriver.otherAgent("13900000001");
		// "1" is the buy side; this budget is 50 to 80.
		DeadDriver.addWanted(other, "1", "李先生", "salePriceStart", "50", "salePriceEnd", "80");
		DeadDriver.addWanted(other, "1", "王先生", "salePriceStart", "300", "salePriceEnd", "400");
		DeadDriver.addWanted(other, "0", "张先生", "rentPriceStart", "6000", "rentPriceEnd", "9000");
		DeadDriver.addWanted(other, "0", "赵先生", "rentPriceStart", "20000", "rentPriceEnd", "30000");
		open(main -> new PublicSourceFragment(main));
		view.findViewById(R.id.title).performClick();
		popup("商铺求购");
		// Only the two buy requests are listed.
		AppDriver.waitFor(() -> DeadDriver.texts(list, R.id.tv_name).size() == 2, 10000);
		assertEquals(new HashSet<String>(java.util.Arrays.asList("锦江区李先生", "锦江区王先生")),
				new HashSet<String>(DeadDriver.texts(list, R.id.tv_name)));
		drawer(view, R.id.rl_con_price, "100万以下");
		// 100万以下 overlaps the 50 to 80 budget but not the 300 to 400 one.
		waitRows(list, R.id.tv_name, "锦江区李先生");

		view.findViewById(R.id.title).performClick();
		popup("商铺求租");
		// The switch lists the two rent requests instead.
		AppDriver.waitFor(() -> DeadDriver.texts(list, R.id.tv_name).size() == 2, 10000);
		drawer(view, R.id.rl_con_price, "5000-10000元");
		// 5000-10000元 overlaps 6000 to 9000 but not 20000 to 30000.
		waitRows(list, R.id.tv_name, "锦江区张先生");
	}

	/** Shops for transfer show their fee and are filtered by their current business. */
	@Test
	public void followUpListsTransfersByBusiness() throws Exception {
		other = DeadDriver.otherAgent("13900000001");
		DeadDriver.addShop(other, "title", "火锅店转让", "shopSourceType", "2", "transferFee", "50000",
				"currentFormatRecommend", "餐饮美食");
		// This transfer has no fee and a different business.
		DeadDriver.addShop(other, "title", "服装店转让", "shopSourceType", "2", "currentFormatRecommend", "服装鞋包");
		open(main -> new FollowUpManegmentFragment(main));
		view.findViewById(R.id.title).performClick();
		popup("商铺转让");
		AppDriver.waitFor(() -> DeadDriver.texts(list, R.id.tv_name).size() == 2, 10000);
		// On transfer lists the price drawer slot filters by current business.
		drawer(view, R.id.rl_con_price, "餐饮美食");
		waitRows(list, R.id.tv_name, "火锅店转让");
		// The fee shows with its 转让费 label and 元 unit.
		assertEquals("转让费: 50000元", row(0, R.id.tv_transferFee));
		assertEquals("餐饮美食", text(R.id.tv_con_price));
	}
}
