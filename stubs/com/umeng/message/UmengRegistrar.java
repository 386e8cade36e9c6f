// Stand-in for the Umeng push SDK's UmengRegistrar: reads the registration id kept by PushAgent.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	/** 推送开启时返回设备 token，否则返回 "" */
	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).getRegistrationId();
	}
}
