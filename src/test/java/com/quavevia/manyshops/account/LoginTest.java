package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.SplashActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** J01: a NORMAL agent logs in, the login screen closes, and the next start opens the main screen. */
	@Test
	public void normalLoginOpensMainOnNextStart() throws Exception {
		AppDriver.registerAgent("13800000001", "pass1234", "NORMAL");
		LoginActivity login = AppDriver.login("13800000001", "pass1234");
		assertTrue(login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		AppDriver.nextStarted();
		Robolectric.buildActivity(SplashActivity.class).setup();
		android.app.Activity next = AppDriver.follow(5000);
		assertTrue(next instanceof MainActivity);
	}
}
