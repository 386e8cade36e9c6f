/*
 * Three-button panel for recording a viewing's outcome as success, failure or cancel; the caller
 * supplies the click handling.
 */
package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavevia.manyshops.R;

public class RecordOneView extends LinearLayout{

	private View view;
	private Button btnSuccess, btnFalse, btnCancle;
	public RecordOneView(Context context) {
		super(context);
		view = inflate(context, R.layout.view_record_one, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		init();
	}
	private void init() {
		btnSuccess = (Button) view.findViewById(R.id.v_one_looksuccess);
		btnFalse = (Button) view.findViewById(R.id.v_one_lookfalse);
		btnCancle = (Button) view.findViewById(R.id.v_one_lookcancle);
	}
	
	/**
	 * All three buttons share one listener, so it must tell them apart by the clicked view's id.
	 * Calling this again replaces the listener on each of them.
	 */
	public void OneBtnLisenter(View.OnClickListener onClickListener){
		btnSuccess.setOnClickListener(onClickListener);
		btnFalse.setOnClickListener(onClickListener);
		btnCancle.setOnClickListener(onClickListener);
	}
}
