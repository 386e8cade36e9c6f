/*
 * Shows one agent order fetched by its id and lets the agent move it forward. startAction puts the
 * id in the intent, initData reads it, and every onStart posts a detail request. The response is
 * stored in mOrderBean and rendered by getResult, which also picks the button label and the
 * nextStatus value. Clicking the status button sends nextStatus through changeStatus, whose
 * success reloads the details, so the screen redraws from the server's new state. The phone and
 * chat icons read the contact fields of the same stored order.
 */
package com.quavevia.manyshops.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.chat.ContentActivity;
import com.quavevia.manyshops.activity.publish.FirstPublishTypeActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.OrderDetailData;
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

public class OrderDetailActivity extends BaseActivity {
	/** 出租、出售、求购、求租、转让 */
	private TextView detail_type;
	private TextView detail_size;
	private TextView detail_area;
	private TextView detail_title;
	private TextView detail_time;
	private TextView detail_person;

	private TextView detail_price, detail_desc_size;
	private LinearLayout ll_size, ll_price, ll_type;

	private TextView status_button;

	private TextView detail_bussiness;

	private String orderId;
	private ImageView msg, phone;
	/**
	 * Last order received from the detail request. It is null until the first response and
	 * replaced on each reload.
	 */
	private OrderBean mOrderBean;

	/**
	 * Status code that changeStatus sends: 2 after "已抢单", 3 after "进行中". It starts at 0, and other
	 * statuses keep the previous value while disabling the button.
	 */
	private int nextStatus;

