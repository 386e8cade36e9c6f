/*
 * Second step of the publish flow. It shows eight tappable rows, and each row stores a shop type
 * code from 1 to 8 through SharedPref.saveShopType before opening ThirdAddressActivity. Every
 * onStart reads the code back, colouring the matching label orange and the rest gray, so the last
 * choice is still marked when the user comes back from the third step. The code stays stored while
 * this screen lives and is reset to -1 in onDestroy, so the next visit starts with nothing
 * highlighted. Like the other steps, it finishes itself on an action_publish_close_activity
 * broadcast.
 */
package com.quavevia.manyshops.activity.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.util.SharedPref;

/**
 * 发布第二步，选择商铺类型
 */
public class SecondShopsTypeActivity extends BaseActivity{

    /**
     * Finishes this activity when the shared close action is broadcast. It is registered in
     * initData and unregistered in onDestroy.
     */
    private BroadcastReceiver publishColseActivityReceiver;

    /**
     * Labels inside the eight rows, numbered like their rows. onStart recolours them, while clicks
     * are taken on the row containers found in initListener.
     */
    private TextView tv_one ;
    private TextView tv_two ;
    private TextView tv_three ;
    private TextView tv_four ;
    private TextView tv_five ;
    private TextView tv_six ;
    private TextView tv_seven ;
    private TextView tv_eight;


    /**
     * Opens this step. ctx must be a BaseActivity because of the cast after startActivity;
     * otherwise a ClassCastException follows the launch.
     */
    public static void startAction(Context ctx){
        Intent intent = new Intent(ctx,SecondShopsTypeActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_second_shops_type;
    }

    @Override
    protected void initView() {
        setTitle("商铺类型",R.drawable.back_btn,null);

        tv_one = (TextView)findViewById(R.id.tv_one);
        tv_two = (TextView)findViewById(R.id.tv_two);
        tv_three = (TextView)findViewById(R.id.tv_three);
        tv_four = (TextView)findViewById(R.id.tv_four);
        tv_five = (TextView)findViewById(R.id.tv_five);
        tv_six = (TextView)findViewById(R.id.tv_six);
        tv_seven = (TextView)findViewById(R.id.tv_seven);
        tv_eight = (TextView)findViewById(R.id.tv_eight);
    }

    @Override
    protected void initListener() {
        // Listeners go on the container views, not on tv_one to tv_eight, so onClick switches on
        // the second_shops_type_* ids. A new row needs its id here, a case in onClick and a case
        // in onStart.
        findViewById(R.id.second_shops_type_one).setOnClickListener(this);
        findViewById(R.id.second_shops_type_two).setOnClickListener(this);
        findViewById(R.id.second_shops_type_three).setOnClickListener(this);
        findViewById(R.id.second_shops_type_four).setOnClickListener(this);
        findViewById(R.id.second_shops_type_five).setOnClickListener(this);
        findViewById(R.id.second_shops_type_six).setOnClickListener(this);
        findViewById(R.id.second_shops_type_seven).setOnClickListener(this);
        findViewById(R.id.second_shops_type_eight).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Same close receiver as the first step. Because every step listens for the same action,
        // one broadcast finishes all of them at once instead of each being popped with back.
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
        // super.onClick runs first for every click. The switch then handles only the eight row ids
        // and ignores any other view.
        super.onClick(v);
        switch (v.getId()){
            case R.id.second_shops_type_one:
                // Row N stores code N, so row one stores 1 and row eight stores 8. The code is
                // saved before the launch, so it is already stored when this screen's onStart runs
                // again on return.
                SharedPref.saveShopType(ctx,1);

                // this is passed instead of ctx, so the cast inside
                // ThirdAddressActivity.startAction is applied to this activity.
                ThirdAddressActivity.startAction(this);
                break;
            case R.id.second_shops_type_two:
                SharedPref.saveShopType(ctx,2);
                ThirdAddressActivity.startAction(this);
                break;
            case R.id.second_shops_type_three:
                SharedPref.saveShopType(ctx,3);
                ThirdAddressActivity.startAction(this);
                break;
            case R.id.second_shops_type_four:
                SharedPref.saveShopType(ctx,4);
                ThirdAddressActivity.startAction(this);
                break;
            case R.id.second_shops_type_five:
                SharedPref.saveShopType(ctx,5);
                ThirdAddressActivity.startAction(this);
                break;
            case R.id.second_shops_type_six:
                SharedPref.saveShopType(ctx,6);
                ThirdAddressActivity.startAction(this);
                break;
            case R.id.second_shops_type_seven:
                SharedPref.saveShopType(ctx,7);
                ThirdAddressActivity.startAction(this);
                break;
            case R.id.second_shops_type_eight:
                SharedPref.saveShopType(ctx,8);
                ThirdAddressActivity.startAction(this);
                break;
        }
    }

    /**
     * ondestory的时候清空缓存
     */
    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in initData, so the receiver is not left
        // registered after the activity is gone.
        super.onDestroy();
        if (publishColseActivityReceiver != null) {
            unregisterReceiver(publishColseActivityReceiver);
        }
        // -1 matches no case in onStart, so the next time this step opens every label starts gray.
        // The reset happens only on destroy, not when moving forward to the third step.
        SharedPref.saveShopType(ctx, -1);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each case writes all eight colours, not just the chosen one, because the screen can come
        // back with a different code than it last showed. For example, code 3 makes tv_three
        // orange and the other seven gray.
        switch (SharedPref.getShopType(ctx)){
            case 1:
                tv_one.setTextColor(getColors(R.color.orange));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
            // The pattern repeats for every code: the label whose number equals the code turns
            // orange and every other label is set gray in the same branch.
            case 2:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.orange));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 3:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.orange));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 4:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.orange));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 5:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.orange));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 6:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.orange));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 7:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.orange));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
            case 8:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.orange));
                break;
            // Reached for -1 after a reset and for any code outside 1 to 8; all eight labels are
            // set gray.
            default:
                tv_one.setTextColor(getColors(R.color.gray_xxxx));
                tv_two.setTextColor(getColors(R.color.gray_xxxx));
                tv_three.setTextColor(getColors(R.color.gray_xxxx));
                tv_four.setTextColor(getColors(R.color.gray_xxxx));
                tv_five.setTextColor(getColors(R.color.gray_xxxx));
                tv_six.setTextColor(getColors(R.color.gray_xxxx));
                tv_seven.setTextColor(getColors(R.color.gray_xxxx));
                tv_eight.setTextColor(getColors(R.color.gray_xxxx));
                break;
        }
    }
}
