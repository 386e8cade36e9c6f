/*
 * Waits about two seconds on a background thread, then the handler message opens MainActivity when
 * the app holds login info with status "NORMAL", else LoginActivity, and finishes itself.
 */
package com.quavevia.manyshops.activity;

import android.os.Message;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;

public class SplashActivity extends BaseActivity {
	
	/* 处理跳转到App*/
	@Override
	protected void onHandleMessage(Message msg) {
		if (app.getLoginInfo() != null && "NORMAL".equals(app.getLoginInfo().status)) {
			MainActivity.startAction(ctx, MainActivity.class);
		} else {
			LoginActivity.startAction(ctx, LoginActivity.class);
		}
		finish();
	}
	
	//设置ActivityResource
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_splash;
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		new Thread(new WaitThread()).start();
	}
	
	class WaitThread implements Runnable {
		@Override
		public void run() {
			long stime = System.currentTimeMillis();
			long etime = System.currentTimeMillis();
			
			// Both times are read back to back, so the gap is near zero and the else branch sleeps
			// almost the full delay, e.g. a 3 ms gap sleeps 1997 ms; if the sleep is interrupted,
			// no message is sent and the splash stays.
			if ((etime - stime) >= 2*1000) {
				mHandler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(2*1000+stime-etime);
					mHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void refreshData(int flag) {
		
	} 

}
