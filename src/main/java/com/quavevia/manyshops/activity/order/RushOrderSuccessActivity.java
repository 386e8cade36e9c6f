/*
 * Shows the details of an order the agent has just claimed and moves it through a numbered
 * handling status. initData reads the OrderBean passed by startAction and fills the views through
 * getResult. It also registers a receiver for "action_publish_order". The shared field
 * currentStatus decides what the status button does. At status 1 a confirmation dialog either
 * opens the publish flow (orderType "1") or posts a status change. A successful post or the
 * broadcast then increments currentStatus and restyles the button. The message and phone icons
 * open a chat or a call with the customer, and each is shown only when its contact value is
 * non-empty.
 */
package com.quavevia.manyshops.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.chat.ContentActivity;
import com.quavevia.manyshops.activity.publish.FirstPublishTypeActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.bean.ConversationLocBean;
import com.quavevia.manyshops.model.bean.OrderBean;
import com.quavevia.manyshops.util.DateUtils;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.util.ViewUtils;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

import java.util.Date;

public class RushOrderSuccessActivity extends BaseActivity {
    private TextView success_name, status_button;
    private ImageView msg, phone;
    private OrderBean data;
    private BroadcastReceiver publishOrderReceiver;
    private TextView detail_title, detail_area, detail_type, detail_size, detail_price, detail_time, detail_bussiness, detail_person, detail_desc_size;
    /**
     * Holds 1 before handling starts, 2 once it has started and 3 after completion is posted. The
     * value sent to the server is always currentStatus + 1, computed before the increment.
     */
    private int currentStatus = 1;
    private LinearLayout ll_price,ll_size,ll_type;

