/*
 * Signs a user in with a phone number and password, stores the returned profile and token, and
 * then acts on the account status the server reports. A login tap sends both fields plus a saved
 * device token through HttpRequset. The success callback saves the parsed LoginInfoBean to
 * SharedPreUtil, the app object and SharedPref. It then maps the status to one of four dialogs
 * built by ShowDialog or, for NORMAL, completes the login. The alertDialog field links ShowDialog
 * with cancelDialog, which each dialog button calls. The right title button opens registration and
 * the forget button opens the password reset screen.
 */
package com.quavevia.manyshops.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.material.widget.PaperButton;
import com.umeng.message.PushAgent;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.bean.LoginInfoBean;
import com.quavevia.manyshops.umeng.UmengServiceProxy;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.quavevia.manyshops.util.SharedPref;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	private TextView tv_title; // 名称
	private TextView login_register; // 注册
	private PaperButton pb_login; // 登录
	private EditText fet_phone; // 手机号
	private EditText fet_pd; // 密码

	private String userName; // 用户名
	private String userPwd; // 密码

	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		// With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
		// closed rather than another login screen being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_login;
	}

	@Override
	protected void initData() {
		// Needs initView to have assigned tv_title and login_register first.
		tv_title.setText("登录");
		login_register.setText("注册");
	}

	@Override
	protected void initView() {
		tv_title = (TextView) findViewById(R.id.title);
		login_register = (TextView) findViewById(R.id.right_btn);
		pb_login = (PaperButton) findViewById(R.id.pb_login);
		fet_phone = (EditText) findViewById(R.id.fet_phone);
		fet_pd = (EditText) findViewById(R.id.fet_pd);
	}

	@Override
	protected void initListener() {
		login_register.setOnClickListener(this);
		pb_login.setOnClickListener(this);

		findViewById(R.id.pb_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FindPwdActivity.startAction(ctx);
			}
		});
	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pb_login:
			userName = fet_phone.getText().toString();
			userPwd = fet_pd.getText().toString();
			// Both fields must be non-empty; their texts go out as typed.
			if (!userName.equals("") && !userPwd.equals("")) {
				showDialog();

				// The device token stored under "deviceToken" is sent along with the credentials.
				String deviceToken = SharedPreUtil.getStringData(this,"deviceToken");
				new HttpRequset(this).httpLogin(0, userName, userPwd,deviceToken, new HttpUtils.HttpCallBackListener() {
					@Override
					public void success(int httpResultCode, String result) {

						LogUtil.d("login result length: " + result.length()); // the reply holds the token
						final LoginInfoBean loginInfoBean = GsonTools.getVo(result, LoginInfoBean.class);
						Log.i("TOKE====", "token received: " + (loginInfoBean.userToken != null));

						// Profile values are saved before the status check, so they are stored
						// even when the account is not NORMAL and the login screen stays open.
						SharedPreUtil.saveString(LoginActivity.this, "token", loginInfoBean.userToken);
						SharedPreUtil.saveString(LoginActivity.this, "user_avater", loginInfoBean.avatar);
						SharedPreUtil.saveString(LoginActivity.this, "user_name", loginInfoBean.nickName);
						SharedPreUtil.saveBoolean(LoginActivity.this, "user_is_partner", loginInfoBean.isPartner);

						dismissDialog();
						app.setLoginInfo(loginInfoBean);
						SharedPref.saveLoginInfo(ctx, loginInfoBean);
						//WAIT 等待完善资料	AUDIT 审核中   REJECT 审核拒绝  NORMAL 正常  DISABLE 冻结
						if("WAIT".equals(loginInfoBean.status)){
							ShowDialog("",0, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelDialog();
									Intent intent=new Intent(LoginActivity.this.ctx,RegisterPersonInfoActivity.class);
									// The account id goes to the profile screen under "USERID",
									// and the login screen stays underneath it.
									intent.putExtra("USERID",loginInfoBean.id);
									ctx.startActivity(intent);
									((BaseActivity) ctx).startSlideRightInAnim();
								}
							});
						}else if("AUDIT".equals(loginInfoBean.status)){
							ShowDialog("",1, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelDialog();
								}
							});
                        }else if("REJECT".equals(loginInfoBean.status)){
                            // Only this branch passes text, the rejection reason, which fills the
                            // dialog body.
                            ShowDialog(""+loginInfoBean.reason,2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
									cancelDialog();
									Intent intent=new Intent(LoginActivity.this.ctx,RegisterPersonInfoActivity.class);
									intent.putExtra("USERID",loginInfoBean.id);
									ctx.startActivity(intent);
									((BaseActivity) ctx).startSlideRightInAnim();
                                }
                            });
                        }else if("DISABLE".equals(loginInfoBean.status)){
							// Type 3 makes the body visible but passes empty text.
							ShowDialog("",3, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelDialog();
								}
							});
                        }else if("NORMAL".equals(loginInfoBean.status)){
							Toast.makeText(LoginActivity.this.ctx, "登录成功", Toast.LENGTH_SHORT).show();
							UmengServiceProxy.startPushService(ctx, loginInfoBean.userName);

							// Push is enabled when SharedPref.getOpenPush returns false and
							// disabled when it returns true.
							if (!SharedPref.getOpenPush(ctx)) {
								PushAgent.getInstance(ctx).enable();// 开启
							} else {
								PushAgent.getInstance(ctx).disable();// 关闭
							}
							// Announces the login to receivers of this action before the screen
							// closes.
							sendBroadcast(new Intent("com.house.find.LOGIN_ACTION"));
							finish();
						}
					}

					@Override
					public void fail(int httpResultCode, final String errMessage) {
						dismissDialog();
						Toast.makeText(LoginActivity.this, "登录失败：" + errMessage, Toast.LENGTH_SHORT)
								.show();
					}
				});

			} else {
				Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.right_btn:
			RegisterActivity.startAction(ctx);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the most recently shown dialog; each ShowDialog call replaces it, so cancelDialog
	 * dismisses only the latest one.
	 */
	AlertDialog alertDialog;
	//msgWhat 为登录提示内容类型   0 等待完善资料，1 审核中，2 审核未通过，3 冻结中
	private void ShowDialog(String msg,int msgWhat,View.OnClickListener l){
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_login_msg, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.dialog_login_title);
		TextView tvContent = (TextView) v.findViewById(R.id.dialog_login_content);
		TextView tvBtn = (TextView) v.findViewById(R.id.dialog_login_btn);
		tvBtn.setOnClickListener(l);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setView(v);
		switch (msgWhat){
			case 0:
				tvTitle.setText("等待完善资料");
				tvContent.setVisibility(View.GONE);
				tvBtn.setText("完善资料");
				break;
			case 1:
				tvTitle.setText("审核中");
				tvContent.setVisibility(View.GONE);
				tvBtn.setText("确定");
				break;
			case 2:
				tvTitle.setText("审核未通过");
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(msg);
				tvBtn.setText("确定");
				break;
			case 3:
				tvTitle.setText("冻结中");
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(msg);
				tvBtn.setText("确定");
				break;

		}
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Does nothing before the first ShowDialog call.
	 */
	private void cancelDialog(){
		if (alertDialog!=null){
			alertDialog.dismiss();
		}
	}
}
