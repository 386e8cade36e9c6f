// Stand-in for the Umeng social SDK's Log utility: writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}
}
