/*
 * Runs the main screen: a four-page ViewPager kept in step with a four-button RadioGroup, plus a
 * side drawer of user-center entries. initView starts push registration, registers an
 * avatar-refresh receiver and wires the views and pager. initData fills the drawer from saved
 * login data, then takes dictionaries, areas and business formats from SharedPref or fetches them
 * into app. onResume reruns initData on every resume except the first after initView, so the
 * drawer catches up after login or profile changes. Pages are built lazily by MainPagerAdapter; a
 * page's showMainThread runs when it is built as the current page or when the user selects it.
 */
package com.quavevia.manyshops.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.me.AboutActivity;
import com.quavevia.manyshops.activity.me.UserDocActivity;
import com.quavevia.manyshops.activity.me.UserFilesActivity;
import com.quavevia.manyshops.activity.me.UserPartnerActivity;
import com.quavevia.manyshops.activity.me.UserServiceActivity;
import com.quavevia.manyshops.activity.me.UserSettingActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.fragment.FragmentFactory;
import com.quavevia.manyshops.listener.OnMessageListener;
import com.quavevia.manyshops.model.Areas;
import com.quavevia.manyshops.model.BussinessData;
import com.quavevia.manyshops.model.Dicts;
import com.quavevia.manyshops.umeng.MyPushIntentService;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.DownloadApk;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.view.RoundImageView;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.ParamBuild;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements DownloadApk.OnDownloadApkListener,RadioGroup.OnCheckedChangeListener, OnMessageListener {

	/**
	 * Static so openLeft can be called without an instance; it holds the drawer from whichever
	 * MainActivity ran initView last.
	 */
	public static DrawerLayout mDrawerLayout;
	private ImageButton ib_menu;
	private LinearLayout lvUserItem1, lvUserItem2, lvUserItem3, lvUserItem5, lvUserItem6, lvUserItem7;

	private TextView tv_title;
	private TextView right_btn;
	
	private RelativeLayout rvUserTop;
	private LinearLayout lvUserTip;
	
	private RoundImageView ivUserHead;
	private TextView tvUserName, tvUserAuth, tvUserPartner;

	/**
	 * Static for the same reason as mDrawerLayout, so the static setCurrentItem can reach it;
	 * assigned in initView.
	 */
	private static ViewPager mViewPager;
	private RadioGroup radioGroup;
	private RadioButton radio0, radio1, radio2, radio3;
	private FragmentPagerAdapter mFragmentPagerAdapter;

	/**
	 * One slot per title, filled lazily by MainPagerAdapter.getItem; created by the first
	 * initData call and kept by the later ones.
	 */
	public BaseFragment[] mFragments;

	
	// 标题
	private final String[] TITLES = new String[] { "合作广场", "公共资源", "跟进管理",
			"我的资源库" };
	
	// viewpager当前页面
	private int mCurrentPos = 0;

	private PushAgent mPushAgent;
	/**
	 * Registered in initView and unregistered in onDestroy; each "action_refresh_avatar" broadcast
	 * reloads the drawer avatar.
	 */
	private BroadcastReceiver refreshAvatarReceiver;

	/**
	 * The cast to BaseActivity comes after startActivity, so a ctx that is not a BaseActivity
	 * still opens the screen and then throws ClassCastException.
	 */
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, MainActivity.class);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.main_activity;
	}

	/**
	 * Needs initView to have assigned mDrawerLayout first, otherwise this throws
	 * NullPointerException.
	 */
	public static void openLeft() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}
	
	/**
	 * Loads the URL saved under "user_avater" into the drawer head, showing default_avatar while
	 * loading and again if loading fails.
	 */
	public void setHead() {
		ImageLoadUtil.getInstance().load(SharedPreUtil.getStringData(this, "user_avater"), ivUserHead, R.drawable.default_avatar, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {
				
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				ivUserHead.setImageResource(R.drawable.default_avatar);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				ivUserHead.setImageBitmap(bitmap);
			}
		});
	}
	
	/**
	 * Logged in means the saved "token" string is not empty; every login-gated drawer entry in
	 * onClick uses this check.
	 */
	public boolean isLogined() {
		return !SharedPreUtil.getStringData(this, "token").equals("");
	}

	@Override
	protected void initView() {
		// Makes the first onResume after creation skip initData; later resumes run it.
		isFirstLoad = true;
		
		mPushAgent = PushAgent.getInstance(this);
		// 注册推送服务
		mPushAgent.onAppStart();
		// Passes mRegisterCallback, which stores the registration id under "deviceToken" once it
		// is delivered.
		mPushAgent.enable(mRegisterCallback);
		
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        
		// An id may already exist from an earlier registration; it is saved only when non-empty,
		// so an empty value never replaces a stored one here.
		String token = UmengRegistrar.getRegistrationId(this);
		if (!AppUtil.isEmpty(token)) {
			SharedPreUtil.saveString(this, "deviceToken", token);
		}
		System.out.println("==11====token====" + token);
		
		refreshAvatarReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setHead();
			}
		};
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(refreshAvatarReceiver, new IntentFilter("action_refresh_avatar"));
		
		// The title bar's back button serves as the menu button on this screen.
		ib_menu = (ImageButton) findViewById(R.id.back_btn);
		ib_menu.setVisibility(View.VISIBLE);

		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("天下经纪人");

		right_btn = (TextView) findViewById(R.id.right_btn);
		right_btn.setText("发布合作");

		rvUserTop = (RelativeLayout) findViewById(R.id.user_center_top);
		ivUserHead = (RoundImageView) findViewById(R.id.user_center_head);
		tvUserName = (TextView) findViewById(R.id.user_center_name);
		tvUserAuth = (TextView) findViewById(R.id.user_center_auth);
		tvUserPartner = (TextView) findViewById(R.id.user_center_tip);
		
		lvUserItem1 = (LinearLayout) findViewById(R.id.user_center_item1);
		lvUserItem2 = (LinearLayout) findViewById(R.id.user_center_item2);
		lvUserItem3 = (LinearLayout) findViewById(R.id.user_center_item3);
		lvUserItem5 = (LinearLayout) findViewById(R.id.user_center_item5);
		lvUserItem6 = (LinearLayout) findViewById(R.id.user_center_item6);
		lvUserItem7 = (LinearLayout) findViewById(R.id.user_center_item7);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);

		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);

		// getItem indexes mFragments, which initData creates, so the array must exist before the
		// pager first asks for a page.
		mFragmentPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mFragmentPagerAdapter);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// setRadioChecked fires onCheckedChanged, which calls setCurrentItem with the page
				// that is already current.
				setRadioChecked(position);
				mCurrentPos = position;
				
				// A slot that getItem has not filled yet is skipped; the switch has only a default
				// branch, so every built page gets showMainThread on selection.
				if (position < mFragments.length && mFragments[position] != null) {
					switch (position) {
					default:
						mFragments[position].showMainThread();

						break;
					}
				}
			}

		});
	}

	@Override
	protected void initListener() {
		// This activity is the single click listener; onClick dispatches on the view id.
		ib_menu.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		right_btn.setOnClickListener(this);

		ivUserHead.setOnClickListener(this);
		rvUserTop.setOnClickListener(this);
		
		lvUserItem1.setOnClickListener(this);
		lvUserItem2.setOnClickListener(this);
		lvUserItem3.setOnClickListener(this);
		lvUserItem5.setOnClickListener(this);
		lvUserItem6.setOnClickListener(this);
		lvUserItem7.setOnClickListener(this);
	}

	private boolean isFirstLoad = true;
	@Override 
	protected void onResume() {
		super.onResume();
		
		// Example: the resume right after creation sees isFirstLoad true and skips; returning from
		// LoginActivity sees false and rebuilds the drawer with the new name.
		if (!isFirstLoad) {
			initData();
		}
		
		isFirstLoad = false;
	}
	
	@Override
	protected void initData() {
		// Logged-in users get avatar, name and partner tip; INVISIBLE keeps the tip's space, while
		// the logged-out branch uses GONE to drop it.
		if (isLogined()) {
			setHead();
			String name = SharedPreUtil.getStringData(this, "user_name");
			boolean isPartner = SharedPreUtil.getBoolean(this,"user_is_partner");
			tvUserName.setText(name);
			tvUserPartner.setVisibility(isPartner ? View.VISIBLE : View.INVISIBLE);
		} else {
			tvUserName.setText("点击登录");
			tvUserAuth.setVisibility(View.GONE);
			tvUserPartner.setVisibility(View.GONE);
		}

		// 创建Fragment数组
		if (mFragments == null) mFragments = new BaseFragment[TITLES.length];

			// Dicts, areas and business formats follow one rule: use the SharedPref copy, else
			// fetch, store it and close the dialog. For dicts and formats a null response or null
			// data leaves the dialog open; any answer to the areas request closes it.
			app.mDicts = SharedPref.getDicts(ctx);
			if (app.mDicts == null) {
				showDialog();
				VolleyManager.getInstance(ctx)
						.addToRequestQueue(
								new RequestC<Dicts>(
										ctx,
										RequestC.Method.GET,
										"https://api.broker.example/app/common/getDicts",
										Dicts.class,
										new OnResultListener<Dicts>() {
											@Override
											public void onResult(Dicts response) {
												if (response != null && response.data != null) {
													app.mDicts = response;

													SharedPref.saveDicts(ctx,
															response);
													dismissDialog();
												}
											}

											@Override
											public void onResultError(
													String msg, int code) {

											}

										}, errorListener(), null));
			}

		// Unlike dicts, a cached areas copy is assigned to app.mAreas in the else branch; the
		// error listener closes the dialog before passing the error to errorListener().
		Areas areas = SharedPref.getAreas(ctx);
		if (areas == null) {
			showDialog();
			VolleyManager
					.getInstance(ctx)
					.addToRequestQueue(
							new RequestC<Areas>(
									ctx,
									RequestC.Method.GET,
									"https://api.broker.example/app/common/getAreas"
											+ ParamBuild.getParam(ApiData.Areas.setParams("028")),
									Areas.class, new OnResultListener<Areas>() {

										@Override
										public void onResult(Areas response) {
											// Dismissing before the null check means any response,
											// even one without data, closes the dialog.
											dismissDialog();
											if (response != null && response.data != null) {
												app.mAreas = response;
												SharedPref.saveAreas(ctx,app.mAreas);
											}
										}

										@Override
										public void onResultError(String msg,int code) {
											dismissDialog();
											LogUtil.d("BaseActivity", "onResultError:msg=" + msg + " code:" + code);
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											dismissDialog();
											errorListener().onErrorResponse(error);
										}
									}, null));
		} else {
			app.mAreas = areas;
		}
		
		// Uses POST, unlike the two GET requests above; the cached copy is read with
		// getSuitBussiness and written with saveSuitBussinessDicts.
		BussinessData bussiness = SharedPref.getSuitBussiness(ctx);
		if (bussiness == null) {
			showDialog();
			VolleyManager
					.getInstance(ctx)
					.addToRequestQueue(new RequestC<BussinessData>(ctx, RequestC.Method.POST,"https://api.broker.example/app/common/getFormats",BussinessData.class,
									new OnResultListener<BussinessData>() {

										@Override
										public void onResult(BussinessData response) {
											if (response != null && response.data != null) {
												app.bussiness = response;
												SharedPref.saveSuitBussinessDicts(ctx, response);
												dismissDialog();
											}
										}

										@Override
										public void onResultError(String msg,int code) {
											LogUtil.d("BaseActivity", "onResultError:msg=" + msg + " code:" + code);
										}
									}, 
									errorListener(),
									null));
		} else {
			app.bussiness = bussiness;
		}
	}

	@Override
	protected void refreshData(int flag) {
	}
	
	/**
	 * Jumps to page 3 with a smooth scroll; the resulting onPageSelected checks radio3 and starts
	 * that page's load if it is built.
	 */
	public static void setCurrentItem() {
		mViewPager.setCurrentItem(3, true); // 我的资源库
	}


	@Override
	public void onClick(View v) {
		// Drawer entries that need an account send logged-out users to LoginActivity; after login,
		// the next onResume reruns initData and refreshes the drawer.
		switch (v.getId()) {
		case R.id.pb_login://点击登录
			startAction(ctx, LoginActivity.class);
			break;
			
		case R.id.user_center_top:
		case R.id.user_center_head:
			if (isLogined()) {
				UserFilesActivity.startAction(ctx);
			} else {
				LoginActivity.startAction(this);
			}
			break;
			
		case R.id.user_center_item1://文档中心
			if (isLogined()) {
				UserDocActivity.startAction(ctx);
			} else {
				LoginActivity.startAction(this);
			}
			break;
			
		case R.id.user_center_item2://我的服务
			if (isLogined()) {
				UserServiceActivity.startAction(ctx);
			} else {
				LoginActivity.startAction(this);
			}
			break;
			
		case R.id.user_center_item3://合伙人
			if (isLogined()) {
				UserPartnerActivity.startAction(ctx);
			} else {
				LoginActivity.startAction(this);
			}
			break;
			
		// About and settings open whether or not the user is logged in.
		case R.id.user_center_item5://关于我们
			AboutActivity.startAction(ctx);
			break;
			
		case R.id.user_center_item6://设置
			UserSettingActivity.startAction(ctx);
			break;
			
		case R.id.user_center_item7://客服
			// ACTION_CALL places the call without showing the dialer, so the app needs the
			// CALL_PHONE permission or startActivity throws SecurityException.
			startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000000000")));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to pages 0 to 3; the page change then calls back through
		// onPageSelected into setRadioChecked on the button already checked.
		switch (checkedId) {
		case R.id.radio0:
			mViewPager.setCurrentItem(0, true);
			break;

		case R.id.radio1:
			mViewPager.setCurrentItem(1, true);
			break;

		case R.id.radio2:
			mViewPager.setCurrentItem(2, true);
			break;

		case R.id.radio3:
			mViewPager.setCurrentItem(3, true);
			break; 

		default:
			break;
		}
	}

	/**
	 * 根据pos设置radio的check状态
	 * 
	 * @param pos
	 */
	private void setRadioChecked(int pos) {
		// Positions outside 0 to 3 leave the check state unchanged.
		switch (pos) {
		case 0:
			radio0.setChecked(true);
			break;
		case 1:
			radio1.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			break;
		case 3:
			radio3.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * FragmentPagerAdapter keeps created fragments, so getItem usually runs once per position.
	 */
	public class MainPagerAdapter extends FragmentPagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Four titles match the four radio buttons and the four cases in getItem; a new title
			// needs a case in getItem or its slot stays null.
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public Fragment getItem(int position) {
			LogUtil.d("BaseActivity", "Fragment getItem:" + position);
			// mFragments is a BaseFragment array, so any non-null entry passes the instanceof test
			// and only an empty slot triggers creation.
			if (mFragments[position] == null
					|| !(mFragments[position] instanceof BaseFragment)) {
				switch (position) {
				case 0://合作广场
					mFragments[position] = FragmentFactory.createFragment(FragmentFactory.MAIN_ACTIVITY,
							FragmentFactory.MAIN_ACTIVITY_CONN_SQUARE, MainActivity.this);
					break;
				case 1://公共资源
					mFragments[position] = FragmentFactory.createFragment(FragmentFactory.MAIN_ACTIVITY,
							FragmentFactory.MAIN_ACTIVITY_PUBLIC_SOURCE, MainActivity.this);
					break;
				case 2://跟进管理
					mFragments[position] = FragmentFactory.createFragment(FragmentFactory.MAIN_ACTIVITY,
							FragmentFactory.MAIN_ACTIVITY_FOLLOW_UP_MANAGEMENT, MainActivity.this);
					break;
				case 3://我的资源库
					mFragments[position] = FragmentFactory.createFragment(FragmentFactory.MAIN_ACTIVITY,
							FragmentFactory.MAIN_ACTIVITY_MY_RESOURCE_LIBRARY, MainActivity.this);
					break;
				}
			}

			// Only the page being shown starts loading now; neighbours the pager builds ahead wait
			// for onPageSelected. Example: at start mCurrentPos is 0, so page 0 loads while a
			// prebuilt page 1 waits.
			if (position == mCurrentPos) {
				mFragments[position].showMainThread();
			}

			return mFragments[position];
		}

	}

	/**
	 * Stays true for 1500 ms after a key release; a second release in that window finishes the
	 * activity.
	 */
	private boolean isExit = false;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Runs on the release of any key, not only back; the toast and timer reset also run on the
		// press that finishes. Returning false leaves the event unconsumed.
		if (isExit)// 在MainActivity时，如果双击返回，则退出程序
			finish();
		isExit = true;
		Toast.makeText(this, "双击返回键退出程序", Toast.LENGTH_SHORT).show();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				isExit = false;
			}
		}, 1500);
		return false;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration in initView.
		unregisterReceiver(refreshAvatarReceiver);
		super.onDestroy();
	}

	@Override
	public void onDownError() {

	}

	@Override
	public void onReceiveMsg(EMMessage msg) {
		
	}
	
	/**
	 * Created during construction, so posted runnables run on the thread that built the activity,
	 * the main thread for activities.
	 */
	public Handler handler = new Handler();
	/**
     * 接收友盟，设备唯一标识的接口
     * */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
        	// 处理成功的结果
        	handler.post(new Runnable() {
                @Override
                public void run() {
        			// 获取设备 Token
        			String token = UmengRegistrar.getRegistrationId(MainActivity.this);
        			SharedPreUtil.saveString(MainActivity.this, "deviceToken", token);
        			System.out.println("==11====token====" + token);
        			if (!AppUtil.isEmpty(token)) {
        				SharedPreUtil.saveString(MainActivity.this, "deviceToken", token);
        			}
                }
            });
        }
    };
	
}
