/*
 * Binds Customer records into list rows showing name, area range, publish date, room counts, match
 * count, house type, price and draft or published state. Each row's views are looked up once, kept
 * in a ViewHolder stored as the view's tag, and reused when the list recycles the row. Every bind
 * sets new click listeners that capture this row's customer. The call button dials the customer's
 * mobile and the row opens the detail screen. The action button opens the edit screen for drafts
 * (status below 1), and for published items it passes position and id to the listener given to
 * setListener.
 */
package com.quavevia.manyshops.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.myresource.AddCustomerActivity;
import com.quavevia.manyshops.activity.myresource.CustomerDetailActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.model.Customer;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.view.RoundImageView;

public class CustomerAdapter extends SimpleAdapter<Customer> {
	private BaseActivity baseActivity;
	private HttpRequset httpRequset;
	/**
	 * Holds the position of the last published row whose action button was pressed; only that
	 * click handler writes it.
	 */
	private int pos;
	private static final int HTTP_REQUEST_UPDATE = 5002;
	public CustomerAdapter(Context context) {
		super(context);
		 httpRequset = new HttpRequset(context);
		 // The cast means the adapter can only be built with a BaseActivity as its context; any
		 // other context throws ClassCastException here.
		 baseActivity = (BaseActivity)context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row, so the layout is inflated and its views are cached
		// in a new holder. Otherwise the holder is taken back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_my_resource_customer_item, null);
			viewHolder.txArea =  ((TextView) convertView
					.findViewById(R.id.customer_area));
			viewHolder.txDate =  ((TextView) convertView
					.findViewById(R.id.customer_date));
			viewHolder.txHouseSize =  ((TextView) convertView
					.findViewById(R.id.customer_housesize));
			viewHolder.txHouseType =  ((TextView) convertView
					.findViewById(R.id.customer_housetype));
			viewHolder.txMatchingNum =  ((TextView) convertView
					.findViewById(R.id.customer_matchingNum));
			viewHolder.txMerchantName =  ((TextView) convertView
					.findViewById(R.id.customer_merchantName));
			viewHolder.txPrice =  ((TextView) convertView
					.findViewById(R.id.customer_price));
			viewHolder.txStatus =  ((TextView) convertView
					.findViewById(R.id.customer_status));
			viewHolder.ivCall =  ((ImageButton) convertView
					.findViewById(R.id.customer_call));
			viewHolder.ivIcon =  ((RoundImageView) convertView
					.findViewById(R.id.customer_icon));
			viewHolder.ivType =  ((ImageView) convertView
					.findViewById(R.id.customer_type));
			viewHolder.tvBtn =  ((TextView) convertView
					.findViewById(R.id.customer_btn));
			viewHolder.txName =  ((TextView) convertView
					.findViewById(R.id.customer_name));
			viewHolder.item =  ((LinearLayout) convertView.findViewById(R.id.customer_item));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Customer customer = data.get(position);
		viewHolder.txName.setText(customer.getCustomerName());
		// The text is built before the null check, so both ends are concatenated as they are, for
		// example 50 and 120 give "50m²~120m²". A null start hides the view altogether.
		viewHolder.txArea.setText(customer.getBuildingAreaStart()+"m\u00B2~"+customer.getBuildingAreaEnd()+"m\u00B2");
		if (customer.getBuildingAreaStart()==null) {
			viewHolder.txArea.setVisibility(View.GONE);
		}else {
			viewHolder.txArea.setVisibility(View.VISIBLE);
		}
		// A status of 1 or more is treated as published and shows the entrust time formatted as
		// year-month-day hour:minute. Lower values show the "not yet published" label.
		if (customer.getStatus()>=1) {
			// Concatenating with "" turns a null date into "null", which isEmpty counts as empty.
			// The GONE branch never resets to VISIBLE, so a recycled row can stay hidden.
			if (!AppUtil.isEmpty(customer.getEntrustDate()+"")) {
				viewHolder.txDate.setText("发布日期："+AppUtil.long2Date(customer.getEntrustDate()+"", "yyyy-MM-dd HH:mm"));
			}else {
				viewHolder.txDate.setVisibility(View.GONE);
			}
		}else {
			viewHolder.txDate.setText("发布日期：暂未发布");
		}
		// Each part stays empty unless its count is present. For example room 3, hall 2 and wash 1
		// join into "3室2厅1卫", and a missing hall count gives "3室1卫".
		String room ="";
		String hall ="";
		String wash ="";
		// The same +"" pattern applies here: a null count gives "null", which counts as empty.
		if (!AppUtil.isEmpty(customer.getRoomNum()+"")) {
			room = customer.getRoomNum()+"室";
		}
		if (!AppUtil.isEmpty(customer.getHallNum()+"")) {
			hall = customer.getHallNum()+"厅";
		}
		if (!AppUtil.isEmpty(customer.getWashNum()+"")) {
			wash = customer.getWashNum()+"卫";
		}
		// The size view is hidden only when all three parts are empty, and it is explicitly shown
		// again otherwise so that recycled rows recover.
		if (room.equals("") && hall.equals("") && wash.equals("")) {
			viewHolder.txHouseSize.setVisibility(View.GONE);
		}else {
			viewHolder.txHouseSize.setVisibility(View.VISIBLE);
			viewHolder.txHouseSize.setText(room+hall+wash);
		} 
		viewHolder.txMerchantName.setText(customer.getMerchantName());
		if (customer.getMatchingNum()!=null) {
			viewHolder.txMatchingNum.setVisibility(View.VISIBLE);
			viewHolder.txMatchingNum.setText("匹配客源："+customer.getMatchingNum()+"套");
		}else {
			viewHolder.txMatchingNum.setVisibility(View.GONE);
		}
		// Only the icon depends on whether a mobile number exists. The click listener below is set
		// in both cases.
		if (!AppUtil.isEmpty(customer.getCustomerMobile())) {
			viewHolder.ivCall.setImageResource(R.drawable.wdzyk_tel);
		}else {
			viewHolder.ivCall.setImageResource(R.drawable.wdzyk_tel_up);
		}
		// customer is final and local to this bind, so each listener acts on the item shown in
		// this row even after the row is recycled.
		viewHolder.ivCall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppUtil.tel(context, customer.getCustomerMobile());
			}
		});
		
 
		// A houseType of 0 shows 商铺 and 2 shows 住宅. Anything else, including null or 1, falls
		// through to 写字楼.
		if (customer.getHouseType()!=null && customer.getHouseType()==0) {
			viewHolder.txHouseType.setText("商铺");
		}else  if (customer.getHouseType()!=null && customer.getHouseType()==2) {
			viewHolder.txHouseType.setText("住宅");
		}else {
			viewHolder.txHouseType.setText("写字楼");
		}
		
		viewHolder.item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CustomerDetailActivity.startAction(context, customer);
			}
		});
		
		viewHolder.txPrice.setVisibility(View.VISIBLE);
		viewHolder.ivType.setVisibility(View.VISIBLE);
		// Type 1 (求购) shows the sale price in 万 with the sale icon, and type 0 (求租) shows rent with
		// the rent icon. Any other type hides both views.
		if (customer.getType() == 1) {
			viewHolder.txPrice.setText(customer.getSalePriceStart() + "万~"
					+ customer.getSalePriceEnd()+"万");
			viewHolder.ivType.setImageResource(R.drawable.wdzyk_s);
		
			if (customer.getSalePriceStart() == null) {
				viewHolder.txPrice.setVisibility(View.GONE);
				viewHolder.ivType.setVisibility(View.GONE);
			}else {
				viewHolder.txPrice.setVisibility(View.VISIBLE);
				viewHolder.ivType.setVisibility(View.VISIBLE);
			}
		} else if (customer.getType() == 0) {
			viewHolder.txPrice.setText(customer.getRentPriceStart() + "~" + customer.getRentPriceEnd()+"元/月");
			viewHolder.txPrice.setText(customer.getRentPriceStart() + "~" + customer.getRentPriceEnd());
			viewHolder.ivType.setImageResource(R.drawable.wdzyk_z);
			if (customer.getRentPriceStart() == null) {
				viewHolder.txPrice.setVisibility(View.GONE);
				viewHolder.ivType.setVisibility(View.GONE);
			}else {
				viewHolder.txPrice.setVisibility(View.VISIBLE);
				viewHolder.ivType.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.txPrice.setVisibility(View.GONE);
			viewHolder.ivType.setVisibility(View.GONE);
		}
		
		// The click branches mirror the labels set below. A draft opens AddCustomerActivity with
		// the id as a string, which needs the context to be an Activity. A published item calls
		// the listener with the fixed tag "customer", and nothing happens if no listener has been
		// set.
		viewHolder.tvBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (customer.getStatus()<1) {
					AddCustomerActivity.startAction((Activity) context,customer.getId()+"");
				}else {
					pos = position;
					if (listener!=null) {
						listener.update(position,customer.getId(),"customer");
					}
				}
			}
		});
		
		if (customer.getStatus()<1) {
			viewHolder.tvBtn.setText("立即完善");
			viewHolder.txStatus.setText("草稿");
		}else {
			viewHolder.tvBtn.setText("下架");
			viewHolder.txStatus.setText("已发布");
		}
		return super.getView(position, convertView, parent);
	}
	/**
	 * Optional; it stays null until setListener is called, and the action button checks for that.
	 */
	private UpdateListener listener;
	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}
	/**
	 * Receives the row position, the item id and its type: the fixed tag "customer" here, the
	 * listing's source type from ResoureAdapter.
	 */
	public interface UpdateListener {
		void update(int position,int id,String type);
	}
	/**
	 * Caches the row's view lookups so that findViewById runs once per inflated row and not on
	 * every bind.
	 */
	private static class ViewHolder {
		private LinearLayout item;
		private TextView txName;
		private TextView txArea;
		private TextView txDate;
		private TextView txHouseSize;
		private TextView txHouseType;
		private TextView txMatchingNum;
		private TextView txMerchantName;
		private TextView txPrice;
		private TextView txStatus;
		private ImageButton ivCall;
		private ImageView ivType;
		private RoundImageView ivIcon;
		public TextView tvBtn;
	}
}
