/*
 * Lists matching sources with a name and a phone line. Each row has two actions, and both call
 * httpSquareGiveUp with the matching id. Cooperate sends 0 and "1", shows a loading dialog, and on
 * result code 0 opens the follow record screen with follow type 1 and the flag "NO". Cancel sends
 * 1 and "4" and removes the row when the call succeeds. setAdapterInfo supplies the name and
 * source type that every row uses. Until it is called, sourceType is 0 and the rows show customer
 * fields.
 */
package com.quavevia.manyshops.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.follow.FollowRecordActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.sqare.MatchingSourceDto;

public class GuestAdapter extends SimpleAdapter<MatchingSourceDto> {
	private HttpRequset httpRequset;
	private int sourceType ;
	private String name;
	/**
	 * Holds the detail text of the most recently bound row. Each bind overwrites it.
	 */
	public String detail;
	public GuestAdapter(Context context) {
		super(context);
		 httpRequset = new HttpRequset(context);
		 // The cast requires the context to be a BaseActivity, which is used for the dialog and
		 // toasts.
		 baseActivity = (BaseActivity)context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MatchingSourceDto mat = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_guest, null);
			viewHolder.txName =  ((TextView)convertView.findViewById(R.id.item_guest_name));
			viewHolder.txPhone =  ((TextView)convertView.findViewById(R.id.item_guest_phone));
			viewHolder.txCoo = ((TextView)convertView.findViewById(R.id.item_guest_cooperation));
			viewHolder.txCancle = ((TextView)convertView.findViewById(R.id.item_guest_cancle));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Source type 3 shows the merchant name and getToString(). Any other value shows the
		// customer name and phone, and the detail text is built from the same two values.
		if (sourceType == 3) {
			viewHolder.txName.setText(mat.getMerchantName());
			viewHolder.txPhone.setText(mat.getToString());
			detail = mat.getMerchantName()+"  "+mat.getToString();
		}else {
			viewHolder.txName.setText(mat.getCustomerName());
			viewHolder.txPhone.setText(mat.getCustomerTel());
			detail = mat.getCustomerName()+"  "+mat.getCustomerTel();
		}
		// keep this row's detail; the field is overwritten by later rows
		final String itemDetail = detail;
		viewHolder.txCoo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				baseActivity.showDialog("加载中...");
				// The dialog is dismissed in fail, and in success only when the result code is 0,
				// the same case that opens the follow record screen.
				httpRequset.httpSquareGiveUp(0, mat.getMatchingId()+"", "1",new HttpUtils.HttpCallBackListener() {
					
					@Override
					public void success(int httpResultCode, String result) {
						if (httpResultCode == 0) {
							baseActivity.dismissDialog();
							String TEL =  mat.getPartnerMobile();
							FollowRecordActivity.startAction((Activity)context,mat.getMatchingId()+"", itemDetail,name,sourceType , 1,TEL,"NO");
						}
					}
					
					@Override
					public void fail(int httpResultCode, String errMessage) {
						baseActivity.dismissDialog();
						baseActivity.showToast(errMessage);
					}
				});
			}
		});
		viewHolder.txCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				httpRequset.httpSquareGiveUp(1, mat.getMatchingId()+"", "4", new HttpUtils.HttpCallBackListener() {
					
					@Override
					public void success(int httpResultCode, String result) {
						// Removes by the position captured at bind time, so it relies on the list
						// not having changed since this row was bound.
						removeView(position);
					}
					
					@Override
					public void fail(int httpResultCode, String errMessage) {
						BaseActivity baseActivity = (BaseActivity)context;
						baseActivity.showToast(errMessage);
					}
				});
			}
		});
		return super.getView(position, convertView, parent);
	}
	private static class ViewHolder {
		private TextView txName;
		private TextView txPhone;
		private TextView txCoo;
		private TextView txCancle;
	}
	/**
	 * Sets the values shared by all rows, so it should be called before the list is bound. Calling
	 * it later only affects rows bound afterwards.
	 */
	public void setAdapterInfo(String name,int srourceType) {
		this.name = name;
		this.sourceType = srourceType;
	}
	BaseActivity baseActivity;
}
