// Stand-in for the Baidu navi SDK's BNavigator: only the day/night flag that the given
// BNavigator$4 observer sets through the static accessor access$4600 (true on style event 2,
// false on event 3).
package com.baidu.navisdk.ui.routeguide;

public class BNavigator {

	private boolean dayStyle;

	static void access$4600(BNavigator navigator, boolean dayStyle) {
		navigator.dayStyle = dayStyle;
	}

	public boolean isDayStyle() {
		return dayStyle;
	}
}
