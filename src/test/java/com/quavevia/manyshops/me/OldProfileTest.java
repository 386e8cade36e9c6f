/*
 * Tests of the old profile editor and of the password change against the test server. The agent's
 * data is prepared first as another device, through `MeDriver.serverLogin` and `post`; the app
 * then logs in and the editor is started by intent. The area, street and service pickers share one
 * `RecyclerView` driven by `tap`. Saved values are checked by reading agentInfo back from the
 * server, by the locally stored login info, and by reopening the editor. The password test types
 * into the fields and reads the resulting toasts.
 */
package com.quavevia.manyshops.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.me.AlterPwdActivity;
import com.quavevia.manyshops.activity.me.UserMsgActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.dead.DeadDriver;
import com.quavevia.manyshops.util.SharedPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldProfileTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The old profile editor, started with an intent, once the agent's info is shown. */
	private static UserMsgActivity editor(MainActivity main) {
		UserMsgActivity msg = (UserMsgActivity) AppDriver.start(new Intent(main, UserMsgActivity.class));
		// An empty name means the agent's info has not arrived yet, so the editor is returned only
		// once it is filled.
		assertTrue(AppDriver.waitFor(() -> text(msg, R.id.user_name).length() > 0, 5000));
		return msg;
	}

	/** Lays the picker list out and taps the row showing the text. */
	private static void tap(RecyclerView list, String text) {
		// Rows are laid out first so that `findByText` can see rows that would be off-screen.
		DeadDriver.layoutAll(list);
		View v = AppDriver.findByText(list, text);
		assertNotNull(text, v);
		while (v.getParent() != list) v = (View) v.getParent();
		v.performClick();
	}

	/**
	 * The old profile editor shows the agent's info; area/street (a dropped street's district not kept) and service
	 * pickers, the intro and a new avatar (not from a cloud image with no file path) are
	 * saved once all are given ("信息尚未填写完整！" before); opened again it shows them; logout opens the login screen.
	 */
	@Test
	public void oldProfileEditor() throws Exception {
		Steps.mediaStore();
		// The agent is registered in WAIT status, and its required info is completed on the server
		// below so that the login can reach the main screen.
		AppDriver.registerAgent("13800000321", "pass1234", "WAIT");
		String token = MeDriver.serverLogin("13800000321", "pass1234");
		String pic = "http://api.agency.example/upload/AVATAR/h.png";
		MeDriver.post(token, "/app/agent/agent/consummateAgentInfo", "name", "王五", "cityCode", "028",
				"idcardNo", "510104199001019999", "avatar", pic, "idCardUrl", pic, "idcardBackUrl", pic);
		MeDriver.post(token, "/app/agent/agent/modifyAgentInfo", "nickName", "老王");
		MainActivity main = MeDriver.main("13800000321");
		// The pickers list the areas loaded by the application, so the test waits for them.
		assertTrue(AppDriver.waitFor(() -> main.app.mAreas != null, 5000));

		UserMsgActivity msg = editor(main);
		assertEquals("老王", text(msg, R.id.user_name));
		RecyclerView list = msg.findViewById(R.id.rv_select);
		// Opening the street drawer shows districts first; each tap then moves a level down, to
		// business area and then street.
		msg.findViewById(R.id.street_li).performClick();
		tap(list, "青羊区");
		tap(list, "宽窄巷子");
		tap(list, "少城街道");
		msg.findViewById(R.id.street_li).performClick(); // closes the drawer
		msg.findViewById(R.id.street_li).performClick();
		tap(list, "锦江区");
		tap(list, "春熙路");
		tap(list, "春熙路街道");
		msg.findViewById(R.id.street_li).performClick();
		msg.findViewById(R.id.street_li).performClick();
		tap(list, "青羊区");
		tap(list, "宽窄巷子");
		tap(list, "少城街道"); // dropped after 锦江区's pick: 青羊区 is not kept
		DeadDriver.layoutAll(list);
		// The intro is still empty, so saving is refused.
		assertEquals("信息尚未填写完整！", Steps.toastAfterClick(msg.findViewById(R.id.area_confirm)));
		assertEquals("锦江区", text(msg, R.id.tv_area));
		assertEquals("春熙路街道", text(msg, R.id.tv_street));

		msg.findViewById(R.id.ll_service_item).performClick();
		tap(list, "商铺托管");
		tap(list, "委托代办");
		assertEquals("信息尚未填写完整！", Steps.toastAfterClick(msg.findViewById(R.id.area_confirm)));
		// Two service picks are joined with a comma in the order they were tapped.
		assertEquals("商铺托管,委托代办", text(msg, R.id.tv_service_item));

		// The array receives the intent that opened the input screen, so its result can be
		// delivered back to the editor.
		Intent[] started = new Intent[1];
		Activity input = Steps.openForResult(msg, R.id.tv_introduce, started);
		((TextView) input.findViewById(R.id.et_input)).setText("十年商铺经验，熟悉春熙路商圈");
		input.findViewById(R.id.tv_confirm).performClick();
		// Delivering the input screen's result makes the editor save, since all fields are now
		// given.
		Steps.returnResult(msg, started[0], input);
		Steps.settle();
		String[] me = {MeDriver.appToken(), MyApplication.getInstance().getLoginInfo().id};
		JSONObject info = MeDriver.post(me[0], "/app/agent/agent/agentInfo", "userId", me[1]).getJSONObject("data");
		// The server stores area, street and service codes, not the names shown in the editor.
		assertEquals("510104", info.getString("areaId"));
		assertEquals("5101040101", info.getString("streetId"));
		assertEquals("1,4", info.getString("typeId"));
		assertEquals("十年商铺经验，熟悉春熙路商圈", info.getString("remark"));

		Steps.pickFromCloud(msg, R.id.user_img); // no file path: nothing uploaded
		// The gallery pick sends its image to the server.
		Steps.pickFromGallery(msg, R.id.user_img);
		Steps.settle();
		// The extra 300 ms lets the upload and the following profile update finish.
		AppDriver.run(300);
		String avatar = MeDriver.post(me[0], "/app/agent/agent/agentInfo", "userId", me[1]).getJSONObject("data").getString("avatar");
		assertEquals("image/png", Steps.served(avatar));
		// The locally stored login info must carry the same avatar address as the server.
		assertEquals(avatar, SharedPref.getLoginInfo(msg).avatar);

		// A new editor must show the saved values loaded back from the server.
		msg = editor(main);
		assertEquals("锦江区", text(msg, R.id.tv_area));
		assertEquals("春熙路街道", text(msg, R.id.tv_street));
		assertEquals("商铺托管,委托代办", text(msg, R.id.tv_service_item));
		assertEquals("十年商铺经验，熟悉春熙路商圈", text(msg, R.id.tv_introduce));
		// Drains one pending start so that the next read sees the start caused by logout.
		AppDriver.nextStarted();
		msg.findViewById(R.id.tv_logout).performClick();
		assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// Logout clears the login info held by the application.
		assertNull(MyApplication.getInstance().getLoginInfo());
	}

	/** A wrong old password fails with the server's message; the right one changes the password. */
	@Test
	public void changePassword() throws Exception {
		// The later correct old password is "pass1234", so the logged-in agent is expected to have
		// that password.
		AppDriver.loggedIn("13800000322");
		Activity alter = AppDriver.start(new Intent(MyApplication.getInstance(), AlterPwdActivity.class));
		Steps.type(alter, R.id.user_pwd_old, "wrong999");
		Steps.type(alter, R.id.user_pwd_new, "newpass99");
		assertEquals("原密码错误", Steps.toastAfterClick(alter.findViewById(R.id.alter_pwd_confirm)));
		// A failed change keeps the screen open for another try.
		assertFalse(alter.isFinishing());

		Steps.type(alter, R.id.user_pwd_old, "pass1234");
		assertEquals("修改密码成功", Steps.toastAfterClick(alter.findViewById(R.id.alter_pwd_confirm)));
		assertTrue(alter.isFinishing());
		// The server accepts the new password at login.
		assertNotNull(MeDriver.serverLogin("13800000322", "newpass99"));
	}
}
