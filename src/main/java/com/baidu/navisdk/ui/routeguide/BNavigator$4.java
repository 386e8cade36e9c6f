/*
 * Day/night observer bound to one BNavigator: type 1 notifications set the map style mode to the
 * event value, and events 2 and 3 also call access$4600 with true or false.
 */
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

class BNavigator$4 implements BNDayNightChangedObserver{

	final BNavigator navigator;

	BNavigator$4(BNavigator navigator){
		this.navigator = navigator;
	}
	

	@Override
	public void update(BNSubject o, int type, int event, Object arg) {
		if (type == 1) {//设置ssud or 驾车skin
			BNMapController.getInstance().setStyleMode(event);
			// Any other event value only changes the style mode.
			if(2 == event) {
				BNavigator.access$4600(navigator, true);
			} else if(3 == event ){
				BNavigator.access$4600(navigator, false);
			}
		} 
	}

}
