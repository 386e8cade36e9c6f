/*
 * Application singleton: onCreate stores the instance for static access and starts the image
 * loader with default settings. It holds the open activities and the cached dictionary, area and
 * business data. It also holds the login info, read lazily from SharedPref and written back on
 * every set.
 */
package com.quavevia.manyshops.base;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.data.Constants;
import com.quavevia.manyshops.model.Areas;
import com.quavevia.manyshops.model.BussinessData;
import com.quavevia.manyshops.model.Dicts;
import com.quavevia.manyshops.model.bean.LoginInfoBean;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 全局Application：保存打开的Activity、MainActivity取到的字典/区域/业态，以及登录信息。
 */
public class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null before the Application is created.
	 */
	private static MyApplication instance;

	/** 橙色背景的Crouton提示 */
	public static final Style TOAST_ORANGE = new Style.Builder().setBackgroundColor(R.color.orange).build();

	/** BaseActivity在onCreate加入、onDestroy移除 */
	public List<Activity> activities = new ArrayList<Activity>();

	/** 字典（价格区间等），MainActivity从SharedPref或接口取得 */
	public Dicts mDicts;
	/** 区域 */
	public Areas mAreas;
	/** 适合业态 */
	public BussinessData bussiness;

	/** 登录信息，首次读取时从SharedPref取，保证重启后仍在 */
	private LoginInfoBean loginInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// ImageLoadUtil没有Context参数，图片加载器在这里初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public LoginInfoBean getLoginInfo() {
		if (loginInfo == null) {
			// Cached after the first read that returns a value; while the stored value is null,
			// every call reads SharedPref again.
			loginInfo = SharedPref.getLoginInfo(this);
		}
		return loginInfo;
	}

	public void setLoginInfo(LoginInfoBean loginInfo) {
		this.loginInfo = loginInfo;
		SharedPref.saveLoginInfo(this, loginInfo);
	}

	/**
	 * 退出登录：清掉内存和SharedPref里的登录信息，以及isLogin()/isLogined()读的token
	 */
	public void logout() {
		// Clearing the cache makes the next getLoginInfo read SharedPref again, which now holds
		// null.
		loginInfo = null;
		SharedPref.saveLoginInfo(this, null);
		SharedPreUtil.saveString(this, "token", "");
	}

	/** 友盟推送消息广播的action */
	public String UMmessage() {
		return Constants.UM_MESSAGE;
	}
}
