/*
 * Drives the info-completion page under Robolectric with each test's server from the rule, fills
 * every field and checks what the server stores, and checks the page when the areas request fails.
 * In the first test the streets come from the side drawer and the ID card and business card come
 * from image pickers, and the stored agent info is read back through the agentInfo request. The
 * second test stops the backend before the page starts.
 */
package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.setting.FinishInfoActivity;
import com.quavevia.manyshops.base.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;

/** The old "complete info" page. */
@RunWith(RobolectricTestRunner.class)
public class FinishInfoTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Name, streets of a landmark (another district's street picked, then dropped after them), services, ID card from the
	 * gallery (a cloud image with no file path uploads nothing) and business card from the camera (its file gone once
	 * uploaded) go to the server for review.
	 */
	@Test
	public void completedInfoIsSentForReview() throws Exception {
		AppDriver.loggedIn("13800000002");
		String me = MyApplication.getInstance().getLoginInfo().id;
		Steps.mediaStore();
		Activity page = DeadDriver.start(new Intent(RuntimeEnvironment.getApplication(), FinishInfoActivity.class)
				.putExtra("agentUserId", me));
		// The street drawer is filled from the loaded areas, and without them it opens nothing
		// (see areasUnavailable), so the drawer steps must wait for them.
		assertTrue(AppDriver.waitFor(() -> MyApplication.getInstance().mAreas != null, 10000));
		DeadDriver.waitIdle(10000);
		// Submitting before anything is filled only shows the incomplete-info toast.
		assertEquals("请填写完整信息", Steps.toastAfterClick(page.findViewById(R.id.last_detail_publish)));

		((TextView) page.findViewById(R.id.et_true_name)).setText("王五");
		((TextView) page.findViewById(R.id.et_desc)).setText("十年商铺经验");
		// The two service rows clicked here are what the server later returns as typeId "1,3".
		page.findViewById(R.id.ll_01).performClick();
		page.findViewById(R.id.ll_03).performClick();
		// A 青羊区 street is picked first; the 锦江区 streets chosen after it are the only ones kept, so
		// tv_street lists just those two.
		DeadDriver.drawer(page.getWindow().getDecorView(), R.id.street_li, "青羊区", "宽窄巷子", "少城街道");
		page.findViewById(R.id.street_li).performClick(); // closes the drawer
		DeadDriver.settle((DrawerLayout) page.findViewById(R.id.drawer_layout));
		DeadDriver.drawer(page.getWindow().getDecorView(), R.id.street_li, "锦江区", "春熙路", "春熙路街道", "督院街街道");
		page.findViewById(R.id.street_li).performClick();
		DeadDriver.settle((DrawerLayout) page.findViewById(R.id.drawer_layout));
		// Picking the other district's street again after the 锦江区 ones does not replace them; area
		// and streets stay 锦江区 with two streets.
		DeadDriver.drawer(page.getWindow().getDecorView(), R.id.street_li, "青羊区", "宽窄巷子", "少城街道"); // dropped
		page.findViewById(R.id.area_confirm).performClick();
		assertEquals("锦江区", text(page, R.id.tv_area));
		assertEquals("春熙路街道,督院街街道", text(page, R.id.tv_street));

		// The cloud pick has no file path and uploads nothing, so after the gallery pick the form
		// is still incomplete at the next submit.
		Steps.pickFromCloud(page, R.id.ll_id_card);
		Steps.pickFromGallery(page, R.id.ll_id_card);
		DeadDriver.waitIdle(10000);
		assertEquals("请填写完整信息", Steps.toastAfterClick(page.findViewById(R.id.last_detail_publish)));
		File shot = Steps.takePhoto(page, R.id.ll_name_card);
		DeadDriver.waitIdle(10000);
		// The camera's file is deleted once its upload ends.
		assertFalse(shot.exists());
		assertEquals("审核中，请等待!", Steps.toastAfterClick(page.findViewById(R.id.last_detail_publish)));
		assertTrue(page.isFinishing());

		// The stored street ids are the picked landmark's code followed by a two-digit street
		// suffix (5101040101, 5101040102).
		JSONObject info = DeadDriver.post(DeadDriver.appToken(), "/app/agent/agent/agentInfo", "userId", me).getJSONObject("data");
		assertEquals("510104", info.getString("areaId"));
		assertEquals("5101040101,5101040102", info.getString("streetId"));
		assertEquals("1,3", info.getString("typeId"));
		assertEquals("十年商铺经验", info.getString("remark"));
	}

	/** The areas request fails (server down): the loading dialog closes and the street row opens nothing. */
	@Test
	public void areasUnavailable() throws Exception {
		// The backend is stopped before the page starts, so its areas request fails.
		BackendServer.stop();
		Activity page = DeadDriver.start(new Intent(RuntimeEnvironment.getApplication(), FinishInfoActivity.class));
		DeadDriver.waitIdle(10000);
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		page.findViewById(R.id.street_li).performClick();
		assertFalse(((DrawerLayout) page.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
	}
}
