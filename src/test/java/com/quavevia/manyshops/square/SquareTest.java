package com.quavevia.manyshops.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.ServerRule;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.fragment.ConnSquareFragment;
import com.quavevia.manyshops.fragment.PublicResourceFragment;
import com.quavevia.manyshops.util.SharedPreUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cooperation square tab. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Throws if the view is missing or is not a TextView, so call it only after the wait that
	 * proves the entry is shown.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The square shows other agents' entries one at a time, newest first; "换一个" cycles and wraps. */
	@Test
	public void nextCyclesThroughTheSquareAndWraps() throws Exception {
		String b = Coop.agent("13800000002");
		Coop.shop(b, "春熙路1号", "5000");
		Coop.shop(b, "春熙路2号", "6000");
		MainActivity main = Coop.main("13800000001");
		Coop.customer(Coop.myToken(), "张三", "13700000001"); // mine: matches both, not on my square
		View square = Coop.tab(main, 0);
		// The square loads asynchronously, and square_next exists only once an entry is shown; the
		// empty view has no such button.
		assertTrue(AppDriver.waitFor(() -> square.findViewById(R.id.square_next) != null, 5000));
		// 春熙路2号 was published after 春熙路1号, so it heads the list.
		assertEquals("春熙路2号", text(square, R.id.square_house_name));
		// Agent b has no nickname or name, so the backend falls back to the phone number.
		assertEquals("13800000002", text(square, R.id.square_name));
		assertEquals("6000元/月", text(square, R.id.square_price));

		square.findViewById(R.id.square_next).performClick();
		assertTrue(AppDriver.waitFor(() -> text(square, R.id.square_house_name).equals("春熙路1号"), 5000));
		assertEquals("1", text(square, R.id.square_person_count)); // my customer matches it
		square.findViewById(R.id.square_next).performClick();
		// A second click goes past the last entry and wraps back to the first.
		assertTrue(AppDriver.waitFor(() -> text(square, R.id.square_house_name).equals("春熙路2号"), 5000));
	}

	/** An empty square shows the empty view; its button jumps to "my resources", or to login when logged out. */
	@Test
	public void emptySquareOffersToPublish() throws Exception {
		MainActivity main = Coop.main("13800000001");
		Coop.shop(Coop.myToken(), "春熙路1号", "5000"); // my own entries are not on my square
		View square = Coop.tab(main, 0);
		// My only entry is excluded from my own square, so the empty view is shown.
		assertNull(square.findViewById(R.id.square_next));
		square.findViewById(R.id.btn_publish).performClick();
		// Page 3 is 我的资源库, the last tab.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

		SharedPreUtil.saveString(main, "token", ""); // logged out
		// A fresh MainActivity is started after the token is cleared.
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This drains the intent left by the guest setup, so the call below gets the one started
		// by the publish click.
		AppDriver.nextStarted();
		Coop.tab(guest, 0).findViewById(R.id.btn_publish).performClick();
		Intent next = AppDriver.nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("请登录...", ShadowToast.getTextOfLatestToast());
	}

	/** Pushed MSG text shows in the ticker; a MATCHING push reloads the square. */
	@Test
	public void pushesUpdateTickerAndReload() throws Exception {
		MainActivity main = Coop.main("13800000001");
		View square = Coop.tab(main, 0);
		Coop.push("MSG", null, "李四发布了新的合作");
		assertTrue(AppDriver.waitFor(() -> text(square, R.id.tv_call_time).equals("李四发布了新的合作"), 5000));

		String b = Coop.agent("13800000002");
		Coop.shop(b, "春熙路1号", "5000");
		// Publishing alone does not refresh the square; only the MATCHING push below does.
		assertNull(square.findViewById(R.id.square_next));
		Coop.push("MATCHING", null, "");
		assertTrue(AppDriver.waitFor(() -> square.findViewById(R.id.square_next) != null, 5000));
		assertEquals("春熙路1号", text(square, R.id.square_house_name));
	}

	/** The main screen started with the server unreachable: the failed areas lookup closes the loading dialog. */
	@Test
	public void failedLookupsCloseTheLoadingDialog() throws Exception {
		BackendServer.stop();
		Robolectric.buildActivity(MainActivity.class).setup();
		// If setup showed no dialog, getLatestDialog returns null and the check throws.
		assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
	}

	private static long receivers(Class<?> tab) {
		// Only receivers whose class is nested in the fragment class are counted; a top-level
		// receiver class has no enclosing class.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver().getClass().getEnclosingClass() == tab).count();
	}

	/** Paging to 我的资源库 and back builds the square's and the public tab's views again; each keeps one receiver. */
	@Test
	public void pagingAwayAndBackKeepsOneReceiverPerTab() throws Exception {
		MainActivity main = Coop.main("13800000001");
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(3, false); // swiped over to the last tab: the first two drop their views
		AppDriver.run(100);
		pager.setCurrentItem(0, false);
		AppDriver.run(300);
		// A count of 2 would mean rebuilding the view registered a new receiver without
		// unregistering the old one.
		assertEquals(1, receivers(ConnSquareFragment.class));
		assertEquals(1, receivers(PublicResourceFragment.class));
	}

	/** The user leaves while the square reloads with no connection: its failure comes after the screen is gone, quietly. */
	@Test
	public void leavingWhileTheSquareLoadsOffline() throws Exception {
		AppDriver.loggedIn("13800000001");
		AppDriver.nextStarted();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.run(300);
		// The server stops only after the first load has succeeded, so only the reload on resume
		// fails.
		BackendServer.stop();
		main.pause().resume(); // every resume reloads the square
		main.pause().stop().destroy();
		// There is no assertion: the test passes as long as the late failure does not throw
		// against the destroyed activity.
		AppDriver.run(1000);
	}
}
