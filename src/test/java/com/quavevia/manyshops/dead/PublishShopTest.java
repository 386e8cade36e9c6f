/*
 * Walks the four-screen shop publishing flow under Robolectric, then checks what the server stored
 * through DeadDriver's shop detail call. toDetail drives the first three screens and returns them
 * together with the detail screen. The tests fill that screen, open child screens for a result
 * with open, and hand their results back with back. pickPhotos feeds in the photo selector's
 * answer, and toast publishes and returns the toast text. assertShop and pics then read shop "1",
 * so each test relies on its shop having that id.
 */
package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.publish.FirstPublishTypeActivity;
import com.quavevia.manyshops.activity.publish.LastDetailActivity;
import com.quavevia.manyshops.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Publishing a shop in four steps; LastDetailActivity's checks, edit mode, photos. */
@RunWith(RobolectricTestRunner.class)
public class PublishShopTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Clicks the view and starts the screen it opened for a result (req[0]). */
	private static Activity open(Activity caller, int id, IntentForResult[] req) {
		caller.findViewById(id).performClick();
		// req is an out parameter: its first slot keeps the pending start-for-result, so back can
		// later answer that same request.
		req[0] = shadowOf(caller).getNextStartedActivityForResult();
		return AppDriver.start(req[0].intent);
	}

	private static void back(Activity caller, IntentForResult req, Activity child) {
		// A child that has not finished has no result to deliver, so the test fails here first.
		assertTrue(child.isFinishing());
		// Robolectric does not route results by itself; this hands the child's result code and
		// intent to the caller, matched to the original request.
		shadowOf(caller).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Lets the caller handle the result for 100 ms before the next step reads its views.
		AppDriver.run(100);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String toast(Activity a, int id) {
		// Counting toasts before the click tells a new toast apart from one left by an earlier
		// step.
		int before = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		AppDriver.waitFor(() -> ShadowToast.shownToastCount() > before, 8000);
		// If no new toast appears within 8000 ms this returns null, so a caller's assertEquals on
		// the text then fails with null.
		return ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null;
	}

	/** Taps the add tile, returns n new images as the photo selector does; answers the selector's limit. */
	private static int pickPhotos(Activity last, int n) throws Exception {
		last.findViewById(R.id.iv_add).performClick();
		IntentForResult req = shadowOf(last).getNextStartedActivityForResult();
		// The add tile must open the photo selector, not some other screen.
		assertEquals(PhotoSelectorActivity.class.getName(), req.intent.getComponent().getClassName());
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		for (int i = 0; i < n; i++) {
			// nanoTime in the name keeps the files of separate rounds apart, so a second round
			// does not overwrite the first round's images.
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".png");
			// Each image gets its own green value (0, 50, 100 and so on), so the picked files
			// differ in content as well as name.
			photos.add(new PhotoModel(DeadDriver.png(f, Color.rgb(0, i * 50, 200)).getPath()));
		}
		// The reply has the selector's shape: RESULT_OK with the picked PhotoModel list under
		// "photos".
		shadowOf(last).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		DeadDriver.waitIdle(5000);
		// key_max is the limit the detail screen passed to the selector, or -1 if it passed none;
		// photosAddAndRemove sees 10 with no photos and 8 after two.
		return req.intent.getIntExtra("key_max", -1);
	}

	/** Sets the start date of the first history row to 2020-03-05. */
	private static void historyDate(Activity last) {
		last.findViewById(R.id.start_time_li).performClick();
		// The start-time row opens a DatePickerDialog, which is the latest dialog shown.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 2 here is March.
		date.updateDate(2020, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.run(100);
	}

	/** Steps one to three (the type row, shop type 3, 锦江区 春熙路, address); returns them and the detail step. */
	private static Activity[] toDetail(String phone, int typeRow, String orderId) throws Exception {
		MainActivity main = DeadDriver.loggedInMain(phone);
		// orderId is null for shops that are not tied to an order.
		Activity first = DeadDriver.start(new Intent(main, FirstPublishTypeActivity.class).putExtra("orderId", orderId));
		// typeRow picks rent, sale or transfer on the first screen.
		first.findViewById(typeRow).performClick();
		// follow waits up to 2000 ms for the screen that the click started.
		Activity second = AppDriver.follow(2000);
		second.findViewById(R.id.second_shops_type_three).performClick();
		Activity third = AppDriver.follow(2000);
		// Picks the district and then the landmark in the address drawer.
		DeadDriver.drawer(third.getWindow().getDecorView(), R.id.third_address_li, "锦江区", "春熙路");
		type(third, R.id.third_address_detail_address_et, "红星路二段8号");
		third.findViewById(R.id.third_address_next_step).performClick();
		// The first three screens come back too, so a test can check that publishing finishes
		// every step.
		return new Activity[] { first, second, third, AppDriver.follow(2000) };
	}

	private static JSONObject shop() throws Exception {
		// Reads shop "1" as the logged-in agent; the tests rely on their shop having that id.
		return DeadDriver.post(DeadDriver.appToken(), "/app/agent/shop/detail", "shopId", "1").getJSONObject("data");
	}

	private static void assertShop(String... keyValues) throws Exception {
		JSONObject shop = shop();
		// keyValues holds key and value pairs; each key also serves as the assertion message, so a
		// failure names the field.
		for (int i = 0; i < keyValues.length; i += 2) assertEquals(keyValues[i], keyValues[i + 1], shop.getString(keyValues[i]));
	}

	private static int pics() throws Exception {
		// pic is a JSON array stored as a string, and its size is the number of stored pictures.
		return JSONArray.parseArray(shop().getString("pic")).size();
	}

	private static int thumbnails(Activity last) {
		// The photo row holds one thumbnail per photo plus the add tile, hence the minus one.
		return ((ViewGroup) last.findViewById(R.id.ll_photo)).getChildCount() - 1;
	}

	/** Rent, shop type, area and address, then details with description, format and a photo publish the shop. */
	@Test
	public void publishesShopInFourSteps() throws Exception {
		Activity[] steps = toDetail("13800000009", R.id.first_publish_type_rent, null);
		Activity last = steps[3];
		type(last, R.id.et_title, "红星路旺铺");
		type(last, R.id.et_price, "9000");
		type(last, R.id.et_area, "80");
		type(last, R.id.et_shop_name, "老王小吃");
		IntentForResult[] req = new IntentForResult[1];
		// The description is typed on its own screen and comes back as that screen's result.
		Activity input = open(last, R.id.ll_detail_desc, req);
		type(input, R.id.et_input, "临街双开间，人流量大，适合餐饮");
		input.findViewById(R.id.tv_confirm).performClick();
		back(last, req[0], input);
		DeadDriver.drawer(last.getWindow().getDecorView(), R.id.ll_suit_bussiness, "餐饮美食");
		// A business picked in the drawer takes effect only after this confirm.
		last.findViewById(R.id.suit_bussiness_confirm).performClick();
		pickPhotos(last, 1);
		assertEquals("发布成功!", toast(last, R.id.last_detail_publish));
		// Publishing finishes all four screens, not just the last.
		for (Activity step : steps) assertTrue(step.isFinishing());
		// shopSourceType 0 matches the rent row chosen on the first screen; area, landmark and
		// address come from step three.
		assertShop("title", "红星路旺铺", "shopSourceType", "0", "shopTypeCode", "3", "rent", "9000", "areaCode", "510104",
				"landMarkName", "春熙路", "address", "红星路二段8号", "shopName", "老王小吃", "formatRecommend", "餐饮美食",
				"description", "临街双开间，人流量大，适合餐饮");
		assertEquals(1, pics());
	}

	/** Price format and required fields refuse the publish (history kept); description needs 10 characters; at most 5 history rows. */
	@Test
	public void detailChecks() throws Exception {
		Activity last = toDetail("13800000010", R.id.first_publish_type_sale, null)[3];
		// The sale type shows its price unit as 万元.
		assertEquals("万元", text(last, R.id.tv_money_unit));
		// The history date is set before the refused publishes, so the final history check shows
		// it survived them.
		historyDate(last);
		type(last, R.id.et_area, "80");
		// A price that starts or ends with the point fails the format check, as both ".5" and
		// "12." do.
		for (String price : new String[] { ".5", "12." }) {
			type(last, R.id.et_price, price);
			assertEquals("价格格式有误，请重新填写", toast(last, R.id.last_detail_publish));
		}
		type(last, R.id.et_price, "");
		// An empty price, and an empty area below, each fail the required-fields check rather than
		// the format check.
		assertEquals("请填写必填信息", toast(last, R.id.last_detail_publish));
		type(last, R.id.et_price, "120");
		type(last, R.id.et_area, "");
		assertEquals("请填写必填信息", toast(last, R.id.last_detail_publish));
		IntentForResult[] req = new IntentForResult[1];
		Activity input = open(last, R.id.ll_detail_desc, req);
		type(input, R.id.et_input, "太短了");
		// Three characters are under the 10 needed, and the input screen stays open.
		assertEquals("请输入最少10个字!", toast(input, R.id.tv_confirm));
		assertFalse(input.isFinishing());
		// Four taps add four rows to the one shown at first, 1 + 4 = 5, so the fifth tap is
		// refused.
		for (int i = 0; i < 4; i++) last.findViewById(R.id.last_detail_publish_add_manage_history).performClick();
		assertEquals("经营历史最多5条", toast(last, R.id.last_detail_publish_add_manage_history));

		// The area was emptied above; restoring it lets this publish pass.
		type(last, R.id.et_area, "80");
		assertEquals("发布成功!", toast(last, R.id.last_detail_publish));
		// shopSourceType 1 is the sale type, and its price is stored as sellPrice.
		assertShop("shopSourceType", "1", "sellPrice", "120");
		JSONArray history = JSONArray.parseArray(shop().getString("jsonHistory"));
		// All 5 history rows are stored, and the first one carries the date picked before the
		// refused publishes.
		assertEquals(5, history.size());
		assertEquals("2020-03-05", DateUtils.formatString(history.getJSONObject(0).getString("beginTime")));
	}

	/** A transfer published for a grabbed order moves the order on; edit mode loads the shop and saves the same one. */
	@Test
	public void orderPublishThenEdit() throws Exception {
		String order = DeadDriver.onlineOrder("求租商铺", "1");
		Activity last = toDetail("13800000011", R.id.first_publish_type_transfer, order)[3];
		String token = DeadDriver.appToken();
		// The agent grabs the order only after reaching the detail screen, and the publish below
		// still links the shop to it.
		DeadDriver.post(token, "/app/agent/order/competeOrder", "orderId", order);
		type(last, R.id.et_title, "转让火锅店");
		type(last, R.id.et_price, "6000");
		type(last, R.id.et_area, "120");
		type(last, R.id.et_transfer, "20");
		DeadDriver.drawer(last.getWindow().getDecorView(), R.id.ll_current_bussiness, "餐饮美食");
		pickPhotos(last, 1);
		historyDate(last);
		assertEquals("发布成功!", toast(last, R.id.last_detail_publish));
		// After the publish, the order's status becomes 进行中; the test polls for up to 5000 ms.
		assertTrue(AppDriver.waitFor(() -> "进行中".equals(DeadDriver.post(token, "/app/agent/order/detail", "orderId", order)
				.getJSONObject("data").getString("status")), 5000));
		// shopSourceType 2 is the transfer type; the shop is marked as an agent's and carries the
		// order id.
		assertShop("shopSourceType", "2", "transferFee", "20", "currentFormatRecommend", "餐饮美食", "isAgent", "true", "orderId", order);

		// editFlag with id "1" opens the detail screen on the stored shop instead of a blank form.
		Activity edit = DeadDriver.start(new Intent(last, LastDetailActivity.class).putExtra("editFlag", true).putExtra("id", "1"));
		// The form fills from the server asynchronously, and the title is what the test takes as
		// the sign that it has loaded.
		assertTrue(AppDriver.waitFor(() -> "转让火锅店".equals(text(edit, R.id.et_title)), 5000));
		assertEquals("20", text(edit, R.id.et_transfer));
		assertEquals("餐饮美食", text(edit, R.id.tv_current_bussiness));
		assertEquals("2020-03-05", text(edit, R.id.manage_history_start_time));
		// The stored photo shows as one thumbnail without being picked again.
		assertEquals(1, thumbnails(edit));
		type(edit, R.id.et_title, "转让火锅店（可议）");
		assertEquals("修改成功!", toast(edit, R.id.last_detail_publish));
		// In edit mode a successful save finishes the screen.
		assertTrue(edit.isFinishing());
		assertShop("title", "转让火锅店（可议）");
		// Still one picture, so the save did not upload the existing photo again.
		assertEquals(1, pics());
		// The agent still has one shop, so the edit changed the shop instead of adding another.
		assertEquals(1, DeadDriver.post(token, "/app/agent/shop/userShopList", "listType", "0").getIntValue("totalCount"));
	}

	/** Photos picked in two rounds are uploaded once each; one removed in the viewer leaves the shop with the rest. */
	@Test
	public void photosAddAndRemove() throws Exception {
		Activity last = toDetail("13800000012", R.id.first_publish_type_rent, null)[3];
		// The limit is 10 before any pick and 8 after two, so it counts the photos already chosen.
		assertEquals(10, pickPhotos(last, 2));
		assertEquals(8, pickPhotos(last, 1));
		// 2 + 1 = 3 thumbnails after the two rounds.
		assertEquals(3, thumbnails(last));
		IntentForResult[] req = new IntentForResult[1];
		// The view with id 1 opens the photo viewer for a result, showing "2/3", the second of
		// three photos.
		Activity viewer = open(last, 1, req);
		assertEquals("2/3", text(viewer, R.id.text));
		viewer.findViewById(R.id.photo_bt_del).performClick();
		// Deleting asks for confirmation in an alert dialog first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.run(100);
		// After the delete, the viewer shows "2/2": the second of the two photos left.
		assertEquals("2/2", text(viewer, R.id.text));
		viewer.findViewById(R.id.photo_bt_exit).performClick();
		// Exiting finishes the viewer, and its result tells the detail screen which photos remain.
		back(last, req[0], viewer);
		assertEquals(2, thumbnails(last));
		type(last, R.id.et_price, "9000");
		type(last, R.id.et_area, "80");
		assertEquals("发布成功!", toast(last, R.id.last_detail_publish));
		// Two pictures are stored, so the removed photo was not uploaded.
		assertEquals(2, pics());
	}
}
