/*
 * The countdown runs on a Handler bound to the thread that creates the service, so tick, count and
 * stopSelf all run on that one thread.
 */
package com.quavevia.manyshops.umeng;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 抢单倒计时：每次启动从 COUNT 秒重新开始，每秒广播一次 "COUNTERSERVICE"，
 * extra "count" 为剩余秒数（字符串），到 0 后停止。PublicResourceFragment 接收并负责 stopService。
 */
public class CounterService extends Service {

	public static final String ACTION = "COUNTERSERVICE";
	/** 抢单时间（秒） */
	private static final int COUNT = 30;

	private Handler handler = new Handler();
	private int count;

	/**
	 * Broadcasts before it decrements: starting from 30 it sends 30 down to 0, which is 31
	 * broadcasts, then stops the service.
	 */
	private Runnable tick = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent(ACTION);
			intent.setPackage(getPackageName());
			intent.putExtra("count", count + "");
			sendBroadcast(intent);
			if (count > 0) {
				count--;
				handler.postDelayed(this, 1000);
			} else {
				stopSelf();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancels any pending tick so that a restart never runs two countdowns at once.
		handler.removeCallbacks(tick);
		count = COUNT;
		handler.post(tick);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
