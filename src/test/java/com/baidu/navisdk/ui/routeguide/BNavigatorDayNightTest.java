/*
 * Drives BNavigator$4.update against a fresh BNavigator and a shared BNMapController. Every case
 * first sends type 1 with event 2, then checks what later calls change. Event 3 sets mode 3 and
 * clears the flag. Other events set only the mode, and types other than 1 change nothing.
 */
package com.baidu.navisdk.ui.routeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

/** The day/night observer BNavigator$4: style mode and the navigator's day/night flag. */
public class BNavigatorDayNightTest {

	private BNavigator navigator;
	private BNavigator$4 observer;
	private BNSubject subject;

	@Before
	public void setUp() {
		navigator = new BNavigator();
		observer = new BNavigator$4(navigator);
		subject = new BNSubject();
		// BNMapController is a shared singleton, so its mode is reset here to keep one test's
		// result out of the next.
		BNMapController.getInstance().setStyleMode(0);
	}

	@Test
	public void event2SetsStyleModeAndFlagTrue() {
		observer.update(subject, 1, 2, null);
		assertEquals(2, BNMapController.getInstance().getStyleMode());
		assertTrue(navigator.isDayStyle());
	}

	@Test
	public void event3SetsStyleModeAndFlagFalse() {
		// Event 2 is sent first, so the flag is known to be true and the test shows event 3
		// turning it false.
		observer.update(subject, 1, 2, null);
		observer.update(subject, 1, 3, null);
		assertEquals(3, BNMapController.getInstance().getStyleMode());
		assertFalse(navigator.isDayStyle());
	}

	@Test
	public void otherEventOnlySetsStyleMode() {
		observer.update(subject, 1, 2, null);
		observer.update(subject, 1, 5, "x");
		assertEquals(5, BNMapController.getInstance().getStyleMode());
		assertTrue(navigator.isDayStyle());
	}

	@Test
	public void otherTypeChangesNothing() {
		observer.update(subject, 1, 2, null);
		// Types 0 and 2 sit on either side of type 1; mode still being 2 afterwards shows that
		// neither acted.
		observer.update(subject, 0, 3, null);
		observer.update(subject, 2, 3, null);
		assertEquals(2, BNMapController.getInstance().getStyleMode());
		assertTrue(navigator.isDayStyle());
	}
}
