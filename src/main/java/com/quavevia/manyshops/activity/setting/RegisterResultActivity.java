/*
 * Shows a submission-success screen: back finishes it, and the done button opens MainActivity. It
 * inflates the same layout as the profile form, only changing the title and relabelling the right
 * button. It also holds a Handler and a countdown Runnable that posts one message per second.
 */
package com.quavevia.manyshops.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.base.BaseActivity;

public class RegisterResultActivity extends BaseActivity{

    private static final String AGENT_REGISTER = "agentRegister";
    private static final String AGENT_RETRIEVE = "agentRetrieve";
    public int state;

    private ImageButton back_btn;
    private TextView tv_title;
    private TextView tv_right_btn;

    private Uri mUri;


    /**
     * ctx must be a BaseActivity for the cast that starts the slide animation.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, RegisterResultActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register_person_info;
    }

    @Override
    protected void initView() {
        back_btn = (ImageButton)findViewById(R.id.back_btn);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setBackgroundResource(R.drawable.title_back_btn);
        tv_title = (TextView)findViewById(R.id.title);
        tv_title.setText("提交成功");
        tv_right_btn = (TextView)findViewById(R.id.right_btn);
        tv_right_btn.setText("完成");

    }

    @Override
    protected void initListener() {
        back_btn.setOnClickListener(this);
        tv_right_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_btn:
                // ctx is the field inherited from BaseActivity. This call does not finish the
                // current activity.
                MainActivity.startAction(ctx);
                break;
        }
    }

    /**
     * This Handler has no handleMessage override. It is bound to the Looper of the thread that
     * constructs the activity.
     */
    private Handler  handler = new Handler(){
    };



    /**
     * When run, it posts the values 60 down to 0, one per second, 61 messages in all, each with a
     * boxed Integer in obj. An interrupt only cuts that sleep short, and the loop keeps counting.
     */
    private class TimeThread implements Runnable{
        private int time = 60;

        @Override
        public void run() {
            while (time >=0){
                try {
                    Message msg = Message.obtain();
                    msg.obj = time;
                    handler.sendMessage(msg);
                    time--;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }



}
