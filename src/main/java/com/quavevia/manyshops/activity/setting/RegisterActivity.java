/*
 * Handles agent sign-up in two steps. The verify-code button checks the phone number, asks the
 * server to send an SMS code for the agent register purpose and, once the server confirms, starts
 * a 60-second countdown on a background thread. That thread posts one message per second to a
 * main-thread Handler, which relabels the button and swallows touches until the count reaches 0.
 * The next button sends phone and password RSA-encrypted through CipherUtils with the code in
 * plain text. On success it stores the returned user token under "token" and opens
 * RegisterPersonInfoActivity with the new user id.
 */
package com.quavevia.manyshops.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.material.widget.FloatingEditText;
import com.material.widget.PaperButton;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;
import com.quavevia.manyshops.model.LoginInfoData;
import com.quavevia.manyshops.model.VerfiyCodeData;
import com.quavevia.manyshops.util.ComUtil;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

/**
 * @Title：用户注册页面
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Purpose string sent with the verify-code request.
	 */
	private final static String AGENT_REGISTER = "agentRegister";
	private final static String AGENT_RETRIEVE = "agentRetrieve";

	private TextView tv_title;
	private TextView tv_right_btn;
	
	private FloatingEditText fet_phone;// 手机
	private FloatingEditText fet_pd;// 密码
	private FloatingEditText fet_code;// 验证码
	private FloatingEditText fet_Invitation_code;// 邀请验证码

	private PaperButton pb_achieve;// 获取验证码

	private ImageButton back_btn;// 返回按钮

	private String mPhone;// 手机号码
	
	/**
	 * Casts ctx to BaseActivity for the slide animation, so callers must pass a BaseActivity.
	 */
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, RegisterActivity.class);
		ctx.startActivity(intent);
		((BaseActivity)ctx).startSlideRightInAnim();
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_register;
	}

	@Override
	protected void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setBackgroundResource(R.drawable.title_back_btn);
		
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("注册");
		
		tv_right_btn = (TextView) findViewById(R.id.right_btn);
		tv_right_btn.setText("下一步");

		fet_phone = (FloatingEditText) findViewById(R.id.fet_phone);
		fet_pd = (FloatingEditText) findViewById(R.id.fet_pd);
		fet_code = (FloatingEditText) findViewById(R.id.fet_code);
		fet_Invitation_code = (FloatingEditText) findViewById(R.id.fet_invitation);

		pb_achieve = (PaperButton) findViewById(R.id.pb_achieve);
	}

	@Override
	protected void initListener() {
		// The activity itself is the listener, and onClick dispatches by view id.
		pb_achieve.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		tv_right_btn.setOnClickListener(this);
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
		case R.id.pb_achieve:
			// The empty check runs before the format check, so an empty field gets its own
			// message.
			mPhone = fet_phone.getText().toString();
			if (ComUtil.isEmpty(mPhone)) {
				Toast.makeText(ctx, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!ComUtil.isPhone(mPhone)) {
				Toast.makeText(ctx, "手机号码有误", Toast.LENGTH_SHORT).show();
			} else {
				VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC<VerfiyCodeData>(ctx, RequestC.Method.POST, "https://api.shopagent.example/app/common/sms/getVerifyCode", VerfiyCodeData.class,
					new OnResultListener<VerfiyCodeData>() {
						@Override
						public void onResult(VerfiyCodeData response) {
							Toast.makeText(ctx, "验证码已发送至手机，请注意查收", Toast.LENGTH_SHORT).show();
							// The countdown starts only after the server accepts the request, so a
							// failed send leaves the button usable.
							new Thread(new TimeThread()).start();
						}
						
						@Override
						public void onResultError(String errMsg, int statusCode) {
							Toast.makeText(ctx, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
						}
				}, errorListener(), ApiData.Verify.setParams(mPhone, AGENT_REGISTER)));
			}
			
			break;
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.right_btn:

			// 注册
			// 调用获取网络数据方法
			showDialog();
			// showDialog runs first, and both result callbacks call dismissDialog; network-level
			// errors go to the base class errorListener().
			VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC<LoginInfoData>(ctx, RequestC.Method.POST, "https://api.shopagent.example/app/agent/agent/userRegist", LoginInfoData.class,
				new OnResultListener<LoginInfoData>() {
					@Override
					public void onResult(LoginInfoData response) {
						dismissDialog();
						Toast.makeText(ctx, "注册成功", Toast.LENGTH_SHORT).show();
						// The token is saved before the next screen opens, so that screen can read
						// it from shared preferences.
						SharedPreUtil.saveString(ctx, "token", response.data.userToken);
						RegisterPersonInfoActivity.startAction(ctx, response.data.id);
					}
					
					@Override
					public void onResultError(String errMsg, int statusCode) {
						dismissDialog();
						Toast.makeText(ctx, "注册失败(" + errMsg + ")", Toast.LENGTH_SHORT).show();
					}
			}, errorListener(), ApiData.Register.setParams(
					CipherUtils.encrypt(fet_phone.getText().toString(), RSACipherHelper.getInstance()),
					CipherUtils.encrypt(fet_pd.getText().toString(), RSACipherHelper.getInstance()),
					fet_code.getText().toString())));
			
			break;
		default:
			break;
		}
	}

	/*** 验证码倒计时线程 */
	private class TimeThread implements Runnable {
		/**
		 * Starting at 60, the loop sends 61 messages (60 down to 0) about one second apart, so the
		 * button is re-enabled after about 60 seconds.
		 */
		private int time = 60;

		@Override
		public void run() {
			while (time >= 0) {
				try {
					// Message.obtain takes a pooled message; obj carries the remaining seconds as
					// a boxed Integer.
					Message message = Message.obtain();
					message.obj = time;
					handler.sendMessage(message);
					--time;
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Built during activity construction on the main thread, so the Handler is bound to the main
	 * looper and handleMessage can update views for the background thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				int time = (Integer) msg.obj;
				// At 0 the label and orange colour come back, and a touch listener returning false
				// lets clicks reach the button again.
				if (time == 0) {
					pb_achieve.setText("获取验证码");
					
					//变色
					pb_achieve.setColor(getColors(R.color.orange));
					
					pb_achieve.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							return false;
						}
					});
				} else {
					// For example, message 42 shows "42秒". The listener returning true consumes
					// every touch, so onClick cannot fire during the countdown.
					pb_achieve.setText(time + "秒");
					
					//变色
					pb_achieve.setColor(getColors(R.color.gray_xxx));
					
					// 设置后按钮点击事件Touch无效
					pb_achieve.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							return true;
						}
					});
				}
			}
		}
	};
	
}