	/**
	 * ctx is cast to BaseActivity for the slide-in animation, so it must be a BaseActivity
	 * instance. An application or service context throws ClassCastException after the activity has
	 * already been started.
	 */
	public static void startAction(Context ctx, String orderId) {
		Intent intent = new Intent(ctx, OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void initView() {
		setTitle("订单详情", R.drawable.back_btn, null);
		detail_desc_size = (TextView) findViewById(R.id.detail_desc_size);
		msg = (ImageView) findViewById(R.id.msg);
		phone = (ImageView) findViewById(R.id.phone);



		ll_size = (LinearLayout) findViewById(R.id.ll_size);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		detail_type = (TextView) findViewById(R.id.detail_type);
		detail_size = (TextView) findViewById(R.id.detail_size);
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_area = (TextView) findViewById(R.id.detail_area);
		detail_price = (TextView) findViewById(R.id.detail_price);
		detail_time = (TextView) findViewById(R.id.detail_time);
		detail_person = (TextView) findViewById(R.id.detail_person);
		status_button = (TextView) findViewById(R.id.status_button);
		detail_bussiness = (TextView) findViewById(R.id.detail_bussiness);

	}

	@Override
	protected void initListener() {
		status_button.setOnClickListener(this);
		msg.setOnClickListener(this);
		phone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void refreshData(int what) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading in onStart refreshes the order whenever the screen comes back to the
		// foreground, for example after the publish screen opened from the status button closes.
		// The request sends orderId, so initData must have set it by then.
		getOrderDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// mOrderBean is null and nextStatus unset until a detail response arrives, so the phone,
		// chat and status buttons do nothing before then. The icons are hidden by getResult when
		// the mobile number is empty.
		if (mOrderBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.phone:
			// The dialog shows the number, and the listener passed here places the call.
			// ACTION_CALL dials at once without opening the dialer, which Android allows only with
			// the CALL_PHONE permission.
			ViewUtils.showDialog(ctx, "拨打联系电话", mOrderBean.userMobile, 0, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + mOrderBean.userMobile));
					startActivity(intent);
				}
			});
			break;
		case R.id.msg:
			if (app.getLoginInfo() == null) {
				LoginActivity.startAction(ctx, LoginActivity.class);
			} else {
				// Comparing the logged-in user's id with the order's chat contact stops a
				// conversation with oneself. The check needs a login, so it comes after the null
				// test above.
				if (app.getLoginInfo().id.equals(mOrderBean.userChat)) {
					Toast.makeText(ctx, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					return;
				}
				// The conversation opens with the poster's avatar, nickname, mobile and chat id,
				// all taken from the loaded order.
				ConversationLocBean conversationLocBean = new ConversationLocBean();
				conversationLocBean.avatar = mOrderBean.avatar;
				conversationLocBean.name = mOrderBean.nickName;
				conversationLocBean.mobile = mOrderBean.userMobile;
				conversationLocBean.contactId = mOrderBean.userChat;
				ContentActivity.startAction(ctx, conversationLocBean);
			}
			break;

		case R.id.status_button:
			// Starting work (nextStatus 2) asks for confirmation because the agent cannot cancel
			// afterwards. For orderType "1", confirming opens the publish screen with the order id
			// instead of changing the status here. Other types send status 2 directly, and
			// completing (nextStatus 3) skips the dialog.
			if (nextStatus == 2) {
				ViewUtils.showDialog(ctx,
						"提示",
						"确认开始办理代表您已经与客户取得联系并知悉业务细节信息，您将成为本服务的代理经纪人且不能取消本订单，如需取消请联系客户由客户取消。",
						0, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if ("1".equals(mOrderBean.orderType)) {
									FirstPublishTypeActivity.startAction(ctx, mOrderBean.id);
								} else {
									changeStatus();
								}
							}
						});
			} else {
				changeStatus();
			}
			break;
		}
	}


	private void getOrderDetail() {
		showDialog();
		VolleyManager.getInstance(ctx).addToRequestQueue(
				new RequestC(ctx, Method.POST, "https://api.orders-service.example/app/agent/order/detail", OrderDetailData.class,
						new OnResultListener<OrderDetailData>() {
							@Override
							public void onResult(OrderDetailData data) {
								// The order is stored before getResult runs, because getResult
								// reads the contact fields from mOrderBean rather than from its
								// argument.
								mOrderBean = data.data;
								getResult(data.data);
								dismissDialog();
							}

							@Override
							public void onResultError(String msg, int code) {
								// Failures only close the progress dialog. mOrderBean keeps its
								// earlier value, so after a failed first load the buttons stay
								// inert.
								dismissDialog();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
							}
						}, ApiData.OrderDetail.setParams(orderId)));
	}

	private void changeStatus() {
		showDialog();
		VolleyManager.getInstance(ctx).addToRequestQueue(
				new RequestC(ctx, Method.POST, "https://api.orders-service.example/app/agent/order/changeStatus", BaseData.class,
						new OnResultListener<BaseData>() {
							@Override
							public void onResult(BaseData data) {
								// A successful change reloads the order, so the button label and
								// nextStatus come from the server's new status rather than being
								// advanced locally. On failure nothing is shown and the status
								// stays unchanged.
								getOrderDetail();
								dismissDialog();
							}

							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
							}
						}, ApiData.ChangeStatus.setParams(nextStatus + "", orderId)));
	}

	protected void getResult(OrderBean data) {
		// The raw property code is set first, so a code outside 0–4, for example "7", stays
		// visible as it is. Known codes are then replaced by their label.
		detail_type.setText(data.property);
		if (data.property != null && !"".equals(data.property)) {
			switch (data.property) {
			case "0":
				detail_type.setText("出租");
				break;
			case "1":
				detail_type.setText("出售");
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
			default:

				break;
			}
		}
		// 订单类型
		switch (data.orderType) {
		// 出售出租
		case "1":
			// Each orderType decides which rows show. Types 1 and 2 show the area with a 平米 suffix
			// and differ only in its label. Type 3 also shows the price and formats the area with
			// transAllArea, without a suffix. Type 4 hides all three rows. A String switch throws
			// NullPointerException on null, so orderType must be set; other values leave the rows
			// as they were.
			ll_type.setVisibility(View.VISIBLE);
			ll_size.setVisibility(View.VISIBLE);
			ll_price.setVisibility(View.GONE);
			if (data.expectArea != null && !"".equals(data.expectArea)) {
				detail_desc_size.setText("面        积");
				detail_size.setText(Utils.transAll(data.expectArea) + "平米");
				detail_size.setVisibility(View.VISIBLE);
			} else {
				detail_size.setVisibility(View.GONE);
			}
			break;
		// 求购求租
		case "2":
			ll_type.setVisibility(View.VISIBLE);
			ll_size.setVisibility(View.VISIBLE);
			ll_price.setVisibility(View.GONE);
			if (data.expectArea != null && !"".equals(data.expectArea)) {
				detail_desc_size.setText("期望面积");
				detail_size.setText(Utils.transAll(data.expectArea) + "平米");
				detail_size.setVisibility(View.VISIBLE);
			} else {
				detail_size.setVisibility(View.GONE);
			}
			break;
		// 转让
		case "3":
			ll_type.setVisibility(View.VISIBLE);
			ll_size.setVisibility(View.VISIBLE);
			ll_price.setVisibility(View.VISIBLE);
			if (data.expectPrice != null && !"".equals(data.expectPrice)) {
				detail_price.setVisibility(View.VISIBLE);
				// A price that converts to "不限" is shown without a unit. Any other value gets the
				// unit that Utils.getUnit derives from the property code.
				if ("不限".equals(Utils.transAll(data.expectPrice))) {
					detail_price.setText(Utils.transAll(data.expectPrice));
				} else {
					detail_price.setText(Utils.transAll(data.expectPrice) + Utils.getUnit(data.property));
				}
			} else {
				detail_price.setVisibility(View.GONE);
			}
			if (data.expectArea != null && !"".equals(data.expectArea)) {
				detail_desc_size.setText("期望面积");

				detail_size.setText(Utils.transAllArea(data.expectArea));
				detail_size.setVisibility(View.VISIBLE);
			} else {
				detail_size.setVisibility(View.GONE);
			}
			break;
		// 代理
		case "4":
			ll_type.setVisibility(View.GONE);
			ll_size.setVisibility(View.GONE);
			ll_price.setVisibility(View.GONE);
			break;
		}
		detail_title.setText(data.orderTypeName);
		detail_area.setText(data.areaName);
		detail_bussiness.setText(data.functionName);

		if (data.updateDate != null && !"".equals(data.updateDate)) {
			// The update time wins over the creation time. Both are parsed as epoch milliseconds,
			// so a value like "1500000000000" becomes a date, while a non-numeric string throws
			// NumberFormatException. With neither set, the previous text stays.
			detail_time.setText(DateUtils.format(new Date(Long.valueOf(data.updateDate)),DateUtils.FORMAT_SHORT));
		} else if (data.createDate != null && !"".equals(data.createDate)) {
			detail_time.setText(DateUtils.format(new Date(Long.valueOf(data.createDate)),DateUtils.FORMAT_SHORT));
		}
		detail_person.setText(data.nickName);

		String buttonText = "";
		// Only "已抢单" and "进行中" enable the button and set nextStatus. The finished, confirmed,
		// rated and cancelled states disable it with a gray background. An unknown status clears
		// the label but leaves the enabled state, colour and nextStatus untouched. status must be
		// non-null, for the same reason as orderType.
		switch (data.status) {
		case "已抢单":
			status_button.setEnabled(true);
			nextStatus = 2;
			status_button.setBackgroundColor(getColors(R.color.orange));
			// For order type 1 the first step is labelled as publishing, matching the click
			// handler that opens the publish screen for that type.
			if ("1".equals(data.orderType)) {
				buttonText = "发布";
			} else {
				buttonText = "开始办理";
			}
			break;
		case "进行中":
			status_button.setEnabled(true);
			nextStatus = 3;
			status_button.setBackgroundColor(getColors(R.color.green_x));
			buttonText = "完成办理";
			break;
		case "已完成":
			status_button.setEnabled(false);
			status_button.setBackgroundColor(getColors(R.color.gray_x));
			buttonText = "等待客户确认";
			break;
		case "已确认":
			status_button.setEnabled(false);
			status_button.setBackgroundColor(getColors(R.color.gray_x));
			buttonText = "交易完成";
			break;
		case "已评价":
			status_button.setEnabled(false);
			status_button.setBackgroundColor(getColors(R.color.gray_x));
			buttonText = "用户已评价";
			break;
		case "已取消":
			status_button.setEnabled(false);
			status_button.setBackgroundColor(getColors(R.color.gray_x));
			buttonText = "订单已取消";
			break;
		default:
			break;
		}
		status_button.setText(buttonText);


		// The contact icons follow the stored order's fields. These match data because
		// getOrderDetail assigns mOrderBean before calling this method.
		if (mOrderBean.userMobile != null && !"".equals(mOrderBean.userMobile)) {
			phone.setVisibility(View.VISIBLE);
		} else {
			phone.setVisibility(View.GONE);
		}
		if (mOrderBean.userChat != null && !"".equals(mOrderBean.userChat)) {
			msg.setVisibility(View.VISIBLE);
		} else {
			msg.setVisibility(View.GONE);
		}
	}
}
