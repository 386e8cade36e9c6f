/*
 * Password change screen: the confirm button sends the old and new passwords in a POST through the
 * Volley queue, each first passed through CipherUtils.encrypt with the RSACipherHelper instance.
 * On success the new password replaces the one in the stored login info, which is saved with
 * SharedPref before the screen closes. On error the server message is shown and the screen stays
 * open. The progress dialog is dismissed in both outcomes.
 */
package com.quavevia.manyshops.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.RSACipherHelper;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

/**
 * 修改密码
 */
public class AlterPwdActivity extends BaseActivity{
	/**
	 * Set in initView; read when the request is built and again in the success callback.
	 */
	private EditText oldPwd, newPwd;
    
	public static void startAction(Context ctx) {		
        Intent intent = new Intent(ctx, AlterPwdActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }
	
	    
    @Override
    protected int getLayoutResource() {
    	return R.layout.activity_alter_pwd;
    }
    
    @Override
    protected void initView() {
    	setTitleText("修改密码", R.drawable.back_btn, "");   

    	oldPwd = (EditText) findViewById(R.id.user_pwd_old);
    	newPwd = (EditText) findViewById(R.id.user_pwd_new);
    }

    @Override
    protected void initListener() {
    	findViewById(R.id.alter_pwd_confirm).setOnClickListener(this);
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
		case R.id.alter_pwd_confirm:
			showDialog();
			// Both fields are read and encrypted when the request is built, while the success
			// callback reads newPwd again when the response arrives.
			VolleyManager.getInstance(this)
			.addToRequestQueue(new RequestC(
					this,
					Method.POST,
					"https://api.agency.example/app/agent/auth/modifyUserPassword",
					BaseData.class,
					new OnResultListener<BaseData>() {
						@Override
						public void onResult(BaseData response) {
							dismissDialog();
							
							// Keeps the saved credentials equal to the server's after the change;
							// without this the stored login info would still hold the old
							// password.
							app.getLoginInfo().password = newPwd.getText().toString();
							SharedPref.saveLoginInfo(ctx, app.getLoginInfo());
							
							Toast.makeText(ctx, "修改密码成功", Toast.LENGTH_LONG).show();
							finish();
						}
						
						@Override
						public void onResultError(String message, int errCode) {
							Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
							
							dismissDialog();
						}
					},
					errorListener(),
					ApiData.AlterPwd.setParams(
			        		CipherUtils.encrypt(oldPwd.getText().toString(), RSACipherHelper.getInstance()),
			        		CipherUtils.encrypt(newPwd.getText().toString(), RSACipherHelper.getInstance())
			        		)));
			
			break;

		default:
			break;
		}
    }
}
