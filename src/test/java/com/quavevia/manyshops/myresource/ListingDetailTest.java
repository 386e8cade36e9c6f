/*
 * Seeds listings on the server in the openTab setup, opens them from the list and checks how the
 * detail screen renders each field. openDetail and takeDown are shared helpers. MyCustomersTest
 * reuses takeDown on customer rows by passing the customer button id. Detail checks cover a
 * residence for rent, an office for sale and a shop. The take-down test checks the reason code the
 * server stored and that the row leaves the list.
 */
package com.quavevia.manyshops.myresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.myresource.HouseDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Detail and take-down of my listings. */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailTest {
	/**
	 * JUnit applies this rule around each test method.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Two picture entries in the JSON array form that the pic field takes; every detail grid
	 * seeded with this value expects exactly 2 cells.
	 */
	static final String PICS = "[{\"picUrl\":\"http://api.agency.example/upload/AVATAR/a.png\"},"
			+ "{\"picUrl\":\"http://api.agency.example/upload/AVATAR/b.png\"}]";

	/** Taps the row of the only listing and returns the detail screen once filled. */
	static Activity openDetail(MainActivity main) {
		// Always taps row 0, so callers arrange for the wanted listing to be the only one shown.
		MyRes.row(MyRes.listings(main), 0).findViewById(R.id.resource_item).performClick();
		Activity detail = AppDriver.follow(3000);
		assertTrue(detail instanceof HouseDetailActivity);
		// The price field stays empty until the detail data arrives, so its text is the signal
		// that the screen is filled.
		AppDriver.waitFor(() -> MyRes.text(detail, R.id.house_detail_jiage).length() > 0, 5000);
		return detail;
	}

	/** A row tap opens the listing's detail: read-only fields and the photo grid. */
	@Test
	public void residenceDetail() throws Exception {
		// One rented residence (type 0) is seeded before the tab opens; its codes come back as
		// labels: renovationTypeCode 2 as 简装, houseFloor 1 as 中层, commission 2 as 2%, revenues 7
		// and 3 as 7:3, lookType 2 as 我方带看, signType 1 as 我方签订合同.
		MainActivity main = MyRes.openTab("13800000023", () -> MyRes.post("/app/agent/residence/createResidence",
				"id", "", "cityCode", "028", "areaCode", "510104", "merchantId", "1", "type", "0", "price", "3000",
				"totalPrice", "3000", "status", "1", "renovationTypeCode", "2", "houseFloor", "1",
				"customerCommission", "2", "partyARevenue", "7", "partyBRevenue", "3", "lookType", "2",
				"signType", "1", "contactName", "王先生", "contractTelephone", "13900000001", "buildingArea", "89",
				"roomNum", "3", "hallNum", "2", "washNum", "1", "buildingNum", "1", "unitNum", "2", "houseNum", "301",
				"pic", PICS));
		Activity detail = openDetail(main);
		assertEquals("住宅", MyRes.text(detail, R.id.house_detail_leixing));
		assertEquals("锦江区", MyRes.text(detail, R.id.house_detail_quyu));
		assertEquals("国际金融中心", MyRes.text(detail, R.id.house_detail_loupan));
		assertEquals("出租", MyRes.text(detail, R.id.house_detail_jiaoyileixing));
		assertEquals("3000元/月", MyRes.text(detail, R.id.house_detail_jiage));
		// Building 1, unit 2 and house 301 combine as 1栋2单元301号.
		assertEquals("1栋2单元301号", MyRes.text(detail, R.id.house_detail_fanghao));
		assertEquals("简装", MyRes.text(detail, R.id.house_detail_zhuangxiu));
		assertEquals("中层", MyRes.text(detail, R.id.house_detail_louceng));
		assertEquals("3室2厅1卫", MyRes.text(detail, R.id.house_detail_huxing));
		assertEquals("89m²", MyRes.text(detail, R.id.house_detail_mianji));
		assertEquals("2%", MyRes.text(detail, R.id.house_detail_chengjiaojine));
		assertEquals("7:3", MyRes.text(detail, R.id.house_detail_yongjinbili));
		assertEquals("我方带看", MyRes.text(detail, R.id.house_detail_lookType));
		assertEquals("我方签订合同", MyRes.text(detail, R.id.house_detail_signType));
		assertEquals("王先生", MyRes.text(detail, R.id.house_detail_contactName));
		assertEquals("13900000001", MyRes.text(detail, R.id.house_detail_contactTelephone));
		// One grid cell per entry in PICS.
		assertEquals(2, ((GridView) detail.findViewById(R.id.add_imags_grid)).getAdapter().getCount());
	}

	/** The detail endpoint follows the kind; sale shows the total price in 万, a shop its address and rent. */
	@Test
	public void detailByKind() throws Exception {
		// An office for sale, type 1, seeded through the house endpoint instead of the residence
		// one; price 260 shows as 260万 and the absent room counts as N/A.
		MainActivity main = MyRes.openTab("13800000123", () -> MyRes.post("/app/agent/house/createHouse", "id", "",
				"cityCode", "028", "areaCode", "510107", "merchantId", "8", "type", "1", "price", "260",
				"totalPrice", "260", "status", "1", "buildingArea", "120", "houseNum", "1201", "pic", ""));
		Activity office = openDetail(main);
		assertEquals("写字楼", MyRes.text(office, R.id.house_detail_leixing));
		assertEquals("来福士广场", MyRes.text(office, R.id.house_detail_loupan));
		assertEquals("出售", MyRes.text(office, R.id.house_detail_jiaoyileixing));
		assertEquals("260万", MyRes.text(office, R.id.house_detail_jiage));
		assertEquals("1201号", MyRes.text(office, R.id.house_detail_fanghao));
		assertEquals("N/A", MyRes.text(office, R.id.house_detail_huxing));

		// Setting the office to status 4 on the server leaves the shop as the only listing, so
		// openDetail's row 0 is the shop after the refresh.
		MyRes.data("/app/agent/house/changStatus", "id", "1", "status", "4", "unShelveReason", "");
		MyRes.post("/app/agent/shop/add", "id", "", "cityCode", "028", "areaCode", "510105", "address", "春熙路8号",
				"shopSourceType", "0", "rent", "5000", "sellPrice", "", "status", "1", "area", "50", "pic", PICS);
		MyRes.refresh(MyRes.listings(main));
		Activity shop = openDetail(main);
		assertEquals("商铺", MyRes.text(shop, R.id.house_detail_leixing));
		// For a shop the building label reads 地址： and its value is the address, not a building
		// name.
		assertEquals("地址：", MyRes.text(shop, R.id.house_detail_loupan_title));
		assertEquals("春熙路8号", MyRes.text(shop, R.id.house_detail_loupan));
		assertEquals("出租", MyRes.text(shop, R.id.house_detail_jiaoyileixing));
		assertEquals("5000元/月", MyRes.text(shop, R.id.house_detail_jiage));
		assertEquals("50m²", MyRes.text(shop, R.id.house_detail_mianji));
		// A shop has no room layout, so the whole layout row is hidden.
		assertEquals(View.GONE, shop.findViewById(R.id.house_detail_huxing_layout).getVisibility());
		assertEquals(2, ((GridView) shop.findViewById(R.id.add_imags_grid)).getAdapter().getCount());
	}

	/** Taps "下架" on the row, optionally picks the second reason, and submits. */
	static void takeDown(PullToRefreshListView list, int position, int buttonId, boolean otherReason) {
		// buttonId lets the same helper serve listing rows (resoure_btn) and customer rows
		// (customer_btn).
		MyRes.row(list, position).findViewById(buttonId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Without this click the dialog keeps its preselected reason; the tests see reason 1
		// stored with this click and 2 without it.
		if (otherReason) dialog.findViewById(R.id.activity_dialog_type2_btn2).performClick();
		dialog.findViewById(R.id.sold_submit).performClick();
		// Submitting must close the dialog before the helper lets the driver run and returns.
		assertTrue(!dialog.isShowing());
		AppDriver.run(500);
	}

	/** "下架" → reason → the listing is taken down with it and its row removed; the next dialog starts at "已成交". */
	@Test
	public void takeListingDown() throws Exception {
		// Two published residences, one rented and one sold (types 0 and 1).
		MainActivity main = MyRes.openTab("13800000025", () -> {
			MyListingsTest.residence("1", "0", "3000");
			MyListingsTest.residence("1", "1", "150");
		});
		PullToRefreshListView list = MyRes.listings(main);
		assertEquals(2, MyRes.count(list));
		assertEquals("下架", MyRes.text(MyRes.row(list, 0), R.id.resoure_btn));

		takeDown(list, 0, R.id.resoure_btn, true);
		// Which residence is row 0 is not fixed, so both records are read and the one with status
		// 4 is taken as the one removed.
		assertTrue(AppDriver.waitFor(() -> MyRes.count(list) == 1, 5000));
		JSONObject first = MyRes.data("/app/agent/residence/residenceInfoDetail", "residenceId", "1")
				.getJSONObject("houseInfo");
		JSONObject second = MyRes.data("/app/agent/residence/residenceInfoDetail", "residenceId", "2")
				.getJSONObject("houseInfo");
		JSONObject gone = first.getInt("status") == 4 ? first : second;
		assertEquals("1", gone.getString("unShelveReason"));

		// Row 0 is now the remaining residence; taking it down with the default reason empties the
		// list.
		takeDown(list, 0, R.id.resoure_btn, false);
		assertTrue(AppDriver.waitFor(() -> MyRes.count(list) == 0, 5000));
		JSONObject other = gone == first ? second : first;
		// The copy read above predates this take-down, so the record is fetched again by its
		// houseId.
		other = MyRes.data("/app/agent/residence/residenceInfoDetail", "residenceId", other.getString("houseId"))
				.getJSONObject("houseInfo");
		assertEquals(4, other.getInt("status"));
		assertEquals("2", other.getString("unShelveReason"));
	}
}
