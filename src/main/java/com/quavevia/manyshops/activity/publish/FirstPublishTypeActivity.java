/*
 * First step of the publish flow. It shows three options; tapping one stores its index (0, 1 or 2)
 * through SharedPref.savePublishTYpe and opens SecondShopsTypeActivity. An optional orderId extra
 * is stored on setup, and "" is stored when the extra is absent, so the value belongs to this run.
 * Every onStart reads the index back and colours the matching label orange, so the choice is still
 * marked when the user returns from the next step. An action_publish_close_activity broadcast
 * finishes the screen, and onDestroy resets both stored values.
 */
package com.quavevia.manyshops.activity.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.util.SharedPref;

/**
 * 发布第一步，选择类型
 */
public class FirstPublishTypeActivity extends BaseActivity{

    private LinearLayout first_publish_type_rent;
    private LinearLayout first_publish_type_sale;
    private LinearLayout first_publish_type_transfer;

    private TextView tv_rent;
    private TextView tv_sale;
    private TextView tv_transfer;

    private BroadcastReceiver publishColseActivityReceiver;


    /**
     * Opens this step without an order id. ctx is cast to BaseActivity after startActivity, so any
     * other Context throws ClassCastException once the launch has already happened.
     */
    public static void startAction(Context ctx){
        Intent intent = new Intent(ctx,FirstPublishTypeActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }

    /**
     * Same as the other overload, but adds orderId as an extra, which initView reads and stores.
     */
    public static void startAction(Context ctx,String orderId){
        Intent intent = new Intent(ctx,FirstPublishTypeActivity.class);
        intent.putExtra("orderId",orderId);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_first_publish_type;
    }

    @Override
    protected void initView() {
        setTitle("发布类型", R.drawable.back_btn, null);
        String orderId = getIntent().getStringExtra("orderId");
        // Writing "" in the else branch overwrites an id left from an earlier run, so a plain
        // startAction never inherits one.
        if(orderId != null && !"".equals(orderId)){
            SharedPref.saveOrderId(ctx,orderId);
        }else{
            SharedPref.saveOrderId(ctx,"");
        }

        first_publish_type_rent = (LinearLayout) findViewById(R.id.first_publish_type_rent);
        first_publish_type_sale = (LinearLayout) findViewById(R.id.first_publish_type_sale);
        first_publish_type_transfer = (LinearLayout) findViewById(R.id.first_publish_type_transfer);

        tv_rent = (TextView)findViewById(R.id.tv_rent);
        tv_sale = (TextView)findViewById(R.id.tv_sale);
        tv_transfer = (TextView)findViewById(R.id.tv_transfer);
    }

    @Override
    protected void initListener() {
        first_publish_type_rent.setOnClickListener(this);
        first_publish_type_sale.setOnClickListener(this);
        first_publish_type_transfer.setOnClickListener(this);
    }

    @Override
    protected void initData(){
        // Created and registered here and released only in onDestroy. The other publish steps
        // listen for the same action, so one broadcast closes every step that is open.
        publishColseActivityReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        //注册广播
        registerReceiver(publishColseActivityReceiver, new IntentFilter("action_publish_close_activity"));
    }

    @Override
    protected void refreshData(int type) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.first_publish_type_rent:
                // onStart switches on the saved index. Here 0, 1 and 2 belong to the rent, sale
                // and transfer row ids.
                SharedPref.savePublishTYpe(ctx, 0);
                SecondShopsTypeActivity.startAction(ctx);
                break;
            case R.id.first_publish_type_sale:
                SharedPref.savePublishTYpe(ctx,1);
                SecondShopsTypeActivity.startAction(ctx);
                break;
            case R.id.first_publish_type_transfer:
                SharedPref.savePublishTYpe(ctx,2);
                SecondShopsTypeActivity.startAction(ctx);
                break;
        }
    }


    /**
     * ondestory的时候清空缓存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (publishColseActivityReceiver != null) {
            unregisterReceiver(publishColseActivityReceiver);
        }
        // Storing "" and -1 means a later launch starts with no order id and an index that hits
        // onStart's default branch, so all labels are gray.
        SharedPref.saveOrderId(ctx,"");
        SharedPref.savePublishTYpe(ctx,-1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, not only on creation. Each branch sets all three
        // labels so only the stored choice is orange; for example, stored 1 gives tv_sale orange
        // and the other two gray.
        switch (SharedPref.getPublishTYpe(ctx)){
            case 0:
                tv_rent.setTextColor(getColors(R.color.orange));
                tv_sale.setTextColor(getColors(R.color.gray_xxxx));
                tv_transfer.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 1:
                tv_sale.setTextColor(getColors(R.color.orange));
                tv_rent.setTextColor(getColors(R.color.gray_xxxx));
                tv_transfer.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 2:
                tv_transfer.setTextColor(getColors(R.color.orange));
                tv_sale.setTextColor(getColors(R.color.gray_xxxx));
                tv_rent.setTextColor(getColors(R.color.gray_xxxx));
                break;
            default:
                tv_transfer.setTextColor(getColors(R.color.gray_xxxx));
                tv_sale.setTextColor(getColors(R.color.gray_xxxx));
                tv_rent.setTextColor(getColors(R.color.gray_xxxx));
                break;
        }
    }

}
