/*
 * Seeds customers on the server with customer() before the tab opens, then checks the list rows,
 * the read-only detail screen, paging and take-down. row finds a row by customer name because
 * these tests do not fix the list order. detail opens that row's detail screen, and CustomersTest
 * uses it too. The seed puts one price range into every price pair. The units the app prints
 * therefore show which pair it reads for each deal type.
 */
package com.quavevia.manyshops.myresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.myresource.CustomerDetailActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My customers' list, detail and take-down. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomersTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** A residence customer as the form sends it (type 0 求租 / 1 求购; the range goes to every price pair). */
	static int customer(String name, String type, String status, String from, String to) {
		// Fixed fields give the labels the tests expect: area code 510104 as 锦江区, merchant 1 as
		// 国际金融中心, 3/2/1 rooms as 3室2厅1卫, floor 2 as 高层, decorate 2 as 简装, commission 3 as 3%,
		// revenues 8 and 2 as 8:2, area 80 to 120 as 80m²~120m². Returns the int MyRes.post
		// yields.
		return MyRes.post("/app/agent/customer/create", "id", "", "cityCode", "028", "areaCode", "510104",
				"merchantId", "1", "type", type, "houseType", "2", "floor", "2", "roomNum", "3", "hallNum", "2",
				"washNum", "1", "decorate", "2", "rentPriceStart", from, "rentPriceEnd", to, "salePriceStart", from,
				"salePriceEnd", to, "transferPriceStart", from, "transferPriceEnd", to, "customerCommission", "3",
				"partyARevenue", "8", "partyBRevenue", "2", "lookType", "3", "signType", "2", "status", status,
				"customerName", name, "customerMobile", "13700000001", "buildingAreaStart", "80",
				"buildingAreaEnd", "120");
	}

	/** The row of the named customer. */
	static View row(PullToRefreshListView list, String name) {
		// Count and row are read on every pass, so the scan sees the list as it is now.
		for (int i = 0; i < MyRes.count(list); i++) {
			View row = MyRes.row(list, i);
			if (name.equals(MyRes.text(row, R.id.customer_name))) return row;
		}
		// No match fails the test and names the missing customer.
		throw new AssertionError("no row " + name);
	}

	static Activity detail(PullToRefreshListView list, String name) {
		// Taps the whole row item, not its call or take-down button.
		row(list, name).findViewById(R.id.customer_item).performClick();
		Activity detail = AppDriver.follow(3000);
		assertTrue(detail instanceof CustomerDetailActivity);
		return detail;
	}

	/** Rows of my customers, the call button dials the customer, paging stops with "无更多数据". */
	@Test
	public void listMyCustomers() throws Exception {
		MainActivity main = MyRes.openTab("13800000027", () -> {
			// Eleven published buyers, one more than the first load shows, so paging has exactly
			// one row left to load.
			for (int i = 1; i <= 11; i++) customer("客户" + i, "1", "1", "100", "200");
		});
		PullToRefreshListView list = MyRes.customers(main);
		assertEquals(10, MyRes.count(list));
		View row = MyRes.row(list, 0);
		assertTrue(MyRes.text(row, R.id.customer_name).startsWith("客户"));
		assertEquals("住宅", MyRes.text(row, R.id.customer_housetype));
		assertEquals("国际金融中心", MyRes.text(row, R.id.customer_merchantName));
		assertEquals("3室2厅1卫", MyRes.text(row, R.id.customer_housesize));
		assertEquals("80m²~120m²", MyRes.text(row, R.id.customer_area));
		// For a buyer (type 1) the range 100 to 200 is printed in 万.
		assertEquals("100万~200万", MyRes.text(row, R.id.customer_price));
		assertEquals("下架", MyRes.text(row, R.id.customer_btn));

		// The call button starts ACTION_CALL with the seeded mobile number.
		row.findViewById(R.id.customer_call).performClick();
		Intent call = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());

		// The first scroll to the end loads the eleventh row; the second finds nothing more and
		// toasts instead of adding rows.
		MyRes.scrollToEnd(list);
		assertTrue(AppDriver.waitFor(() -> MyRes.count(list) == 11, 5000));
		// Reset so the toast read next can only come from the second scroll.
		ShadowToast.reset();
		MyRes.scrollToEnd(list);
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(11, MyRes.count(list));
	}

	/** A row tap shows the customer's demand read-only. */
	@Test
	public void customerDetail() throws Exception {
		// A renter (type 0) with range 3000 to 5000, shown in the detail with 元/月 on both ends.
		MainActivity main = MyRes.openTab("13800000028", () -> customer("孙先生", "0", "1", "3000", "5000"));
		Activity d = detail(MyRes.customers(main), "孙先生");
		assertEquals("锦江区", MyRes.text(d, R.id.house_detail_quyu));
		assertEquals("国际金融中心", MyRes.text(d, R.id.house_detail_loupan));
		assertEquals("求租", MyRes.text(d, R.id.house_detail_jiaoyileixing));
		assertEquals("3000元/月~5000元/月", MyRes.text(d, R.id.house_detail_jiage));
		assertEquals("住宅", MyRes.text(d, R.id.house_detail_leixing));
		assertEquals("3室2厅1卫", MyRes.text(d, R.id.house_detail_huxing));
		assertEquals("简装", MyRes.text(d, R.id.house_detail_zhuangxiu));
		assertEquals("高层", MyRes.text(d, R.id.house_detail_louceng));
		assertEquals("80m²~120m²", MyRes.text(d, R.id.house_detail_mianji));
		assertEquals("3%", MyRes.text(d, R.id.house_detail_chengjiaojine));
		assertEquals("8:2", MyRes.text(d, R.id.house_detail_yongjinbili));
		assertEquals("合作方带看", MyRes.text(d, R.id.house_detail_lookType));
		assertEquals("合作方负责签订合同", MyRes.text(d, R.id.house_detail_signType));
		assertEquals("孙先生", MyRes.text(d, R.id.house_detail_contactName));
		assertEquals("13700000001", MyRes.text(d, R.id.house_detail_contactTelephone));
	}

	/** Rent ranges in 元/月, sale ranges in 万; no price: the row hides it, the detail says "面议". */
	@Test
	public void pricesByDeal() throws Exception {
		MainActivity main = MyRes.openTab("13800000128", () -> {
			customer("租客", "0", "1", "3000", "5000");
			customer("买家", "1", "1", "100", "200");
			// Status 0 with empty bounds: a draft customer with no price at all.
			customer("未定", "1", "0", "", "");
		});
		PullToRefreshListView list = MyRes.customers(main);
		// The renter's row shows the bare range with no unit, and the type label beside it stays
		// visible.
		assertEquals("3000~5000", MyRes.text(row(list, "租客"), R.id.customer_price));
		assertEquals(View.VISIBLE, row(list, "租客").findViewById(R.id.customer_type).getVisibility());
		assertEquals("100万~200万", MyRes.text(row(list, "买家"), R.id.customer_price));
		// Without a price the row hides the price view, while the detail below prints 面议.
		assertEquals(View.GONE, row(list, "未定").findViewById(R.id.customer_price).getVisibility());

		Activity sale = detail(list, "买家");
		assertEquals("求购", MyRes.text(sale, R.id.house_detail_jiaoyileixing));
		assertEquals("100万~200万", MyRes.text(sale, R.id.house_detail_jiage));
		Activity open = detail(list, "未定");
		assertEquals("面议", MyRes.text(open, R.id.house_detail_jiage));
	}

	/** "下架" on a customer row → reason → the customer is taken down and its row removed. */
	@Test
	public void takeCustomerDown() throws Exception {
		MainActivity main = MyRes.openTab("13800000029", () -> {
			customer("周先生", "1", "1", "100", "200");
			customer("吴女士", "0", "1", "3000", "5000");
		});
		PullToRefreshListView list = MyRes.customers(main);
		assertEquals(2, MyRes.count(list));
		// Row order is not fixed, so the position of 周先生 is looked up before tapping.
		int position = "周先生".equals(MyRes.text(MyRes.row(list, 0), R.id.customer_name)) ? 0 : 1;
		ListingDetailTest.takeDown(list, position, R.id.customer_btn, true);
		assertTrue(AppDriver.waitFor(() -> MyRes.count(list) == 1, 5000));
		assertEquals("吴女士", MyRes.text(MyRes.row(list, 0), R.id.customer_name));
		// 周先生 was seeded first and is read back as id 1; status 4 and reason 1 are what the
		// take-down stored.
		JSONObject gone = MyRes.data("/app/agent/customer/detail", "customerId", "1");
		assertEquals(4, gone.getInt("status"));
		assertEquals("1", gone.getString("unShelveReason"));
		// A fresh load from the server still lists one row, so the removal is not only on screen.
		MyRes.refresh(list);
		assertEquals(1, MyRes.count(list));
	}
}