    /**
     * The order travels as a Serializable under "orderBean", the same key initData reads back. The
     * cast means ctx must be a BaseActivity, and the activity is already started by the time that
     * cast runs.
     */
    public static void startAction(Context ctx, OrderBean orderBean) {
        Intent intent = new Intent(ctx, RushOrderSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", orderBean);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_rush_success;
    }

    @Override
    protected void initView() {
        setTitle("抢单成功", R.drawable.back_btn, null);
        msg = (ImageView) findViewById(R.id.msg);
        phone = (ImageView) findViewById(R.id.phone);
        ll_size=(LinearLayout) findViewById(R.id.ll_size);
        ll_price=(LinearLayout) findViewById(R.id.ll_price);
        ll_type=(LinearLayout) findViewById(R.id.ll_type);
        detail_desc_size=(TextView)findViewById(R.id.detail_desc_size);
        detail_bussiness = (TextView) findViewById(R.id.detail_bussiness);
        detail_type = (TextView) findViewById(R.id.detail_type);
        detail_size = (TextView) findViewById(R.id.detail_size);
        success_name = (TextView) findViewById(R.id.success_name);
        status_button = (TextView) findViewById(R.id.status_button);
        detail_title = (TextView) findViewById(R.id.detail_title);
        detail_area = (TextView) findViewById(R.id.detail_area);
        detail_price = (TextView) findViewById(R.id.detail_price);
        detail_time = (TextView) findViewById(R.id.detail_time);
        detail_person = (TextView) findViewById(R.id.detail_person);

    }

    @Override
    protected void initListener() {
        status_button.setOnClickListener(this);
        msg.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getExtras returns null when the intent carries no extras, so this screen must be opened
        // with an order, as startAction does.
        data = (OrderBean) getIntent().getExtras().get("orderBean");
        // The views are filled here, so they must already be bound by initView.
        getResult(data);
        // Once the publish flow has finished, the order moves on to the "finish handling" step
        publishOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completed publish flow moves the status from 1 to 2 without a server call
                // here, with the same styling as case 2 in changeStatus. The next button click
                // then skips the dialog and posts status 3.
                currentStatus++;
                status_button.setEnabled(true);
                status_button.setText("完成办理");
                status_button.setBackgroundColor(getColors(R.color.green_x));
            }
        };
        // This registration is paired with the unregister in onDestroy. Unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(publishOrderReceiver, new IntentFilter("action_publish_order"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(publishOrderReceiver);
        super.onDestroy();
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.status_button:
                // Only the first step asks for confirmation, because the dialog warns that the
                // agent can no longer cancel after starting.
                if (currentStatus == 1) {
                    ViewUtils.showDialog(ctx, "提示", "确认开始办理代表您已经与客户取得联系并知悉业务细节信息，您将成为本服务的代理经纪人且不能取消本订单，如需取消请联系客户由客户取消。", 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The status is checked again because this callback runs later, when
                            // the user confirms. For orderType "1" the publish flow replaces the
                            // server call, and the status advances only when its broadcast
                            // arrives.
                            if (currentStatus == 1 && "1".equals(data.orderType)) {
                                FirstPublishTypeActivity.startAction(ctx, data.id);
                            } else {
                                changeStatus();
                            }
                        }
                    });

                } else{
                    // At status 2 the change is posted at once. At 3 changeStatus has disabled the
                    // button.
                    changeStatus();
                }
                break;
            case R.id.msg:
                // No login info means no signed-in user, so the login screen opens instead of a
                // chat.
                if(app.getLoginInfo()==null){
                    LoginActivity.startAction(ctx,LoginActivity.class);
                }else {
                    // The signed-in user's id is compared with the customer's chat id, which stops
                    // a chat with oneself. The icon is only visible when userChat is non-empty.
                    if (app.getLoginInfo().id.equals(data.userChat)) {
                        Toast.makeText(ctx, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        // The conversation is built from the customer fields of the order, with
                        // userChat as the contact id.
                        ConversationLocBean conversationLocBean = new ConversationLocBean();
                        conversationLocBean.avatar = data.avatar;
                        conversationLocBean.name = data.nickName;
                        conversationLocBean.mobile = data.userMobile;
                        conversationLocBean.contactId = data.userChat;
                        ContentActivity.startAction(ctx, conversationLocBean);
                    }
                }
                break;
            case R.id.phone:
                // The dialog shows the number, and confirming dials it directly with ACTION_CALL,
                // which Android allows only with the CALL_PHONE permission.
                ViewUtils.showDialog(ctx, "拨打联系电话", data.userMobile, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + data.userMobile));
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * detail_type first gets the raw property code, and codes "0" to "4" then replace it with a
     * label. Any other code stays shown as it is.
     */
    protected void getResult(OrderBean data) {
        success_name.setText("你已成为" + data.nickName + "的经纪人！");
        detail_title.setText(data.orderTypeName);
        detail_area.setText(data.areaName);
        detail_type.setText(data.property);
        if (data.property != null && !"".equals(data.property)) {
            switch (data.property) {
                case "1":
                    detail_type.setText("出售");
                    break;
                case "0":
                    detail_type.setText("出租");
                    break;
                case "2":
                    detail_type.setText("转让");
                    break;
                case "3":
                    detail_type.setText("求租");
                    break;
                case "4":
                    detail_type.setText("求购");
                    break;
            }
        }
        // orderType picks the visible rows. "1" and "2" show type and size without price and
        // differ only in the size label. "3" shows all three rows, and "4" hides them all. Other
        // values leave the layout's defaults, and a null orderType throws NullPointerException in
        // a String switch.
        switch (data.orderType){
            case "1":
                ll_type.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);
                // The size text is hidden when expectArea is empty. Otherwise the unit is
                // appended, so "120" shows as "120平米".
                if (data.expectArea != null && !"".equals(data.expectArea)) {
                    detail_desc_size.setText("面        积");
                    detail_size.setText(data.expectArea + "平米");
                    detail_size.setVisibility(View.VISIBLE);
                } else {
                    detail_size.setVisibility(View.GONE);
                }
                break;
            case "2":
                ll_type.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);
                if (data.expectArea != null && !"".equals(data.expectArea)) {
                    detail_desc_size.setText("期望面积");
                    detail_size.setText(data.expectArea + "平米");
                    detail_size.setVisibility(View.VISIBLE);
                } else {
                    detail_size.setVisibility(View.GONE);
                }
                break;
            case "3":
                ll_type.setVisibility(View.VISIBLE);
                ll_size.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.VISIBLE);
                // The price is followed by a unit chosen from the property code by Utils.getUnit.
                // It is hidden when expectPrice is empty.
                if (data.expectPrice != null && !"".equals(data.expectPrice)) {
                    detail_price.setVisibility(View.VISIBLE);
                    detail_price.setText(data.expectPrice + Utils.getUnit(data.property));
                } else {
                    detail_price.setVisibility(View.GONE);
                }
                if (data.expectArea != null && !"".equals(data.expectArea)) {
                    detail_desc_size.setText("期望面积");
                    detail_size.setText(data.expectArea + "平米");
                    detail_size.setVisibility(View.VISIBLE);
                } else {
                    detail_size.setVisibility(View.GONE);
                }
                break;
            case "4":
                ll_type.setVisibility(View.GONE);
                ll_size.setVisibility(View.GONE);
                ll_price.setVisibility(View.GONE);
                break;
        }
        detail_bussiness.setText(data.functionName);
        // updateDate wins over createDate. Each is read as epoch milliseconds through
        // Long.valueOf, so a non-numeric value throws NumberFormatException. When both are empty,
        // detail_time keeps its layout text.
        if (data.updateDate != null && !"".equals(data.updateDate)) {
            detail_time.setText(DateUtils.format(new Date(Long.valueOf(data.updateDate)), DateUtils.FORMAT_SHORT));
        } else if (data.createDate != null && !"".equals(data.createDate)) {
            detail_time.setText(DateUtils.format(new Date(Long.valueOf(data.createDate)), DateUtils.FORMAT_SHORT));
        }
        detail_person.setText(data.nickName);
        // The phone icon appears only when there is a number to dial, which keeps the call dialog
        // from opening empty.
        if (data.userMobile != null && !"".equals(data.userMobile)) {
            phone.setVisibility(View.VISIBLE);
        } else {
            phone.setVisibility(View.GONE);
        }
        if (data.userChat != null && !"".equals(data.userChat)) {
            msg.setVisibility(View.VISIBLE);
        } else {
            msg.setVisibility(View.GONE);
        }
    }

    /**
     * A progress dialog is shown while the status is posted. The parameter is built when the
     * request is created: currentStatus + 1 is added as ints before the string append, so 2
     * becomes "3".
     */
    private void changeStatus() {
        showDialog();
        VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC(ctx, Request.Method.POST, "https://api.example/app/agent/order/changeStatus", BaseData.class, new OnResultListener<BaseData>() {
            @Override
            public void onResult(BaseData response) {
                // currentStatus only advances on a successful result, so the local state follows
                // what the server accepted.
                currentStatus++;
                // Status 2 re-enables the button with the completion label. Status 3 disables it
                // to wait for the customer. Other values leave the button unchanged.
                switch (currentStatus) {
                    case 2:
                        status_button.setEnabled(true);
                        status_button.setText("完成办理");
                        status_button.setBackgroundColor(getColors(R.color.green_x));
                        break;
                    case 3:
                        status_button.setEnabled(false);
                        status_button.setText("等待客户确认");
                        status_button.setBackgroundColor(getColors(R.color.gray_x));
                        break;
                }
                dismissDialog();
            }

            @Override
            public void onResultError(String msg, int code) {
                // A server-reported error only hides the progress dialog. currentStatus is
                // unchanged, so pressing the button again retries the same status.
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or transport failure is handled like a server error, and the same
                // request can be sent again.
                dismissDialog();
            }
        }, ApiData.ChangeStatus.setParams(currentStatus + 1 + "", data.id)));
    }
}
