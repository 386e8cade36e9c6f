/*
 * Shows a pager with four checkable tab labels under a title bar, and registers a push callback
 * that saves this device's push token in shared preferences. onCreate inflates the layout, looks
 * up the views, makes this activity the click listener for the menu, publish and tab views, builds
 * the tab list in display order and checks the first tab. switchTab keeps the title text, the
 * pager page and the checked tab in step by using the same index into that list, so addTabs must
 * have run before it is called.
 */
package com.quavevia.manyshops.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.view.CompatViewPager;

import java.util.ArrayList;

/**
 * Tips: 1.合作广场 2.发布资源 3.后续管理 4.资源库
 */
public class ConnSquareActivity extends Activity implements View.OnClickListener{

	private CompatViewPager  mViewpager;
	private ImageView iv_menu ;
	private TextView tv_title;
	private TextView tv_publish_btn;
	private CheckedTextView ctv_conn_square_tab ;
	private CheckedTextView ctv_pub_source_tab ;
	private CheckedTextView ctv_follow_up_tab ;
	private CheckedTextView ctv_my_lib_source_tab ;
	
	private ArrayList<Fragment> mTabFragments = new ArrayList<Fragment>();
	private int mCurrentIndexTab =0 ;
	
	private Utils util = Utils.getInstance();

	private ArrayList<CheckedTextView> tabs;
	private PushAgent mPushAgent;

	// 友盟推送的回调
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	/**
	 * Static and reassigned in every onCreate, so it holds the callback made by the most recently
	 * created instance, and that callback keeps a reference to its activity.
	 */
	public static IUmengRegisterCallback mRegisterCallback= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square);
		mPushAgent = PushAgent.getInstance(this);
		// The callback ignores its registrationId parameter and reads the token again from
		// UmengRegistrar for this activity.
		mRegisterCallback = new IUmengRegisterCallback(){
			@Override
            public void onRegistered(String registrationId) {
				// onRegistered方法的参数registrationId即是device_token
				String device_token = UmengRegistrar.getRegistrationId(ConnSquareActivity.this);
				// Only a non-null token exactly 44 characters long is stored under "deviceToken";
				// any other value is skipped and whatever was stored before stays.
				if(device_token!=null&&device_token.length()==44){
					Utils.getInstance().putSPString(ConnSquareActivity.this, "deviceToken", device_token);
				}
            }
		};
		// 注册到友盟服务器成功后的回调。
		mPushAgent.setRegisterCallback(mRegisterCallback);

		// findView must run first, because setOnClickListeners and addTabs both dereference the
		// fields it assigns and would throw NullPointerException on null views.
		findView();
		setOnClickListeners();
		
		addTabs();
		// toggle flips the current state, so this leaves tab 0 checked only if the layout starts
		// it unchecked, which matches mCurrentIndexTab starting at 0.
		ctv_conn_square_tab.toggle();
		
		
	}
	

	private void addTabs() {
		// The order here fixes the indexes switchTab uses for both tabs and pager pages: 0 square,
		// 1 publish, 2 follow-up, 3 resource library.
		tabs = new ArrayList<CheckedTextView>();
		tabs.add(ctv_conn_square_tab);
		tabs.add(ctv_pub_source_tab);
		tabs.add(ctv_follow_up_tab);
		tabs.add(ctv_my_lib_source_tab);
	}

	private void setOnClickListeners() {
		iv_menu.setOnClickListener(this);
		tv_publish_btn.setOnClickListener(this);
		ctv_conn_square_tab.setOnClickListener(this);
		ctv_pub_source_tab.setOnClickListener(this);
		ctv_follow_up_tab.setOnClickListener(this);
		ctv_my_lib_source_tab.setOnClickListener(this);
	}

	private void findView() {
		mViewpager = (CompatViewPager) findViewById(R.id.square_container);
		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_publish_btn = (TextView) findViewById(R.id.tv_right);
		ctv_conn_square_tab = (CheckedTextView) findViewById(R.id.ctv_conn_square);
		ctv_pub_source_tab = (CheckedTextView) findViewById(R.id.ctv_pub_source);
		ctv_follow_up_tab = (CheckedTextView) findViewById(R.id.ctv_foll_up_management);
		ctv_my_lib_source_tab = (CheckedTextView) findViewById(R.id.ctv_my_resource_lib);
	}
	@Override
	public void onClick(View v) {
		if (v == iv_menu) {
			
		} else if (v == tv_publish_btn) {
			
		} else if (v == ctv_conn_square_tab) {
			
		} else if (v == ctv_pub_source_tab) {
			
		} else if (v == ctv_follow_up_tab) {
			
		}
	}
	
	// 切换Tab
	private void switchTab(int from , int to) {
		// Without this early return the same tab would be toggled twice, ending unchanged while
		// the title and pager were still reset.
		if(from == to){
			return;
		}
		mCurrentIndexTab = to;
		tv_title.setText(tabs.get(to).getText());
		mViewpager.setCurrentItem(to);
		// Uses toggle, not setChecked, so it relies on 'from' being checked and 'to' unchecked;
		// for example switchTab(0, 2) unchecks tab 0 and checks tab 2.
		tabs.get(from).toggle();
		tabs.get(to).toggle();
	}
}
