/*
 * Lets a user reset or change a password with a phone number, an SMS verification code and a new
 * password. One screen serves both modes, chosen by the boolean "altPwdFlag" extra, which changes
 * only the title and the result messages. Tapping the code button checks the phone number, starts
 * a countdown thread and queues the code request. The countdown thread posts the seconds left to
 * the handler, which relabels the button and blocks its touches until zero. Tapping confirm shows
 * a progress dialog and posts the phone and password, each passed through CipherUtils.encrypt with
 * the RSA helper, plus the code as typed; on success the screen closes.
 */
package com.quavevia.manyshops.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.material.widget.FloatingEditText;
import com.material.widget.PaperButton;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.VerfiyCodeData;
import com.quavevia.manyshops.util.ComUtil;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

/** 
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity {

	private FloatingEditText fet_phone; // 手机号
	private FloatingEditText fet_pd; // 密码
	private FloatingEditText fet_code; // 验证码
	private PaperButton pb_achieve; // 获取验证码
	private PaperButton pb_confirm; // 确定

	private String mPhone; // 手机号码
	/**
	 * Read from the intent in initView; the default false means reset mode, which is what the
	 * one-argument startAction gives.
	 */
	private boolean altPwdFlag = false; // 是否为修改密码，否则为找回密码
	private final static String AGENT_RETRIEVE = "agentRetrieve";

	/** 
	 * 启动方式(找回密码)
	 */
	public static void startAction(Context ctx) {
		// The context must be a BaseActivity, because it is cast to one for the slide-in
		// animation; any other Context throws ClassCastException after the activity has already
		// been started. The same holds for the two-argument overload.
		Intent intent = new Intent(ctx, FindPwdActivity.class);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	/** 
	 * 启动方式(修改密码)
	 */
	public static void startAction(Context ctx, boolean altPwdFlag) {
		Intent intent = new Intent(ctx, FindPwdActivity.class);
		intent.putExtra("altPwdFlag", altPwdFlag);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_find_pwd;
	}

	@Override
	protected void initView() {
		altPwdFlag = getIntent().getBooleanExtra("altPwdFlag", false);
		if (altPwdFlag) {
			setTitleText("修改密码", R.drawable.title_back_btn, null);
		} else {
			setTitleText("重置密码", R.drawable.title_back_btn, null);
		}
		fet_phone = (FloatingEditText) findViewById(R.id.fet_phone);
		fet_pd = (FloatingEditText) findViewById(R.id.fet_pd);
		fet_code = (FloatingEditText) findViewById(R.id.fet_code);
		pb_achieve = (PaperButton) findViewById(R.id.pb_achieve);
		pb_confirm = (PaperButton) findViewById(R.id.pb_confirm);
	}

	@Override
	protected void initListener() {
		pb_achieve.setOnClickListener(this);
		pb_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pb_achieve: // 获取验证码
			// The number is kept in mPhone so the request parameters below use the value that
			// passed both checks.
			mPhone = fet_phone.getText().toString();
			if (ComUtil.isEmpty(mPhone)) {
				Toast.makeText(ctx, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!ComUtil.isPhone(mPhone)) {
				Toast.makeText(ctx, "手机号码有误", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown starts as soon as the number is valid, before the request is
				// queued and whatever its result.
				new Thread(new TimeThread()).start();
				VolleyManager.getInstance(ctx).addToRequestQueue(
						new RequestC(ctx, RequestC.Method.POST, "https://api.shop-service.example/app/common/sms/getVerifyCode",
								VerfiyCodeData.class,
								new OnResultListener<VerfiyCodeData>() {
									@Override
									public void onResult(VerfiyCodeData response) {
										Toast.makeText(ctx, "验证码已发送至手机，请注意查收", Toast.LENGTH_SHORT)
												.show();
									}

									@Override
									public void onResultError(String msg, int flag) {
										Toast.makeText(ctx, "验证码发送失败，请重试", Toast.LENGTH_SHORT)
												.show();
									}
								}, errorListener(), ApiData.Verify.setParams(mPhone,
										AGENT_RETRIEVE)));
			}
			break;
		case R.id.pb_confirm: // 确定
			// Both modes post to the same endpoint, and both result callbacks dismiss this dialog.
			showDialog();
			VolleyManager.getInstance(ctx).addToRequestQueue(
					new RequestC(ctx, RequestC.Method.POST, "https://api.shop-service.example/app/agent/agent/forgetUserPassword",
							BaseData.class, new OnResultListener<BaseData>() {
								@Override
								public void onResult(BaseData response) {
									dismissDialog();
									finish();
									if (altPwdFlag)
										Toast.makeText(ctx, "密码修改成功", Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(ctx, "密码重置成功", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onResultError(String msg, int flag) {
									dismissDialog();
									if (altPwdFlag)
										Toast.makeText(ctx, "密码修改失败(" + msg + ")",
												Toast.LENGTH_SHORT).show();
									else
										Toast.makeText(ctx, "密码重置失败(" + msg + ")",
												Toast.LENGTH_SHORT).show();
								}
							}, errorListener(),
							ApiData.ForgetUserPassword.setParams(CipherUtils.encrypt(
									fet_phone.getText().toString(), RSACipherHelper.getInstance()),
									CipherUtils.encrypt(fet_pd.getText().toString(),
											RSACipherHelper.getInstance()), fet_code.getText()
											.toString())));
			break;
		default:
			break;
		}
	}

	// 倒计时结束前按钮吞掉触摸事件，结束后恢复可点击
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message without an Integer obj is ignored.
			if (msg.obj != null) {
				int time = (Integer) msg.obj;
				// At zero the label and green color come back and the touch listener returns
				// false, so taps reach the click listener again.
				if (time == 0) {
					pb_achieve.setText("获取验证码");
					pb_achieve.setColor(getColors(R.color.hf_light_green));
					pb_achieve.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
				} else {
					// While counting, the touch listener returns true and consumes each touch, so
					// onClick is not reached and no second code request can be sent; for example,
					// 60 shows "60秒" on a gray button.
					pb_achieve.setText(time + "秒");
					pb_achieve.setColor(getColors(R.color.gray_xxx));
					pb_achieve.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
				}
			}
		}
	};

	/**
	 * Counts from 60 down to 0 and posts each value to handler about one second apart, so the
	 * button passes through 61 states in roughly a minute. It runs on its own thread and never
	 * touches views; the handler applies each value on the thread that created it.
	 */
	private class TimeThread implements Runnable {
		private int time = 60;

		@Override
		public void run() {
			while (time >= 0) {
				try {
					Message msg = Message.obtain();
					msg.obj = time;
					handler.sendMessage(msg);
					time--;
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
