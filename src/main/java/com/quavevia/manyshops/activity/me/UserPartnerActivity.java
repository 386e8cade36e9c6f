/*
 * Lets a user apply to become a platform partner. initView reads the stored "user_is_partner" flag
 * to set the button label, and the button only sends an application while that flag is false. A
 * successful request shows a hint dialog whose text has an orange highlighted span; a failure
 * shows a toast with the error message.
 */
package com.quavevia.manyshops.activity.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.util.SharedPreUtil;

public class UserPartnerActivity extends BaseActivity {
    private  Button mButton;
    /**
     * Set only in initView from preferences; a successful application does not change it, so a
     * later tap sends another request.
     */
    boolean isPartner = false;
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx,UserPartnerActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.user_partner_submit:
                // When the user is already a partner the tap does nothing.
                if (!isPartner) {
                    showDialog();
                    HttpRequset mHttpRequset = new HttpRequset(this);
                    mHttpRequset.httpAskBePartner(0, new HttpUtils.HttpCallBackListener() {
                        @Override
                        public void success(int httpResultCode, String result) {

                            dismissDialog();
                            ShowHintDialog();
                        }

                        @Override
                        public void fail(int httpResultCode, String errMessage) {
                            dismissDialog();
                            Toast.makeText(UserPartnerActivity.this, "申请失败："+errMessage, Toast.LENGTH_SHORT).show();

                        }
                    });
                }

                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_partner;
    }

    @Override
    protected void initView() {
        setTitleText("申请合伙人",R.drawable.title_back_btn,"");
        mButton = (Button)findViewById(R.id.user_partner_submit);
        isPartner = SharedPreUtil.getBoolean(this,"user_is_partner");
        mButton.setText(isPartner?"已是平台合伙人":"立即申请");
        mButton.setOnClickListener(this);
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
     * Kept as a field so the cancel button's listener can dismiss it; each call to ShowHintDialog
     * replaces it with a new dialog.
     */
    private AlertDialog alertDialog;
    private void ShowHintDialog(){
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_ask_bepartner,null);
        ImageButton cancelButton = (ImageButton)v.findViewById(R.id.dialog_ask_apartner_cancel);
        TextView tvContent = (TextView)v.findViewById(R.id.dialog_ask_apartner_content);
        SpannableString ss = new SpannableString("【办公地点】");//定义hint的值
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f78f03"));//设置颜色
        // The span [0,5) covers the opening bracket and the four characters after it in the
        // six-character string, leaving the closing bracket uncoloured.
        ss.setSpan(span,0,5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // TextUtils.concat keeps the span, so only the highlighted part is orange in the combined
        // text.
        tvContent.setText(TextUtils.concat("恭喜，你提交的", ss, "服务申请信息平台已受理，请等待回电！"));


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != alertDialog){
                    alertDialog.dismiss();
                }
            }
        });
        // The dialog view is inflated with a null parent and then attached through the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(v);
        alertDialog =  builder.create();
        alertDialog.show();
    }
}
