package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.me.UserSettingActivity;
import com.quavevia.manyshops.activity.setting.FindPwdActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts with a fresh ServerRule, so agents registered in one test are never seen in
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Gets a code for the phone on the screen and sets the new password with the code given; returns the toast. */
	private String setPassword(Activity screen, String phone, String password, boolean rightCode) {
		Steps.type(screen, R.id.fet_phone, phone);
		assertEquals("验证码已发送至手机，请注意查收", Steps.toastAfterClick(screen.findViewById(R.id.pb_achieve)));
		String code = BackendServer.lastCode(phone, "agentRetrieve");
		// Picks a code that cannot match the one the server sent: 111111 if the sent code is
		// 000000, otherwise 000000.
		Steps.type(screen, R.id.fet_code, rightCode ? code : code.equals("000000") ? "111111" : "000000");
		Steps.type(screen, R.id.fet_pd, password);
		return Steps.toastAfterClick(screen.findViewById(R.id.pb_confirm));
	}

	private static boolean canLogIn(String phone, String password) {
		// Clears toasts left by the password screen so only this login's toasts remain.
		ShadowToast.reset();
		// A finishing login screen means the login was accepted; one that stays open means it was
		// refused.
		return AppDriver.login(phone, password).isFinishing();
	}

	/** From the login screen's "forgot" link: get a code, set a new password; the screen closes and the new password logs in. */
	@Test
	public void resetForgottenPassword() throws Exception {
		AppDriver.registerAgent("13800000041", "pass1234", "NORMAL");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.pb_forget).performClick();
		Activity find = AppDriver.follow(2000);
		assertTrue(find instanceof FindPwdActivity);
		assertEquals("重置密码", Steps.text(find, R.id.title));

		assertEquals("密码重置成功", setPassword(find, "13800000041", "newpass99", true));
		assertTrue(find.isFinishing());
		assertTrue(canLogIn("13800000041", "newpass99"));
	}

	/** From settings (drawer of the main screen): the same screen changes the password. */
	@Test
	public void changePasswordFromSettings() throws Exception {
		AppDriver.loggedIn("13800000042");
		AppDriver.nextStarted();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.user_center_item6).performClick();
		Activity settings = AppDriver.follow(2000);
		assertTrue(settings instanceof UserSettingActivity);
		settings.findViewById(R.id.user_set_item1).performClick();
		Activity find = AppDriver.follow(2000);
		assertEquals("修改密码", Steps.text(find, R.id.title));

		assertEquals("密码修改成功", setPassword(find, "13800000042", "changed77", true));
		assertTrue(find.isFinishing());
		// The old password must be refused after the change, not just the new one accepted.
		assertFalse(canLogIn("13800000042", "pass1234"));
		assertTrue(canLogIn("13800000042", "changed77"));
	}

	/** An unregistered phone gets no code; a wrong code fails with the server's message and keeps the old password. */
	@Test
	public void resetFailures() throws Exception {
		AppDriver.registerAgent("13800000043", "pass1234", "NORMAL");
		Activity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		// This phone was never registered, so the server refuses to send a code.
		Steps.type(find, R.id.fet_phone, "13800000049");
		assertEquals("验证码发送失败，请重试", Steps.toastAfterClick(find.findViewById(R.id.pb_achieve)));

		// The same screen is reused with the registered phone, so the field is typed over.
		assertEquals("密码重置失败(验证码错误)", setPassword(find, "13800000043", "newpass99", false));
		// After a failed reset the screen stays open for another try.
		assertFalse(find.isFinishing());
		assertTrue(canLogIn("13800000043", "pass1234"));
	}
}
