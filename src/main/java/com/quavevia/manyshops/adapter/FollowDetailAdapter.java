/*
 * Shows the participants of one cooperation, with each participant's name and at most one status
 * badge. Tapping the record text opens FollowRecordActivity with this participant's match id, the
 * detail and source type copied in by FollowAdapter, the followType given to the constructor, the
 * partner mobile and the flag "YES".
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
import com.quavevia.manyshops.model.sqare.ObjectDto;

public class FollowDetailAdapter extends SimpleAdapter<ObjectDto> {
	private int followType;
	public FollowDetailAdapter(Context context,int followType) {
		super(context);
		this.followType = followType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_follow_detail, null);
			viewHolder.record =  ((TextView)convertView.findViewById(R.id.item_follow_detail_record));
			viewHolder.type =  ((TextView)convertView.findViewById(R.id.item_follow_detail_person_type));
			viewHolder.name =  ((TextView)convertView.findViewById(R.id.item_follow_detail_person_name));
			viewHolder.status =  ((TextView)convertView.findViewById(R.id.item_follow_detail_status));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ObjectDto objectDto = data.get(position);
		viewHolder.name.setText(objectDto.getAgentName());
		// The badges are checked in priority order: isPrompt 1 gives red 跟进中, then status 4 gives
		// gray 下架, then isRead 0 gives orange New, and otherwise the badge is hidden. A null field
		// skips its case. For example, isPrompt 1 together with status 4 still shows 跟进中.
		if ((objectDto.getIsPrompt()!=null && objectDto.getIsPrompt()==1)) {
			viewHolder.status.setText("跟进中");
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setBackgroundResource(R.drawable.round_red_red);
		}else if( objectDto.getStatus()!=null && objectDto.getStatus()==4){
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setText("下架");
			viewHolder.status.setBackgroundResource(R.drawable.round_gray_bg_gray);
		}else  //展示new
			if (objectDto.getIsRead()!=null && objectDto.getIsRead()==0) {
			viewHolder.status.setText("New");
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setBackgroundResource(R.drawable.round_orange_bg_orange);
		}else {
			viewHolder.status.setVisibility(View.GONE);
		}
		
		viewHolder.record.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The cast needs the context to be an Activity, and the match id is sent as a
				// string.
				FollowRecordActivity.startAction((Activity)context,objectDto.getMatchId()+"", objectDto.getDetail(),objectDto.getAgentName(),objectDto.getSourceType(),followType,objectDto.getPartnerMobile(),"YES");
			}
		});
		return convertView;
	}
	private static class ViewHolder {
		private TextView name;
		private TextView type;
		private TextView status;
		private TextView record;
	}
}
