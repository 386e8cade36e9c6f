package com.quavevia.manyshops.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.account.Steps;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.me.UserFilesActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.util.SharedPreUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The drawer header opens the profile; it waits for the agent's info from the server. */
	private static UserFilesActivity profile(MainActivity main) {
		UserFilesActivity files = (UserFilesActivity) MeDriver.open(main, R.id.user_center_head);
		// A filled phone field means the server's info has arrived.
		assertTrue(AppDriver.waitFor(() -> text(files, R.id.user_files_item3_phone).length() > 0, 5000));
		return files;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JSONObject info(String token) throws Exception {
		return MeDriver.post(token, "/app/agent/registerUser/agentInfo").getJSONObject("data");
	}

	/** The profile shows the server's info; a camera photo is uploaded at once; 保存 stores avatar and nickname, and the drawer shows the new avatar. */
	@Test
	public void editProfile() throws Exception {
		Steps.mediaStore();
		MainActivity main = MeDriver.main("13800000301");
		UserFilesActivity files = profile(main);
		assertEquals("13800000301", text(files, R.id.user_files_item3_phone));
		assertEquals("成都", text(files, R.id.user_files_item4_local));

		Steps.takePhoto(files, R.id.user_files_item1);
		Steps.settle();
		ImageView head = main.findViewById(R.id.user_center_head);
		// Before saving, the drawer head is not at width 40; after saving it reaches 40 (last
		// line), so the drawer reloaded the avatar.
		assertNotEquals(40, head.getDrawable().getIntrinsicWidth());
		((TextView) files.findViewById(R.id.user_files_item2_name)).setText("老王");
		// 保存 sends the nickname typed here together with the avatar already uploaded.
		assertEquals("修改成功", Steps.toastAfterClick(files.findViewById(R.id.right_btn)));
		assertTrue(files.isFinishing());

		JSONObject server = info(MeDriver.appToken());
		assertEquals("老王", server.getString("nickName"));
		// The local copy under "user_avater" must equal the server's avatar url.
		assertEquals(server.getString("avatar"), SharedPreUtil.getStringData(files, "user_avater"));
		// A camera photo is served as image/jpeg; the gallery picture in the next test is
		// image/png.
		assertEquals("image/jpeg", Steps.served(server.getString("avatar")));
		assertTrue(AppDriver.waitFor(() -> head.getDrawable().getIntrinsicWidth() == 40, 5000));
	}

	/** Profile, other cases: a cloud picture without a file path is not uploaded, a gallery picture replaces the avatar; saving without a new picture keeps it; an expired session fails with the server's message. */
	@Test
	public void keepAvatarAndFailure() throws Exception {
		Steps.mediaStore();
		MainActivity main = MeDriver.main("13800000302");
		UserFilesActivity files = profile(main);
		Steps.pickFromCloud(files, R.id.user_files_item1); // no file path: nothing uploaded
		Steps.pickFromGallery(files, R.id.user_files_item1);
		Steps.settle();
		assertEquals("修改成功", Steps.toastAfterClick(files.findViewById(R.id.right_btn)));
		String avatar = info(MeDriver.appToken()).getString("avatar");
		assertEquals("image/png", Steps.served(avatar));

		files = profile(main);
		((TextView) files.findViewById(R.id.user_files_item2_name)).setText("小李");
		assertEquals("修改成功", Steps.toastAfterClick(files.findViewById(R.id.right_btn)));
		JSONObject server = info(MeDriver.appToken());
		// Saving without a new picture keeps the earlier avatar on the server.
		assertEquals(avatar, server.getString("avatar"));
		assertEquals("小李", server.getString("nickName"));

		files = profile(main);
		String other = MeDriver.serverLogin("13800000302", "pass1234"); // another device logs in: the app's token expires
		((TextView) files.findViewById(R.id.user_files_item2_name)).setText("老李");
		// The refused save leaves the screen open and sends the app to the login screen.
		assertEquals("修改失败：请先登录", Steps.toastAfterClick(files.findViewById(R.id.right_btn)));
		assertFalse(files.isFinishing());
		assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// Read with the new token, the nickname is unchanged by the refused save.
		assertEquals("小李", info(other).getString("nickName"));
	}
}
