/*
 * Tests the details screen that a WAIT or REJECT agent reaches from the login dialog. It covers
 * completing the screen through its image pickers and the order of the missing-field toasts. It
 * also covers prefilling from details already saved. Each test registers an agent with the server
 * replacement, reaches RegisterPersonInfoActivity through Steps.personInfo, and checks the
 * server's agentInfo reply or a later login. Gallery picks rely on the media store that
 * Steps.mediaStore installs, so that call has to come before any pick.
 */
package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import backend.BackendServer;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.SplashActivity;
import com.quavevia.manyshops.activity.setting.RegisterPersonInfoActivity;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * A new agent (WAIT) logs in, completes the details through the rows' screens (avatar and both ID card
	 * sides from the gallery, city prefilled from registration), logs in again, and the next start opens the main screen.
	 */
	@Test
	public void newAgentCompletesDetailsAndLogsInAgain() throws Exception {
		// Clears MediaProvider.images so the gallery files this test writes are numbered from 1.
		Steps.mediaStore();
		AppDriver.registerAgent("13800000021", "pass1234", "WAIT");
		// personInfo always logs in with pass1234, so the agent must be registered with that
		// password.
		RegisterPersonInfoActivity info = Steps.personInfo("13800000021");
		assertEquals("成都", Steps.text(info, R.id.register_person_info_city));

		// openForResult stores the intent it started in this one-element array, and returnResult
		// hands that intent back to the parent's receiveResult.
		Intent[] started = new Intent[1];
		Activity photo = Steps.openForResult(info, R.id.ll_select_photo, started);
		// pickFromGallery names its file after the store's size, so the avatar becomes
		// gallery0.png and the two ID sides gallery1.png and gallery2.png.
		Steps.pickFromGallery(photo, R.id.tv_select_photo);
		// Waits up to 10 seconds for the progress dialog to close before submitting the picker
		// screen.
		Steps.settle();
		photo.findViewById(R.id.pb_submit).performClick();
		Steps.returnResult(info, started[0], photo);

		Activity id = Steps.openForResult(info, R.id.ll_select_id_image, started);
		Steps.pickFromGallery(id, R.id.iv_select_image_p);
		// Each side's pick is followed by its own wait for the progress dialog before the next
		// view is tapped.
		Steps.settle();
		Steps.pickFromGallery(id, R.id.iv_select_image_n);
		Steps.settle();
		id.findViewById(R.id.pb_submit).performClick();
		Steps.returnResult(info, started[0], id);

		Steps.type(info, R.id.et_true_name, "张三");
		Steps.type(info, R.id.et_id, "510104199001011234");
		assertEquals("成功", Steps.toastAfterClick(info.findViewById(R.id.right_btn)));

		// The token comes from a fresh login, so the check reads what the server stored rather
		// than what the screen shows.
		JSONObject files = Steps.call(Steps.token("13800000021", "pass1234"), "GET", "/app/agent/auth/agentInfo").getJSONObject("data");
		assertEquals("张三", files.getString("name"));
		// served fetches the stored URL and needs at least one byte; image/png shows an uploaded
		// picture is behind it.
		assertEquals("image/png", Steps.served(files.getString("avatar")));
		assertEquals("image/png", Steps.served(files.getString("idCardUrl")));
		// The front and back URLs differ, so the two sides were stored separately.
		assertNotEquals(files.getString("idCardUrl"), files.getString("idcardBackUrl"));

		// Clears earlier toasts so the latest toast is the one from this login.
		ShadowToast.reset();
		// Login now closes the screen instead of showing the WAIT dialog.
		assertTrue(AppDriver.login("13800000021", "pass1234").isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		AppDriver.nextStarted();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(AppDriver.follow(5000) instanceof MainActivity);
	}

	/** The missing-field messages come one at a time in the screen's order until all are given. */
	@Test
	public void missingFieldMessages() throws Exception {
		// 没登录时资料加载失败，点身份证的两行不做任何事
		Activity guest = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RegisterPersonInfoActivity.class));
		// Gives the details load time to fail before the rows are tapped.
		AppDriver.run(500);
		guest.findViewById(R.id.tv_id_p_image).performClick();
		guest.findViewById(R.id.tv_id_n_image).performClick();
		// The front row is still visible, so the taps changed nothing.
		assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_id_p_image).getVisibility());

		// 注册时不带城市，资料页的城市为空
		AppDriver.post("/app/common/sms/getVerifyCode", "mobile", "13800000022", "client", "agent", "module", "agentRegister");
		// Posts the registration the way the app would, with username and password RSA-encrypted
		// and the code sent for module agentRegister just above.
		AppDriver.post("/app/agent/agent/userRegist", "userName", CipherUtils.encrypt("13800000022", RSACipherHelper.getInstance()),
				"userPassword", CipherUtils.encrypt("pass1234", RSACipherHelper.getInstance()),
				"verifyCode", BackendServer.lastCode("13800000022", "agentRegister"));
		// personInfo waits only for non-empty city text, so the 无 placeholder is enough.
		RegisterPersonInfoActivity info = Steps.personInfo("13800000022");
		assertEquals("无", Steps.text(info, R.id.register_person_info_city));
		View done = info.findViewById(R.id.right_btn);

		assertEquals("请设置头像", Steps.toastAfterClick(done));
		// Stands in for the avatar screen answering with result code 1 and a URLHEAD extra; the
		// city and ID rows below answer with codes 2 and 3.
		Steps.answer(info, R.id.ll_select_photo, 1, new Intent().putExtra("URLHEAD", "http://api.agency.example/upload/AVATAR/a.png"));
		assertEquals("请补全姓名", Steps.toastAfterClick(done));
		Steps.type(info, R.id.et_true_name, "李四");
		assertEquals("请补全身份证号", Steps.toastAfterClick(done));
		Steps.type(info, R.id.et_id, "510104199001015678");
		assertEquals("请选择城市", Steps.toastAfterClick(done));
		Steps.answer(info, R.id.ll_select_city, 2, new Intent().putExtra("CITYCODE", "023").putExtra("CITYNAME", "重庆"));
		assertEquals("重庆", Steps.text(info, R.id.register_person_info_city));
		assertEquals("请上传身份证正面", Steps.toastAfterClick(done));
		// Only URLFRONT is given, so the back side is still missing and produces the last message.
		Steps.answer(info, R.id.ll_select_id_image, 3, new Intent().putExtra("URLFRONT", "http://api.agency.example/upload/AVATAR/f.png"));
		assertEquals("请上传身份证背面", Steps.toastAfterClick(done));
	}

	/** A rejected agent finds the details it gave prefilled (reason shown at login) and resubmits them unchanged. */
	@Test
	public void rejectedAgentResubmitsPrefilledDetails() throws Exception {
		AppDriver.registerAgent("13800000023", "pass1234", "WAIT");
		String token = Steps.token("13800000023", "pass1234");
		// Saves a full set of details through the API first, so the screen has something to
		// prefill after the status turns REJECT.
		Steps.call(token, "POST", "/app/agent/agent/consummateAgentInfo", "name", "王五", "cityCode", "023",
				"idcardNo", "510104199001019999", "avatar", "http://api.agency.example/upload/AVATAR/h.png",
				"idCardUrl", "http://api.agency.example/upload/AVATAR/f.png",
				"idcardBackUrl", "http://api.agency.example/upload/AVATAR/b.png");
		BackendServer.setAgentStatus("13800000023", "REJECT", "姓名与身份证不符");

		RegisterPersonInfoActivity info = Steps.personInfo("13800000023");
		// City code 023 is shown by its name.
		assertEquals("重庆", Steps.text(info, R.id.register_person_info_city));
		assertEquals("王五", Steps.text(info, R.id.et_true_name));
		assertEquals("510104199001019999", Steps.text(info, R.id.et_id));
		// The avatar row's text stays empty although an avatar URL was saved.
		assertEquals("", Steps.text(info, R.id.register_person_info_head));
		// Both ID image hints are hidden because both image URLs came back prefilled.
		assertEquals(View.GONE, info.findViewById(R.id.tv_id_p_image).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.tv_id_n_image).getVisibility());

		// Every required field is prefilled, so submitting with no edits passes all the
		// missing-field checks.
		assertEquals("成功", Steps.toastAfterClick(info.findViewById(R.id.right_btn)));
		ShadowToast.reset();
		assertTrue(AppDriver.login("13800000023", "pass1234").isFinishing());
	}
}
