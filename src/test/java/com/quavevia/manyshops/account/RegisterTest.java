/*
 * Tests agent registration started from the login screen's right button. It covers asking for a
 * code, the countdown, registering, and moving to the details screen and completing it. It also
 * covers the refusals for a malformed phone, an already registered phone and a wrong code. Both
 * tests enter through open, and codes are read from BackendServer.lastCode under module
 * agentRegister.
 */
package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import backend.BackendServer;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.SplashActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.activity.setting.RegisterActivity;
import com.quavevia.manyshops.activity.setting.RegisterPersonInfoActivity;
import com.quavevia.manyshops.util.SharedPreUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Fails at once unless the login screen's right button leads to RegisterActivity within 2000
	 * ms.
	 */
	private RegisterActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.right_btn).performClick();
		Activity next = AppDriver.follow(2000);
		assertTrue(next instanceof RegisterActivity);
		return (RegisterActivity) next;
	}

	/**
	 * From the login screen's register control: get a code (countdown starts), register, go on to the details
	 * screen as the new agent (no spinner left behind, its token kept out of the log), complete them; logging in then opens the main screen.
	 */
	@Test
	public void registerFromLoginScreen() throws Exception {
		RegisterActivity reg = open();
		Steps.type(reg, R.id.fet_phone, "13800000011");
		assertEquals("验证码已发送至手机，请注意查收", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		// Within 3 seconds of the code being sent, the code button's text turns into the
		// countdown, starting at 59秒.
		assertTrue(AppDriver.waitFor(() -> "59秒".equals(Steps.text(reg, R.id.pb_achieve)), 3000));

		Steps.type(reg, R.id.fet_code, BackendServer.lastCode("13800000011", "agentRegister"));
		Steps.type(reg, R.id.fet_pd, "secret88");
		assertEquals("注册成功", Steps.toastAfterClick(reg.findViewById(R.id.right_btn)));
		// The latest dialog, the registration spinner, has been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String token = SharedPreUtil.getStringData(reg, "token");
		// No log line may contain the token saved at registration.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(token));
		// Registering itself started the details screen; the test reads that intent and starts it
		// by hand.
		Intent next = AppDriver.nextStarted();
		assertEquals(RegisterPersonInfoActivity.class.getName(), next.getComponent().getClassName());

		RegisterPersonInfoActivity info = (RegisterPersonInfoActivity) AppDriver.start(next);
		// The city is filled from the server's agentInfo, which can take up to 10 seconds; 成都 is
		// the city this agent got at registration.
		assertTrue(AppDriver.waitFor(() -> "成都".equals(Steps.text(info, R.id.register_person_info_city)), 10000));
		// While the details loaded, no other screen was started.
		assertNull(AppDriver.nextStarted());
		// Each row is answered with its own result code and extras, just as its screen would
		// return them.
		Steps.answer(info, R.id.ll_select_photo, 1, new Intent().putExtra("URLHEAD", "http://api.agency.example/upload/AVATAR/a.png"));
		Steps.answer(info, R.id.ll_select_city, 2, new Intent().putExtra("CITYCODE", "023").putExtra("CITYNAME", "重庆"));
		Steps.answer(info, R.id.ll_select_id_image, 3, new Intent().putExtra("URLFRONT", "http://api.agency.example/upload/AVATAR/f.png")
				.putExtra("URLBACK", "http://api.agency.example/upload/AVATAR/b.png"));
		Steps.type(info, R.id.et_true_name, "赵六");
		Steps.type(info, R.id.et_id, "510104199001011111");
		assertEquals("成功", Steps.toastAfterClick(info.findViewById(R.id.right_btn)));
		// Logs in with the new password secret88 to read back what was stored.
		JSONObject files = Steps.call(Steps.token("13800000011", "secret88"), "GET", "/app/agent/auth/agentInfo").getJSONObject("data");
		assertEquals("赵六", files.getString("name"));
		// 023 from the city answer replaced the city set at registration.
		assertEquals("023", files.getString("cityCode"));

		assertTrue(AppDriver.login("13800000011", "secret88").isFinishing());
		AppDriver.nextStarted();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(AppDriver.follow(5000) instanceof MainActivity);
	}

	/** A bad phone is refused on the screen; a registered phone gets no code; a wrong code fails with the server's message. */
	@Test
	public void codeAndRegisterFailures() throws Exception {
		AppDriver.registerAgent("13800000012", "pass1234", "WAIT");
		RegisterActivity reg = open();
		// A 7-digit number is refused on the screen before any code request.
		Steps.type(reg, R.id.fet_phone, "1380000");
		assertEquals("手机号码有误", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		Steps.type(reg, R.id.fet_phone, "13800000012");
		assertEquals("验证码发送失败，请重试", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		// The button still reads 获取验证码, so no countdown started after the failed send.
		assertEquals("获取验证码", Steps.text(reg, R.id.pb_achieve));

		Steps.type(reg, R.id.fet_phone, "13800000013");
		assertEquals("验证码已发送至手机，请注意查收", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		String code = BackendServer.lastCode("13800000013", "agentRegister");
		// Types whichever of 000000 and 111111 differs from the real code; a real code of 000000
		// gives 111111.
		Steps.type(reg, R.id.fet_code, code.equals("000000") ? "111111" : "000000");
		Steps.type(reg, R.id.fet_pd, "secret88");
		assertEquals("注册失败(验证码错误)", Steps.toastAfterClick(reg.findViewById(R.id.right_btn)));
		// The failed registration started no details screen.
		assertNull(AppDriver.nextStarted());
	}
}
