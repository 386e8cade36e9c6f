package com.quavevia.manyshops.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.me.UserSettingActivity;
import com.quavevia.manyshops.activity.setting.IdeaActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.umeng.message.PushAgent;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static UserSettingActivity settings(MainActivity main) {
		return (UserSettingActivity) MeDriver.open(main, R.id.user_center_item6);
	}

	/** Taps 检查更新 and waits for the answer (a dialog or a toast). */
	private static void checkUpdate(UserSettingActivity settings) {
		settings.findViewById(R.id.user_set_item3).performClick();
		AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000);
	}

	/** Feedback from settings: empty text is refused; the text is sent, stored, and the screen closes. */
	@Test
	public void feedback() throws Exception {
		IdeaActivity idea = (IdeaActivity) MeDriver.open(settings(MeDriver.main("13800000101")), R.id.user_set_item2);
		idea.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());
		assertFalse(idea.isFinishing());

		((EditText) idea.findViewById(R.id.et_input)).setText("希望能按街道筛选房源");
		idea.findViewById(R.id.tv_confirm).performClick();
		assertTrue(AppDriver.waitFor(idea::isFinishing, 5000));
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BackendServer.feedbacks().size());
		assertEquals("希望能按街道筛选房源", BackendServer.feedbacks().get(0).get("content"));
	}

	/** The server holds a newer version: its dialog; 确定 downloads the package the server serves and opens the installer. */
	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		byte[] apk = "PK\u0003\u0004 manyshops 2.0".getBytes("UTF-8");
		BackendServer.setNewestVersion(2, "2.0", "新增个人档案", apk);
		UserSettingActivity settings = settings(MeDriver.main("13800000102"));
		checkUpdate(settings);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2.0", shadowOf(dialog).getTitle().toString());
		assertEquals("新增个人档案", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (install[0] = AppDriver.nextStarted()) != null, 5000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	/** Update check, other outcomes: the installed version is the newest → "已是最新版本"; a download that fails → "下载失败，请重试". */
	@Test
	public void latestVersionAndFailedDownload() throws Exception {
		UserSettingActivity settings = settings(MeDriver.main("13800000103"));
		checkUpdate(settings);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown == null || shown instanceof ProgressDialog);

		ShadowToast.reset();
		BackendServer.setNewestVersion(3, "3.0", "修复问题", "PK".getBytes("UTF-8"));
		checkUpdate(settings);
		BackendServer.stop(); // the download cannot reach the server
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
		assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextStarted());
	}

	/** The switch and its row both turn push off and on; the switch shows the state and the setting is stored. */
	@Test
	public void pushOffAndOn() throws Exception {
		UserSettingActivity settings = settings(MeDriver.main("13800000104"));
		PushAgent push = PushAgent.getInstance(settings);
		ToggleButton toggle = settings.findViewById(R.id.user_set_item4_switch);
		assertTrue(push.isEnabled());
		assertEquals("开", toggle.getText().toString());

		toggle.performClick();
		assertFalse(push.isEnabled());
		assertTrue(SharedPref.getOpenPush(settings));
		assertEquals("关", toggle.getText().toString());

		settings.findViewById(R.id.user_set_item4).performClick();
		assertTrue(push.isEnabled());
		assertFalse(SharedPref.getOpenPush(settings));
		assertEquals("开", toggle.getText().toString());

		settings.findViewById(R.id.user_set_item4).performClick();
		assertFalse(push.isEnabled());
		toggle.performClick();
		assertTrue(push.isEnabled());
	}

	/** Push turned off stays off: settings opened again show it off, and logging in again keeps it off. */
	@Test
	public void pushSettingKept() throws Exception {
		MainActivity main = MeDriver.main("13800000105");
		UserSettingActivity settings = settings(main);
		settings.findViewById(R.id.user_set_item4_switch).performClick();

		UserSettingActivity again = settings(main);
		assertEquals("关", ((ToggleButton) again.findViewById(R.id.user_set_item4_switch)).getText().toString());
		again.findViewById(R.id.user_set_item5).performClick();
		ShadowToast.reset();
		assertTrue(AppDriver.login("13800000105", "pass1234").isFinishing());
		assertFalse(PushAgent.getInstance(main).isEnabled());
	}

	/** Log out: push stops, the login info and token are cleared and the login screen opens. */
	@Test
	public void logOut() throws Exception {
		UserSettingActivity settings = settings(MeDriver.main("13800000106"));
		settings.findViewById(R.id.user_set_item5).performClick();
		Intent next = AppDriver.nextStarted();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(MyApplication.getInstance().getLoginInfo());
		assertNull(SharedPref.getLoginInfo(settings));
		assertEquals("", SharedPreUtil.getStringData(settings, "token"));
		assertFalse(PushAgent.getInstance(settings).isEnabled());
	}
}
