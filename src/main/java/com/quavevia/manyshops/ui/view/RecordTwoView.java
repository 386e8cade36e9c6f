/*
 * Panel with success and fail buttons plus a yes/no radio group inside a section that starts
 * hidden. Callers decide when to reveal that section with showRadio. They attach click listeners
 * to the buttons and a check listener to the group separately.
 */
package com.quavevia.manyshops.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavevia.manyshops.R;

public class RecordTwoView extends LinearLayout{

	private LinearLayout llRBitem;
	private RadioButton rbYes, rbNo;
	private Button btnSuccess, btnFail;
	private Activity context;
	private RadioGroup radioGroup;
	View view;
	public RecordTwoView(Context context) {
		super(context);
		view = inflate(context, R.layout.view_record_two, null);
		// This cast requires an Activity context; any other Context throws ClassCastException
		// during construction.
		this.context = (Activity) context;
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		init();
	}
	private void init() {
		btnSuccess = (Button) view.findViewById(R.id.two_success);
		btnFail = (Button) view.findViewById(R.id.two_fail);
		
		rbYes = (RadioButton) view.findViewById(R.id.two_reb_yes);
		rbNo = (RadioButton) view.findViewById(R.id.two_reb_no);
		llRBitem = (LinearLayout) view.findViewById(R.id.two_report_item);
		radioGroup = (RadioGroup) view.findViewById(R.id.two_rg);
		// The radio section starts GONE, so it takes up no space until showRadio(true) is called.
		showRadio(false);
	}
	
	/**
	 * Switches between VISIBLE and GONE rather than INVISIBLE, so the layout reflows when the
	 * section appears or disappears.
	 */
	public void showRadio(boolean isShow){
		if(isShow){
			llRBitem.setVisibility(View.VISIBLE);
		}else {
			llRBitem.setVisibility(View.GONE);
		}
	}
	
	public void twoLisenter(OnClickListener onClickListener){
		btnSuccess.setOnClickListener(onClickListener);
		btnFail.setOnClickListener(onClickListener);
	}
	
	/**
	 * Replaces any listener set earlier on the group.
	 */
	public void radioListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener){
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
	}
}
