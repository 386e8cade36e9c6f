package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.SplashActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.activity.setting.RegisterPersonInfoActivity;
import com.quavevia.manyshops.util.SharedPreUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** A NORMAL agent logs in (its token kept out of the log), the login screen closes, and the next start opens the main screen. */
	@Test
	public void normalLoginOpensMainOnNextStart() throws Exception {
		AppDriver.registerAgent("13800000001", "pass1234", "NORMAL");
		LoginActivity login = AppDriver.login("13800000001", "pass1234");
		assertTrue(login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		String token = SharedPreUtil.getStringData(RuntimeEnvironment.getApplication(), "token");
		// Checked non-empty first because the log check below needs a real token to search for.
		assertTrue(token.length() > 0);
		// the decrypted login reply (token) is not written to the device log
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(token));
		// Discards what the login started, so follow() picks up only what the splash screen
		// starts.
		AppDriver.nextStarted();
		Robolectric.buildActivity(SplashActivity.class).setup();
		android.app.Activity next = AppDriver.follow(5000);
		assertTrue(next instanceof MainActivity);
	}

	/** An empty field is refused before any request; a wrong password fails with the server's message. */
	@Test
	public void emptyFieldOrWrongPasswordFails() throws Exception {
		AppDriver.registerAgent("13800000002", "pass1234", "NORMAL");
		// The empty password is refused on the screen before any request is sent.
		LoginActivity login = AppDriver.login("13800000002", "");
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		login = AppDriver.login("13800000002", "wrong");
		assertEquals("登录失败：密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/** WAIT and REJECT (with its reason) ask for the details and open RegisterPersonInfoActivity for this agent. */
	@Test
	public void waitAndRejectOpenPersonInfo() throws Exception {
		AppDriver.registerAgent("13800000003", "pass1234", "WAIT");
		Intent next = statusDialog("13800000003", "等待完善资料", null, "完善资料");
		assertEquals(RegisterPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		// Both the WAIT and the REJECT dialog pass the same agent id to the details screen.
		assertEquals("1", next.getStringExtra("USERID"));

		// The status changes on the server between the two logins; the reason becomes the dialog's
		// content.
		BackendServer.setAgentStatus("13800000003", "REJECT", "身份证照片不清晰");
		next = statusDialog("13800000003", "审核未通过", "身份证照片不清晰", "确定");
		assertEquals(RegisterPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("USERID"));
	}

	/** AUDIT and DISABLE only inform: the dialog closes and the login screen stays. */
	@Test
	public void auditAndDisableOnlyInform() throws Exception {
		AppDriver.registerAgent("13800000004", "pass1234", "AUDIT");
		assertNull(statusDialog("13800000004", "审核中", null, "确定"));
		BackendServer.setAgentStatus("13800000004", "DISABLE", null);
		// DISABLE with no reason still shows the content row with empty text, unlike AUDIT, where
		// the row is hidden.
		assertNull(statusDialog("13800000004", "冻结中", "", "确定"));
	}

	/** Logs in, checks the status dialog, taps its button; returns the activity that started (null if none). */
	private Intent statusDialog(String phone, String title, String content, String button) {
		// Cleared first so the value returned at the end comes only from the dialog's button.
		AppDriver.nextStarted();
		LoginActivity login = AppDriver.login(phone, "pass1234");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_login_title)).getText().toString());
		TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_login_content);
		// A null content means the content row must be hidden; otherwise its text must match
		// exactly.
		if (content == null) {
			assertEquals(View.GONE, tvContent.getVisibility());
		} else {
			assertEquals(content, tvContent.getText().toString());
		}
		TextView btn = (TextView) dialog.findViewById(R.id.dialog_login_btn);
		assertEquals(button, btn.getText().toString());
		btn.performClick();
		// Lets the work the click posted run before the dialog is checked.
		AppDriver.run(100);
		assertFalse(dialog.isShowing());
		// The login screen stays open whatever the status.
		assertFalse(login.isFinishing());
		return AppDriver.nextStarted();
	}
}
