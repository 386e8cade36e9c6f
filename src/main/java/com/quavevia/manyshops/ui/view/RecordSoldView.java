package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;

public class RecordSoldView extends LinearLayout{

	private TextView txDesc,txWhy;
	private View view;
	public RecordSoldView(Context context) {
		super(context);
		view = inflate(context, R.layout.view_follow_sold, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		txWhy = (TextView) view.findViewById(R.id.sold_why);
		txDesc = (TextView) view.findViewById(R.id.sold_desc);
	}

	/**
	 * Only the reason or review link is clickable; the description text gets no listener.
	 */
	public void setSoldListener(OnClickListener onClickListener){
		txWhy.setOnClickListener(onClickListener);
	}
	
	/**
	 * Step 6 (past the last node) is shown as a completed review; every other step as the partner's
	 * resource taken down, as FollowRecordActivity opens the assessment or the take-down reason.
	 */
	public void setStep(int step){
		if(step != 6){
			txDesc.setText("合作方资源已下架");
			txWhy.setText("查看原因>>");
		}else {
			txDesc.setText("合作方已完成评论");
			txWhy.setText("查看评论>>");
		}
	}
}
