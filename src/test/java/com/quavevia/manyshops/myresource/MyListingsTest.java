/*
 * Seeds listings on the server, then checks the rows of my listings, completing a draft in the
 * form, adding an office with every picker and a photo, and the building picker's search.
 * residence() is the shared seed for a published or draft residence, and ListingDetailTest uses it
 * too. Form tests drive pickers through MyRes and results of started activities through
 * Robolectric's ShadowActivity. They end by reading the stored record back with MyRes.data to
 * compare it with what the form sent. The listing test also rebuilds the tab's fragments from
 * their no-argument constructors to check they load on their own.
 */
package com.quavevia.manyshops.myresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.myresource.AddHouseActivity;
import com.quavevia.manyshops.fragment.MyResourceFragment;
import com.quavevia.manyshops.fragment.MySourceListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** My listings on the fourth tab. */
@RunWith(RobolectricTestRunner.class)
public class MyListingsTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Every seed has the same contact, area 89, 3 rooms, 2 halls and 1 wash, and number 1-2-301.
	 * price goes into both price and totalPrice, and type picks rent (0) or sale (1). Returns the
	 * int MyRes.post yields; completeDraft uses it as the record's residenceId.
	 */
	static int residence(String status, String type, String price) {
		return MyRes.post("/app/agent/residence/createResidence", "id", "", "cityCode", "028", "areaCode", "510104",
				"merchantId", "1", "type", type, "price", price, "totalPrice", price, "status", status,
				"contactName", "王先生", "contractTelephone", "13900000001", "buildingArea", "89", "roomNum", "3",
				"hallNum", "2", "washNum", "1", "buildingNum", "1", "unitNum", "2", "houseNum", "301", "pic", "");
	}

	/** Rows show draft and published listings of all kinds; the call button dials the owner; the tab re-created lists them again. */
	@Test
	public void listMyListings() throws Exception {
		MainActivity main = MyRes.openTab("13800000021", () -> {
			residence("1", "0", "3000");
			// A draft shop (status 0) with empty rent and sell price, seeded after the residence.
			MyRes.post("/app/agent/shop/add", "id", "", "cityCode", "028", "areaCode", "510105", "address", "春熙路8号",
					"shopSourceType", "0", "rent", "", "sellPrice", "", "status", "0", "area", "50", "pic", "");
		});
		PullToRefreshListView list = MyRes.listings(main);
		assertEquals(2, MyRes.count(list));

		// The shop draft shows as row 0 though it was seeded second.
		View draft = MyRes.row(list, 0);
		assertEquals("草稿", MyRes.text(draft, R.id.resource_status));
		assertEquals("立即完善", MyRes.text(draft, R.id.resoure_btn));
		assertEquals("发布日期：暂未发布", MyRes.text(draft, R.id.resource_date));
		assertEquals("商铺", MyRes.text(draft, R.id.resoure_hometype));
		assertEquals("春熙路8号", MyRes.text(draft, R.id.resoure_merchantName));
		// Empty rent and sell price print as 面议.
		assertEquals("面议", MyRes.text(draft, R.id.resoure_price));
		assertEquals(View.GONE, draft.findViewById(R.id.resoure_homesize).getVisibility()); // no "null室null厅null卫"

		View published = MyRes.row(list, 1);
		assertEquals("已发布", MyRes.text(published, R.id.resource_status));
		assertEquals("下架", MyRes.text(published, R.id.resoure_btn));
		// 发布日期： is 5 characters and yyyy-MM-dd 10, so the first 15 characters hold the label and
		// today's date; anything after them is not compared.
		assertEquals("发布日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				MyRes.text(published, R.id.resource_date).substring(0, 15));
		assertEquals("住宅", MyRes.text(published, R.id.resoure_hometype));
		assertEquals("国际金融中心", MyRes.text(published, R.id.resoure_merchantName));
		assertEquals("3室2厅1卫", MyRes.text(published, R.id.resoure_homesize));
		assertEquals("89m²", MyRes.text(published, R.id.resoure_area));
		// The row prints the price with a decimal, 3000 as 3000.0, unlike the detail screen's
		// 3000元/月.
		assertEquals("3000.0元/月", MyRes.text(published, R.id.resoure_price));

		published.findViewById(R.id.resource_call).performClick();
		Intent call = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		// the tab and its list as the system re-creates them (no-argument constructors) list the same
		MySourceListFragment houses = (MySourceListFragment) Fragment.instantiate(main, MySourceListFragment.class.getName());
		// Both fragments go into the content view in one transaction; executePendingTransactions
		// runs it at once so houses.getView() is not null on the next line.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, houses)
				.add(android.R.id.content, Fragment.instantiate(main, MyResourceFragment.class.getName())).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		PullToRefreshListView again = (PullToRefreshListView) houses.getView().findViewById(R.id.follow_list);
		// The re-created list loads its two rows with no refresh from the test.
		assertTrue(AppDriver.waitFor(() -> MyRes.count(again) == 2, 5000));
	}

	/** "立即完善" opens a draft in the form; a cancelled camera adds nothing; saved, it moves to the top. */
	@Test
	public void completeDraft() throws Exception {
		// An array so the setup lambda can hand the draft's id out.
		int[] draft = new int[1];
		MainActivity main = MyRes.openTab("13800000023", () -> {
			// The draft has only building 1 and house 301: no price, area, rooms or unit number.
			draft[0] = MyRes.post("/app/agent/residence/createResidence", "id", "", "cityCode", "028", "areaCode", "510104",
					"merchantId", "1", "type", "0", "status", "0", "buildingNum", "1", "houseNum", "301", "pic", "");
			residence("1", "0", "3000");
		});
		PullToRefreshListView list = MyRes.listings(main);
		// Row 0 is the published residence with area 89, so the draft is row 1.
		assertEquals("89m²", MyRes.text(MyRes.row(list, 0), R.id.resoure_area));
		MyRes.row(list, 1).findViewById(R.id.resoure_btn).performClick();
		Activity form = AppDriver.follow(3000);
		// The form fills after loading the draft; house number 301 appearing is the sign that it
		// has.
		assertTrue(AppDriver.waitFor(() -> "301".equals(MyRes.text(form, R.id.add_hnum_house)), 5000));
		assertEquals("", MyRes.text(form, R.id.add_hnum_unit)); // no unit number: no "null"

		Steps.mediaStore();
		GridView grid = (GridView) form.findViewById(R.id.add_imags_grid);
		// Cell 0 of the photo grid opens a chooser screen, which offers 拍照.
		MyRes.row(grid, 0).findViewById(R.id.upload_image).performClick();
		Activity chooser = AppDriver.follow(3000);
		AppDriver.findByText(chooser.getWindow().getDecorView(), "拍照").performClick();
		// The camera request is the form's next activity-for-result.
		ShadowActivity.IntentForResult camera = MyRes.nextForResult(form);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		while (shadowOf(form).getNextStartedActivityForResult() != null) ; // the picker's own start
		// The cancelled camera result goes back to the form the way the system would deliver it.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_CANCELED, new Intent());
		assertNull(shadowOf(form).getNextStartedActivityForResult()); // no crop of the unwritten file

		form.findViewById(R.id.add_draft).performClick();
		assertTrue(AppDriver.waitFor(form::isFinishing, 5000));
		JSONObject house = MyRes.data("/app/agent/residence/residenceInfoDetail", "residenceId", String.valueOf(draft[0]))
				.getJSONObject("houseInfo");
		// The absent unit number is stored as an empty string.
		assertEquals("", house.getString("unitNum"));
		MyRes.row(list, 0);
		MyRes.refresh(list);
		// After the refresh the saved draft is row 0, above the published residence.
		View row = MyRes.row(list, 0);
		assertEquals("草稿", MyRes.text(row, R.id.resource_status));
		assertEquals("", MyRes.text(row, R.id.resoure_area)); // not the area the row showed before
	}

	/** "+" → 新增房源, an office for sale filled in with every picker and a photo, published. */
	@Test
	public void addListing() throws Exception {
		MainActivity main = MyRes.openTab("13800000022", null);
		// menu_my_resource_btn1 opens the listing form; CustomersTest uses btn2 for the customer
		// form.
		Activity add = MyRes.menu(main, R.id.menu_my_resource_btn1);
		assertTrue(add instanceof AddHouseActivity);

		((RadioButton) add.findViewById(R.id.add_housetype_house)).performClick();
		((RadioButton) add.findViewById(R.id.add_dealtype_buy)).performClick();
		add.findViewById(R.id.add_area_name_item).performClick();
		MyRes.pick(add, 5); // 高新区
		add.findViewById(R.id.add_merchant_name_item).performClick();
		// Searches for 环球 and picks 环球中心.
		MyRes.pickBuilding(add, "环球", "环球中心");
		// Building, unit and house numbers are stored as the strings 5, 1 and 1201.
		MyRes.type(add, R.id.add_hnum_build, "5");
		MyRes.type(add, R.id.add_hnum_unit, "1");
		MyRes.type(add, R.id.add_hnum_house, "1201");
		((RadioButton) add.findViewById(R.id.add_decoration_luxury)).performClick();
		((RadioButton) add.findViewById(R.id.add_floor_high)).performClick();
		// Only the start fields are filled; they are stored as buildingArea 120 and totalPrice
		// 260.
		MyRes.type(add, R.id.add_area_start, "120");
		MyRes.type(add, R.id.add_price_start, "260");
		MyRes.type(add, R.id.add_commission_price, "2");
		add.findViewById(R.id.add_share_proportion_item).performClick();
		MyRes.pick(add, 3); // 7:3
		add.findViewById(R.id.add_look_item).performClick();
		MyRes.pick(add, 1); // 我方带看
		add.findViewById(R.id.add_contract_item).performClick();
		MyRes.pick(add, 0); // 我方负责签订合同
		MyRes.type(add, R.id.add_name, "李女士");
		MyRes.type(add, R.id.add_phone, "13900000002");
		// Adds one photo, which the server later lists as one housePic entry.
		MyRes.addPhoto(add);

		add.findViewById(R.id.add_issue).performClick();
		assertTrue(AppDriver.waitFor(add::isFinishing, 5000));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		PullToRefreshListView list = MyRes.listings(main);
		MyRes.refresh(list);
		assertEquals(1, MyRes.count(list));
		View row = MyRes.row(list, 0);
		assertEquals("写字楼", MyRes.text(row, R.id.resoure_hometype));
		assertEquals("环球中心", MyRes.text(row, R.id.resoure_merchantName));
		assertEquals("已发布", MyRes.text(row, R.id.resource_status));
		// Sale price 260 prints on the row as 260.0万.
		assertEquals("260.0万", MyRes.text(row, R.id.resoure_price));

		// what the form sent, as the server keeps it
		JSONObject house = MyRes.data("/app/agent/house/wbk/houseInfoDetail", "houseId", "1").getJSONObject("houseInfo");
		assertEquals("高新区", house.getString("areaName"));
		assertEquals("5", house.getString("buildingNum"));
		assertEquals("1", house.getString("unitNum"));
		assertEquals("1201", house.getString("houseNum"));
		// add_decoration_luxury is stored as renovationTypeCode 1 and add_floor_high as houseFloor
		// 2.
		assertEquals("1", house.getString("renovationTypeCode"));
		assertEquals(2, house.getInt("houseFloor"));
		assertEquals("120", house.getString("buildingArea"));
		assertEquals("260", house.getString("totalPrice"));
		assertEquals(2, house.getInt("customerCommission"));
		// Ratio pick 3 (7:3) is stored as revenues 7 and 3; look pick 1 as lookType 2 and contract
		// pick 0 as signType 1, each one more than the index.
		assertEquals(7, house.getInt("partyARevenue"));
		assertEquals(3, house.getInt("partyBRevenue"));
		assertEquals(2, house.getInt("lookType"));
		assertEquals(1, house.getInt("signType"));
		assertEquals("李女士", house.getString("contactName"));
		assertEquals("13900000002", house.getString("contractTelephone"));
		JSONArray pics = MyRes.data("/app/agent/house/wbk/houseInfoDetail", "houseId", "1").getJSONArray("housePic");
		assertEquals(1, pics.length());
		// The uploaded photo's URL sits under /upload/AVATAR/, like the seeded PICS in
		// ListingDetailTest.
		assertTrue(pics.getJSONObject(0).getString("picUrl").contains("/upload/AVATAR/"));
	}

	/** The building picker lists only the area's buildings whose name holds the search text. */
	@Test
	public void pickBuilding() throws Exception {
		MainActivity main = MyRes.openTab("13800000024", null);
		Activity add = MyRes.menu(main, R.id.menu_my_resource_btn1);
		add.findViewById(R.id.add_area_name_item).performClick();
		MyRes.pick(add, 0); // 锦江区
		add.findViewById(R.id.add_merchant_name_item).performClick();
		// The building picker is started for a result; its intent is taken here and started by
		// hand.
		ShadowActivity.IntentForResult request = MyRes.nextForResult(add);
		Activity picker = AppDriver.start(request.intent);
		// Among 锦江区's buildings only 时代广场 holds 广场, so one entry is expected.
		MyRes.type(picker, R.id.merchant_content, "广场");
		ListView buildings = (ListView) picker.findViewById(R.id.merchant_list);
		// The adapter is set only once the search results arrive.
		assertTrue(AppDriver.waitFor(() -> buildings.getAdapter() != null, 5000));
		assertEquals(1, buildings.getAdapter().getCount());
		assertEquals("时代广场", buildings.getAdapter().getItem(0));
		// Tapping the entry closes the picker.
		buildings.performItemClick(MyRes.row(buildings, 0), 0, 0);
		assertTrue(picker.isFinishing());
		// Feeds the picker's result back to the form, which then shows the chosen name.
		MyRes.returnResult(add, request.intent, picker);
		assertEquals("时代广场", MyRes.text(add, R.id.add_merchant_name));
	}
}
