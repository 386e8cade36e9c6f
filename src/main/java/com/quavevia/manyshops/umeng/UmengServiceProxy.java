/*
 * Static wrappers that turn push on or off for the whole app; both ignore userName.
 */
package com.quavevia.manyshops.umeng;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 登录后开启推送，退出登录时关闭
 */
public class UmengServiceProxy {

	/**
	 * @param userName 登录的用户名（PushAgent 不提供别名，未使用）
	 */
	public static void startPushService(Context context, String userName) {
		PushAgent.getInstance(context).enable();
	}

	/**
	 * Turns push off for the app whichever user is passed.
	 */
	public static void stopPushService(Context context, String userName) {
		PushAgent.getInstance(context).disable();
	}
}
