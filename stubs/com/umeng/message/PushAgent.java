// Stand-in for the Umeng push SDK's PushAgent: one per app. There is no push server here:
// enable() makes (once) and keeps a 44-character registration id on the device and reports it
// to the register callback; deliver(json) hands a pushed message to the app's push intent
// service the way the push service would (extra "body" = the message JSON).
package com.umeng.message;

import java.security.SecureRandom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PushAgent {

	private static final String PREFS = "umeng_push";
	private static final String KEY_ENABLED = "enabled";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static PushAgent instance;

	private final Context context;
	private final SharedPreferences prefs;
	private IUmengRegisterCallback registerCallback;
	private Class<?> pushIntentServiceClass;

	private PushAgent(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	/** 友盟用于统计应用启动；这里没有统计服务器，无事可做 */
	public void onAppStart() {
	}

	public void enable() {
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = newRegistrationId();
		}
		prefs.edit().putBoolean(KEY_ENABLED, true).putString(KEY_REGISTRATION_ID, id).commit();
		if (registerCallback != null) {
			registerCallback.onRegistered(id);
		}
	}

	public void enable(IUmengRegisterCallback callback) {
		registerCallback = callback;
		enable();
	}

	public void disable() {
		prefs.edit().putBoolean(KEY_ENABLED, false).commit();
	}

	public boolean isEnabled() {
		return prefs.getBoolean(KEY_ENABLED, false);
	}

	public void setPushIntentServiceClass(Class<?> cls) {
		pushIntentServiceClass = cls;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	/** 推送开启且设置了处理服务时，把消息 JSON 作为 extra "body" 交给该服务 */
	public void deliver(String messageJson) {
		if (!isEnabled() || pushIntentServiceClass == null) {
			return;
		}
		Intent intent = new Intent(context, pushIntentServiceClass);
		intent.putExtra("body", messageJson);
		context.startService(intent);
	}

	String getRegistrationId() {
		return isEnabled() ? prefs.getString(KEY_REGISTRATION_ID, "") : "";
	}

	/** 22 个随机字节的十六进制，共 44 个字符 */
	private static String newRegistrationId() {
		byte[] bytes = new byte[22];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
