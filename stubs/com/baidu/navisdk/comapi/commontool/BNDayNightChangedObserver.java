// Stand-in for the Baidu navi SDK's BNDayNightChangedObserver: told when the day/night style changes.
package com.baidu.navisdk.comapi.commontool;

import com.baidu.navisdk.comapi.base.BNSubject;

public interface BNDayNightChangedObserver {

	void update(BNSubject subject, int type, int event, Object arg);
}
