/*
 * Robolectric tests for screens that work without the server: the welcome guide, the old tab host,
 * the registration-submitted page, the static info pages, the dialog activity in its three types
 * and the test fragment. Each test builds its activity with `buildActivity(...).setup()`, taps
 * views with `performClick` and checks text, visibility and whether the activity is finishing. It
 * also checks result codes and intents through shadows, and reads the next started intent from
 * `AppDriver.nextStarted`, where null means nothing was started. The guide test moves the main
 * looper's clock with `idleFor` to check a two-second delayed start. `dialogIntent` supplies the
 * TYPE extra that selects the dialog's mode.
 */
package com.quavevia.manyshops.dead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.ConnSquareActivity;
import com.quavevia.manyshops.activity.DialogActivity;
import com.quavevia.manyshops.activity.GuideActivity;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.TestFragment;
import com.quavevia.manyshops.activity.me.AgreeActivity;
import com.quavevia.manyshops.activity.me.CityActivity;
import com.quavevia.manyshops.activity.me.DownWordActivity;
import com.quavevia.manyshops.activity.setting.RegisterResultActivity;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Welcome pages, old tab host, registration submitted, static pages, dialog activity and test fragment. */
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

	/**
	 * A fresh install pages through the four welcome images, also after leaving and coming back and after the
	 * screen is re-created; the start button shows on the last and opens the main screen once.
	 */
	@Test
	public void guidePagesStartTheMainScreenOnce() {
		// `setup` takes the activity through create, start and resume, so the pages are already
		// built before the lifecycle is cycled below.
		ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup();
		// Leaving and coming back must keep the pager. The pause-stop-restart chain covers the
		// path a user takes by switching apps.
		c.pause().stop().restart().start().resume();
		// After `recreate` the controller holds a new instance, so the activity is read only after
		// this call; an earlier read would check the destroyed one.
		c.recreate();
		GuideActivity guide = c.get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		View start = guide.findViewById(R.id.pb_start);
		// Four pages means indices 0 to 3, and the start button stays hidden until the last one.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());
		// Jumping to index 3, the last page, is what makes the start button visible.
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

		// Later starts skip the pages and move on after two seconds, once also when left and resumed meanwhile.
		ActivityController<GuideActivity> later = Robolectric.buildActivity(GuideActivity.class).setup();
		// The pause and resume happen while the delayed start is pending. The checks below prove
		// that this neither cancels the start nor adds a second one.
		later.pause().resume();
		GuideActivity again = later.get();
		// A second build in the same test no longer inflates the pager, so the guide finished
		// above is remembered across instances.
		assertNull(again.findViewById(R.id.viewPager));
		// 1900 ms is still under the two-second delay, so nothing may have started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(AppDriver.nextStarted());
		// 200 ms more brings the clock to 2100 ms, past the 2000 ms mark, and the main screen must
		// start now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		assertTrue(again.isFinishing());
		// A further 2000 ms, 4100 ms in all, must start nothing more, so only one delayed start
		// was queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(AppDriver.nextStarted());
	}

	/** The old tab host opens on the square tab and keeps the push registration id as the device token. */
	@Test
	public void connSquareShowsSquareTabAndStoresDeviceToken() {
		ConnSquareActivity square = Robolectric.buildActivity(ConnSquareActivity.class).setup().get();
		// The square tab starts checked and the publish tab unchecked, and the title matches the
		// square tab.
		assertTrue(((CheckedTextView) square.findViewById(R.id.ctv_conn_square)).isChecked());
		assertFalse(((CheckedTextView) square.findViewById(R.id.ctv_pub_source)).isChecked());
		assertEquals("合作广场", ((TextView) square.findViewById(R.id.tv_title)).getText().toString());

		// Push is enabled before the registration id is read, so the id exists at this point.
		PushAgent.getInstance(square).enable();
		String id = UmengRegistrar.getRegistrationId(square);
		assertEquals(44, id.length());
		// The same id must be stored under the "deviceToken" key of the app's shared preferences.
		assertEquals(id, SharedPreUtil.getStringData(square, "deviceToken"));
	}

	/** The submitted page says so; "完成" opens the main screen, back closes it. */
	@Test
	public void registerResultFinishOpensMain() {
		RegisterResultActivity result = Robolectric.buildActivity(RegisterResultActivity.class).setup().get();
		assertEquals("提交成功", ((TextView) result.findViewById(R.id.title)).getText().toString());
		// `right_btn` is the "完成" button, and it starts the main screen without closing this page.
		result.findViewById(R.id.right_btn).performClick();
		assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// Only the back button finishes the page.
		result.findViewById(R.id.back_btn).performClick();
		assertTrue(result.isFinishing());
	}

	/** The static pages show their titles and rows. */
	@Test
	public void staticPagesShowTheirRows() {
		Activity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		assertEquals("商铺类型", ((TextView) city.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, city.findViewById(R.id.second_shops_type_six).getVisibility());
		Activity agree = Robolectric.buildActivity(AgreeActivity.class).setup().get();
		// The agreement page is expected to carry the same title text as the city page.
		assertEquals("商铺类型", ((TextView) agree.findViewById(R.id.title)).getText().toString());
		Activity word = Robolectric.buildActivity(DownWordActivity.class).setup().get();
		assertEquals("合同模板下载", ((TextView) word.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, word.findViewById(R.id.charge_loan_money).getVisibility());
	}

	/** Type 0 asks for the same password twice and answers code 1 with RESULT true and the password. */
	@Test
	public void dialogPasswordTypeChecksBothFields() {
		// TYPE 0 selects the password mode, with two entry fields.
		ActivityController<DialogActivity> c = Robolectric.buildActivity(DialogActivity.class, dialogIntent(0)).setup();
		DialogActivity dialog = c.get();
		assertEquals("资源库加密", ((TextView) dialog.findViewById(R.id.activity_dialog_title)).getText().toString());
		View submit = dialog.findViewById(R.id.activity_dialog_submit);
		((EditText) dialog.findViewById(R.id.activity_dialog_ll1_content)).setText("1234");
		// With only the first field filled, the check for missing input fails first.
		submit.performClick();
		assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.activity_dialog_ll2_content)).setText("12345");
		// "1234" against "12345" passes the completeness check but fails the match check.
		submit.performClick();
		assertEquals("请确保两次输入为同一密码", ShadowToast.getTextOfLatestToast());
		// Neither failed check may close the dialog.
		assertFalse(dialog.isFinishing());
		((EditText) dialog.findViewById(R.id.activity_dialog_ll2_content)).setText("1234");
		// With both fields equal, the dialog sets its result and finishes.
		submit.performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(1, shadowOf(dialog).getResultCode());
		assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("RESULT", false));
		assertEquals("1234", shadowOf(dialog).getResultIntent().getStringExtra("PASSWORD"));
	}

	/** Type 2 (take-down reason) answers code 2 with the option index; type 1 answers code 1. */
	@Test
	public void dialogReasonTypeAnswersTheChosenOption() {
		DialogActivity reason = Robolectric.buildActivity(DialogActivity.class, dialogIntent(2)).setup().get();
		assertEquals("下架原因", ((TextView) reason.findViewById(R.id.activity_dialog_title)).getText().toString());
		// The first option button corresponds to index 0 in the RESULT extra.
		reason.findViewById(R.id.activity_dialog_type2_btn1).performClick();
		reason.findViewById(R.id.activity_dialog_submit).performClick();
		assertEquals(2, shadowOf(reason).getResultCode());
		assertEquals(0, shadowOf(reason).getResultIntent().getIntExtra("RESULT", -1));

		// TYPE 1 submits with no input and still answers code 1.
		DialogActivity locked = Robolectric.buildActivity(DialogActivity.class, dialogIntent(1)).setup().get();
		locked.findViewById(R.id.activity_dialog_submit).performClick();
		assertEquals(1, shadowOf(locked).getResultCode());

		DialogActivity cancel = Robolectric.buildActivity(DialogActivity.class, dialogIntent(0)).setup().get();
		cancel.findViewById(R.id.activity_dialog_cancel_btn).performClick();
		assertTrue(cancel.isFinishing());
		// `RESULT_CANCELED` is also an activity's default result code, so this holds whether
		// cancel sets it or leaves it unset.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
	}

	/** The test fragment, added to an activity, shows the loading page and nothing else. */
	@Test
	public void testFragmentShowsLoadingPage() {
		// `CityActivity` serves only as a host with a support fragment manager.
		CityActivity host = Robolectric.buildActivity(CityActivity.class).setup().get();
		TestFragment fragment = new TestFragment(host);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Running the pending transactions makes the commit take effect now, so `getView` below is
		// not null.
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.showMainThread();
		// LoadingPage children: loading, error, empty; only the loading view shows.
		android.view.ViewGroup page = (android.view.ViewGroup) fragment.getView();
		// The loading page is expected to have exactly three children, and the index order of
		// loading, error and empty is what the checks below rely on.
		assertEquals(3, page.getChildCount());
		assertEquals(View.VISIBLE, page.getChildAt(0).getVisibility());
		assertEquals(View.GONE, page.getChildAt(1).getVisibility());
		assertEquals(View.GONE, page.getChildAt(2).getVisibility());
	}

	/**
	 * Builds an explicit intent for `DialogActivity`; the TYPE extra picks which form the dialog
	 * shows.
	 */
	private static Intent dialogIntent(int type) {
		Context ctx = RuntimeEnvironment.getApplication();
		return new Intent(ctx, DialogActivity.class).putExtra("TYPE", type);
	}
}
