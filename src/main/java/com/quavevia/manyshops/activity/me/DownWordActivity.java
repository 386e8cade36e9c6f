/*
 * Screen titled 合同模板下载 (contract template download) over the activity_down_word layout; it
 * registers four views (full_money, loan_money and their charge_ variants) as click targets, but
 * onClick only passes each click to the base class.
 */
package com.quavevia.manyshops.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;

public class DownWordActivity extends BaseActivity{
    
	/**
	 * Casts ctx to BaseActivity after starting the screen, so callers must be BaseActivity
	 * instances.
	 */
	public static void startAction(Context ctx) {		
        Intent intent = new Intent(ctx, DownWordActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }
	
	    
    @Override
    protected int getLayoutResource() {
    	return R.layout.activity_down_word;
    }
    
    @Override
    protected void initView() {
    	setTitle("合同模板下载", R.drawable.back_btn, null);
    }

    @Override
    protected void initListener() {
    	findViewById(R.id.full_money).setOnClickListener(this);
    	findViewById(R.id.loan_money).setOnClickListener(this);
    	findViewById(R.id.charge_full_money).setOnClickListener(this);
    	findViewById(R.id.charge_loan_money).setOnClickListener(this);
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
        // None of the four registered ids has a case, so each click ends at default.
        switch (v.getId()) {
		
		default:
			break;
		}
    }
}
