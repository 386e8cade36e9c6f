/*
 * Shows the personal settings screen and sends every row click through one onClick switch.
 * Password change and feedback open other screens. The update check asks the server and may offer
 * an APK download. The push row flips a toggle and the stored push flag, and logout stops push for
 * the current user before returning to login. initView must run first, because it wires the rows
 * and the toggle that onClick reads.
 */
package com.quavevia.manyshops.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.message.PushAgent;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.setting.FindPwdActivity;
import com.quavevia.manyshops.activity.setting.IdeaActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.bean.UpdateVersionBean;
import com.quavevia.manyshops.umeng.UmengServiceProxy;
import com.quavevia.manyshops.util.DownloadApk;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.util.ViewUtils;

/**
 * 个人设置
 */
public class UserSettingActivity extends BaseActivity implements
		DownloadApk.OnDownloadApkListener {

	/**
	 * Casts ctx to BaseActivity, so any other Context throws ClassCastException after the screen
	 * has already been started.
	 */
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, UserSettingActivity.class);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	/**
	 * These row ids stay in step with llItems by index; the logout row user_set_item5 is not in
	 * this list and is wired on its own in initView.
	 */
	private int[] items = { R.id.user_set_item1, R.id.user_set_item2,
			R.id.user_set_item3, R.id.user_set_item4 };
	private LinearLayout[] llItems = new LinearLayout[items.length];
	private DownloadApk downloadApk;
	private UpdateVersionBean data;
	private ToggleButton tgbMsg;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_set_item1:
			// 修改密码
			FindPwdActivity.startAction(ctx, true);
			break;
		case R.id.user_set_item2:
			// 意见反馈
			IdeaActivity.startAction(ctx);
			break;
		case R.id.user_set_item3:
			// 检查更新
			showDialog();
			// The success and fail callbacks both dismiss the progress dialog opened just above,
			// so it closes whatever the outcome.
			new HttpRequset(this).httpCheckUpdate(0, "ANDROID", "2", new HttpUtils.HttpCallBackListener() {

				@Override
				public void success(int httpResultCode, String result) {
					dismissDialog();
					data = GsonTools.getVo(result,
							UpdateVersionBean.class);
					downloadApk = new DownloadApk(UserSettingActivity.this);
					
					// A newer build is offered only when the installed version code is strictly
					// lower: local 5 against server 6 shows the dialog, while 6 against 6, or a
					// response that parses to null, shows the up-to-date toast.
					if (data != null
							&& Utils.getVersionCode(UserSettingActivity.this) < data.versionCode) {
						ViewUtils.showDialog(ctx, data.name,
								data.description, 0, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										downloadApk
										.downloadApk(data
												.downloadUrl);
									}
								});
					} else {
						Toast.makeText(ctx, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
					
				}

				@Override
				public void fail(int httpResultCode, String errMessage) {
					dismissDialog();
				}
				
			});
			break;
		// No break here: after undoing the switch's own flip, the case falls through to the row
		// handler, so a tap on either view flips the state exactly once.
		case R.id.user_set_item4_switch:
			// 开关在点击时已先自己切换，切回原状态，与点整行一样处理
			tgbMsg.toggle();
		case R.id.user_set_item4:
			// The stored push flag always ends up equal to the new checked state, which initView
			// reads back on the next visit.
			if(tgbMsg.isChecked()) {
				SharedPref.saveOpenPush(ctx, false);
				PushAgent mPushAgent = PushAgent.getInstance(ctx);
				mPushAgent.enable();
				tgbMsg.setChecked(false);
			} else {
				SharedPref.saveOpenPush(ctx, true);
				PushAgent mPushAgent = PushAgent.getInstance(ctx);
				mPushAgent.disable();
				tgbMsg.setChecked(true);
			}
			break;
		case R.id.user_set_item5:
			// 退出登录
			UmengServiceProxy.stopPushService(ctx,app.getLoginInfo().userName);
			app.logout();
			LoginActivity.startAction(ctx,LoginActivity.class);
			break;
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_user_setting;
	}

	@Override
	protected void initView() {
		setTitleText("设置", R.drawable.title_back_btn, "");

		for (int i = 0; i < items.length; i++) {
			llItems[i] = (LinearLayout) findViewById(items[i]);
			llItems[i].setOnClickListener(this);
		}
		findViewById(R.id.user_set_item5).setOnClickListener(this);
		tgbMsg = (ToggleButton) findViewById(R.id.user_set_item4_switch);
		tgbMsg.setChecked(SharedPref.getOpenPush(ctx));
		tgbMsg.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * DownloadApk calls this when a download fails; only a retry toast is shown and no state is
	 * reset.
	 */
	@Override
	public void onDownError() {
		Toast.makeText(ctx, "下载失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
