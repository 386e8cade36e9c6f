/*
 * Shows the activity_about layout under a title text with a back icon; it registers no listeners,
 * loads no data and leaves clicks to the base class.
 */
package com.quavevia.manyshops.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;

/**
 * 关于
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends BaseActivity{
    
	/**
	 * ctx must be a BaseActivity: the cast for the slide-in animation runs after startActivity, so
	 * any other Context starts the screen and then throws ClassCastException.
	 */
	public static void startAction(Context ctx) {		
        Intent intent = new Intent(ctx, AboutActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }
	
	    
    @Override
    protected int getLayoutResource() {
    	return R.layout.activity_about;
    }
    
    @Override
    protected void initView() {	
    	setTitleText("平台介绍", R.drawable.title_back_btn, "");
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
    
    @Override
    protected void refreshData(int msgId) {
    }

    @Override
    public void onClick(View v) {
    	super.onClick(v);
    }
}
