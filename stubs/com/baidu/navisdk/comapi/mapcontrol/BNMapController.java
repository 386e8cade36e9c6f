// Stand-in for the Baidu navi SDK's BNMapController: a singleton keeping the map style mode.
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {

	private static BNMapController instance;

	private int styleMode;

	private BNMapController() {
	}

	public static synchronized BNMapController getInstance() {
		if (instance == null) {
			instance = new BNMapController();
		}
		return instance;
	}

	public void setStyleMode(int styleMode) {
		this.styleMode = styleMode;
	}

	public int getStyleMode() {
		return styleMode;
	}
}
