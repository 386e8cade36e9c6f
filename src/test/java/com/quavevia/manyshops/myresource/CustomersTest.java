/*
 * Fills the customer form through its radio buttons, pickers and text fields, submits it, then
 * checks both the refreshed list row and the record the server stored. Each test opens the tab
 * with its own phone number through MyRes.openTab, opens the form from the menu with MyRes.menu,
 * and waits for the form to finish before reading the list. The second test walks the validation
 * toasts in the order the form checks them. It then saves a draft, reopens it with 立即完善 and
 * publishes it. It borrows MyCustomersTest.detail for the final detail screen.
 */
package com.quavevia.manyshops.myresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.myresource.AddCustomerActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding and editing my customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
	/**
	 * JUnit applies this rule around each test method.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** "+" → 新增客源, a buyer for an office filled in with every picker, published. */
	@Test
	public void addCustomer() throws Exception {
		// null seeds nothing before the tab opens, so the one customer published below is the only
		// row later.
		MainActivity main = MyRes.openTab("13800000026", null);
		Activity add = MyRes.menu(main, R.id.menu_my_resource_btn2);
		assertTrue(add instanceof AddCustomerActivity);

		((RadioButton) add.findViewById(R.id.add_dealtype_buy)).performClick();
		((RadioButton) add.findViewById(R.id.add_housetype_house)).performClick();
		add.findViewById(R.id.add_area_name_item).performClick();
		// Area picker index 0 is 锦江区, which the stored record reports back as areaName.
		MyRes.pick(add, 0); // 锦江区
		add.findViewById(R.id.add_merchant_name_item).performClick();
		// Searches the building picker for 广场 and takes 时代广场, the name the row shows afterwards.
		MyRes.pickBuilding(add, "广场", "时代广场");
		((RadioButton) add.findViewById(R.id.add_floor_high)).performClick();
		((RadioButton) add.findViewById(R.id.add_decoration_convenience)).performClick();
		// Area 100 and 200 come back on the row as 100m²~200m², and prices 300 and 500 as
		// 300万~500万 for this buyer.
		MyRes.type(add, R.id.add_area_start, "100");
		MyRes.type(add, R.id.add_area_end, "200");
		MyRes.type(add, R.id.add_price_start, "300");
		MyRes.type(add, R.id.add_price_end, "500");
		MyRes.type(add, R.id.add_commission_price, "2");
		add.findViewById(R.id.add_share_proportion_item).performClick();
		// Ratio index 2 gives 8:2, stored as partyARevenue 8 and partyBRevenue 2.
		MyRes.pick(add, 2); // 8:2
		add.findViewById(R.id.add_look_item).performClick();
		// Look index 2 is stored as lookType 3 and contract index 1 as signType 2: the stored code
		// is the picker index plus one.
		MyRes.pick(add, 2); // 合作方带看
		add.findViewById(R.id.add_contract_item).performClick();
		MyRes.pick(add, 1); // 合作方负责签订合同
		MyRes.type(add, R.id.add_name, "赵先生");
		MyRes.type(add, R.id.add_phone, "13700000002");

		add.findViewById(R.id.add_issue).performClick();
		// The form closes only once the submit is done, so the toast is read after this wait.
		assertTrue(AppDriver.waitFor(add::isFinishing, 5000));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		PullToRefreshListView list = MyRes.customers(main);
		// The list was loaded when the tab opened, before the customer existed, so it is refreshed
		// by hand.
		MyRes.refresh(list);
		assertEquals(1, MyRes.count(list));
		View row = MyRes.row(list, 0);
		assertEquals("赵先生", MyRes.text(row, R.id.customer_name));
		assertEquals("写字楼", MyRes.text(row, R.id.customer_housetype));
		assertEquals("已发布", MyRes.text(row, R.id.customer_status));
		assertEquals("300万~500万", MyRes.text(row, R.id.customer_price));
		assertEquals("100m²~200m²", MyRes.text(row, R.id.customer_area));
		assertEquals("时代广场", MyRes.text(row, R.id.customer_merchantName));
		assertEquals(View.GONE, row.findViewById(R.id.customer_housesize).getVisibility()); // no "null室null厅null卫"

		// The only customer created in this test is read back as id 1; add_floor_high is stored as
		// floor 2 and add_decoration_convenience as decorate 2.
		JSONObject c = MyRes.data("/app/agent/customer/detail", "customerId", "1");
		assertEquals("锦江区", c.getString("areaName"));
		assertEquals("2", c.getString("floor"));
		assertEquals(2, c.getInt("decorate"));
		assertEquals(2, c.getInt("customerCommission"));
		assertEquals(8, c.getInt("partyARevenue"));
		assertEquals(2, c.getInt("partyBRevenue"));
		assertEquals(3, c.getInt("lookType"));
		assertEquals(2, c.getInt("signType"));
		assertEquals("13700000002", c.getString("customerMobile"));
	}

	/** Publish needs every field in turn, a draft only phone, name and area; "立即完善" edits the same draft; the default decoration shows as 清水. */
	@Test
	public void requiredFieldsDraftAndEdit() throws Exception {
		MainActivity main = MyRes.openTab("13800000126", null);
		Activity add = MyRes.menu(main, R.id.menu_my_resource_btn2);
		View issue = add.findViewById(R.id.add_issue);
		View draft = add.findViewById(R.id.add_draft);
		// Each click toasts the first missing field, so filling one field at a time walks the
		// checks in order: phone, name, area range, price range, commission, then the area picker.
		assertEquals("请输电话号码", Steps.toastAfterClick(issue));
		MyRes.type(add, R.id.add_phone, "13700000003");
		assertEquals("请输入姓名", Steps.toastAfterClick(issue));
		MyRes.type(add, R.id.add_name, "钱女士");
		// The draft button asks for less: with phone and name set it already wants only the area,
		// before any range is checked.
		assertEquals("请选择区域", Steps.toastAfterClick(draft));
		MyRes.type(add, R.id.add_area_start, "50");
		assertEquals("请输入面积区间", Steps.toastAfterClick(issue));
		MyRes.type(add, R.id.add_area_end, "90");
		MyRes.type(add, R.id.add_price_start, "2000");
		assertEquals("请输入价格区间", Steps.toastAfterClick(issue));
		MyRes.type(add, R.id.add_price_end, "4000");
		assertEquals("请输入客户分佣金额", Steps.toastAfterClick(issue));
		MyRes.type(add, R.id.add_commission_price, "1");
		// With every range and the commission filled, publishing stops at the area picker, the
		// last check here.
		assertEquals("请选择区域", Steps.toastAfterClick(issue));
		add.findViewById(R.id.add_area_name_item).performClick();
		MyRes.pick(add, 1); // 青羊区
		// Saved as a draft, not published, so the row shows 草稿 and no publish date.
		draft.performClick();
		assertTrue(AppDriver.waitFor(add::isFinishing, 5000));

		PullToRefreshListView list = MyRes.customers(main);
		MyRes.refresh(list);
		View row = MyRes.row(list, 0);
		assertEquals("草稿", MyRes.text(row, R.id.customer_status));
		assertEquals("发布日期：暂未发布", MyRes.text(row, R.id.customer_date));
		// Unlike the buyer in addCustomer, this range has no 万 unit.
		assertEquals("2000~4000", MyRes.text(row, R.id.customer_price));
		assertEquals("立即完善", MyRes.text(row, R.id.customer_btn));

		row.findViewById(R.id.customer_btn).performClick();
		// 立即完善 opens the form on this draft; its fields fill in later, so the test waits for the
		// name before reading them.
		Activity edit = AppDriver.follow(3000);
		AppDriver.waitFor(() -> MyRes.text(edit, R.id.add_name).length() > 0, 5000);
		assertEquals("青羊区", MyRes.text(edit, R.id.add_area_name));
		assertEquals("4000", MyRes.text(edit, R.id.add_price_end));
		MyRes.type(edit, R.id.add_price_end, "4500");
		edit.findViewById(R.id.add_issue).performClick();
		assertTrue(AppDriver.waitFor(edit::isFinishing, 5000));
		// Still one row after publishing: the edit updated the draft rather than creating a second
		// customer.
		MyRes.refresh(list);
		assertEquals(1, MyRes.count(list));
		row = MyRes.row(list, 0);
		assertEquals("已发布", MyRes.text(row, R.id.customer_status));
		assertEquals("2000~4500", MyRes.text(row, R.id.customer_price));
		assertEquals("清水", MyRes.text(MyCustomersTest.detail(list, "钱女士"), R.id.house_detail_zhuangxiu)); // the form's default
	}
}
