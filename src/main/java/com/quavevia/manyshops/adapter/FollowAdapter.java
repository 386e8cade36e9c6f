/*
 * Shows cooperation records as rows, each with a type label, a detail line, a participant count
 * and a nested list of participants. On each bind it copies the parent's detail text and source
 * type into every child ObjectDto. It then gives the nested list a new FollowDetailAdapter built
 * with this adapter's followType, so child rows can pass those values on when they are tapped.
 */
package com.quavevia.manyshops.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.model.sqare.AppCooperationDto;
import com.quavevia.manyshops.model.sqare.ObjectDto;
import com.quavevia.manyshops.view.NestListView;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends SimpleAdapter<AppCooperationDto> {
	private FollowDetailAdapter detailAdapter;
	/**
	 * Passed unchanged to every nested FollowDetailAdapter, which forwards it to the follow record
	 * screen.
	 */
	private int followType;
	public FollowAdapter(Context context,int followType) {
		super(context);
		this.followType = followType;
	}
	List<ObjectDto> oDtos = new ArrayList<>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_follow_manager, null);
			viewHolder.listView = ((NestListView)convertView.findViewById(R.id.itme_follow_list));
			viewHolder.txDetail = ((TextView)convertView.findViewById(R.id.follow_detail));
			viewHolder.txPsize = ((TextView)convertView.findViewById(R.id.follow_person_size));
			viewHolder.txShow = ((CheckBox)convertView.findViewById(R.id.follow_show));
			viewHolder.txType = ((TextView)convertView.findViewById(R.id.follow_type));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppCooperationDto coo = data.get(position);
		// getList() must not be null here, because its size is the number of participants shown.
		viewHolder.txPsize.setText("参与合作："+coo.getList().size() + "人");
		
		// The checkbox is hidden on every bind, so its checked state and label set below are never
		// visible.
		viewHolder.txShow.setVisibility(View.GONE);
		
		// Type 1 is a house cooperation that uses merchant name and number. Any other type is
		// treated as a customer cooperation that uses customer name and phone.
		if (coo.getType() == 1) {
			viewHolder.txType.setText("房源合作");
			viewHolder.txDetail.setText("我的房源     "+coo.getMerchantName()+"  "+coo.getStrNum());
			// This writes into the DTOs held in data, so each child keeps the parent's detail and
			// source type after this bind.
			for (int i = 0; i < coo.getList().size(); i++) {
				coo.getList().get(i).setDetail(coo.getMerchantName()+"  "+coo.getStrNum());
				coo.getList().get(i).setSourceType(coo.getSourceType());
			}
		}else {
			viewHolder.txType.setText("客源合作");
			viewHolder.txDetail.setText("我的客源     "+coo.getCustomerName()+"  "+coo.getCustomerTel());
			for (int i = 0; i < coo.getList().size(); i++) {
				coo.getList().get(i).setDetail(coo.getCustomerName()+"  "+coo.getCustomerTel());
				coo.getList().get(i).setSourceType(coo.getSourceType());
			}
		}
		// A new child adapter is created on every bind, so the nested list always shows exactly
		// this record's participants even when the row is recycled.
		detailAdapter = new FollowDetailAdapter(context, followType);
		detailAdapter.removeAll();
		viewHolder.listView.setAdapter(detailAdapter);
		detailAdapter.addFirst(coo.getList());
		viewHolder.listView.setVisibility(View.VISIBLE);
		viewHolder.txShow.setChecked(false);
		viewHolder.txShow.setText("点击查看");
		return convertView;
	}

	private static class ViewHolder {
		private TextView txType;
		private TextView txDetail;
		private TextView txPsize;
		private CheckBox  txShow;
		private NestListView listView;
	}
}
