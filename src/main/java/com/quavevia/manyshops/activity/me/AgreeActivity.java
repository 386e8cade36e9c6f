/*
 * Inflates the activity_second_shops_type layout under the 商铺类型 (shop type) title and makes six of
 * its views clickable. Each click reaches onClick, but its switch has only a default branch, so
 * nothing beyond the base class handling happens.
 */
package com.quavevia.manyshops.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;

public class AgreeActivity extends BaseActivity{
    
	/**
	 * Requires ctx to be a BaseActivity, since it is cast after the launch to run the slide-in
	 * animation.
	 */
	public static void startAction(Context ctx) {		
        Intent intent = new Intent(ctx, AgreeActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }
	
	    
    @Override
    protected int getLayoutResource() {
    	return R.layout.activity_second_shops_type;
    }
    
    @Override
    protected void initView() {
    	setTitle("商铺类型", R.drawable.back_btn, null);
    }

    @Override
    protected void initListener() {
    	// Every registered view routes to this activity's onClick, so a case added there for these
    	// ids is enough to act on them.
    	findViewById(R.id.second_shops_type_one).setOnClickListener(this);
    	findViewById(R.id.second_shops_type_two).setOnClickListener(this);
    	findViewById(R.id.second_shops_type_three).setOnClickListener(this);
    	findViewById(R.id.second_shops_type_four).setOnClickListener(this);
    	findViewById(R.id.second_shops_type_five).setOnClickListener(this);
    	findViewById(R.id.second_shops_type_six).setOnClickListener(this);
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
        switch (v.getId()) {
		
		default:
			break;
		}
    }
}
