package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.activity.setting.RegisterActivity;
import com.quavevia.manyshops.activity.setting.RegisterPersonInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Rule
	public ServerRule server = new ServerRule();

	private RegisterActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.right_btn).performClick();
		Activity next = AppDriver.follow(2000);
		assertTrue(next instanceof RegisterActivity);
		return (RegisterActivity) next;
	}

	/** J02: from the login screen's register control: get a code (countdown starts), register, go on to the details; the agent can then log in (WAIT). */
	@Test
	public void registerFromLoginScreen() {
		RegisterActivity reg = open();
		Steps.type(reg, R.id.fet_phone, "13800000011");
		assertEquals("验证码已发送至手机，请注意查收", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		assertTrue(AppDriver.waitFor(() -> "59秒".equals(Steps.text(reg, R.id.pb_achieve)), 3000));

		Steps.type(reg, R.id.fet_code, BackendServer.lastCode("13800000011", "agentRegister"));
		Steps.type(reg, R.id.fet_pd, "secret88");
		assertEquals("注册成功", Steps.toastAfterClick(reg.findViewById(R.id.right_btn)));
		Intent next = AppDriver.nextStarted();
		assertEquals(RegisterPersonInfoActivity.class.getName(), next.getComponent().getClassName());

		AppDriver.login("13800000011", "secret88");
		TextView title = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_login_title);
		assertEquals("等待完善资料", title.getText().toString());
	}

	/** J02: a bad phone is refused on the screen; a registered phone gets no code; a wrong code fails with the server's message. */
	@Test
	public void codeAndRegisterFailures() throws Exception {
		AppDriver.registerAgent("13800000012", "pass1234", "WAIT");
		RegisterActivity reg = open();
		Steps.type(reg, R.id.fet_phone, "1380000");
		assertEquals("手机号码有误", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		Steps.type(reg, R.id.fet_phone, "13800000012");
		assertEquals("验证码发送失败，请重试", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		assertEquals("获取验证码", Steps.text(reg, R.id.pb_achieve));

		Steps.type(reg, R.id.fet_phone, "13800000013");
		assertEquals("验证码已发送至手机，请注意查收", Steps.toastAfterClick(reg.findViewById(R.id.pb_achieve)));
		String code = BackendServer.lastCode("13800000013", "agentRegister");
		Steps.type(reg, R.id.fet_code, code.equals("000000") ? "111111" : "000000");
		Steps.type(reg, R.id.fet_pd, "secret88");
		assertEquals("注册失败(验证码错误)", Steps.toastAfterClick(reg.findViewById(R.id.right_btn)));
		assertNull(AppDriver.nextStarted());
	}
}
