/*
 * Rating and comment form with a rating bar, a text box and a submit button. The rating goes into
 * a static field as it changes, and the caller reads the text through getContent.
 */
package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.quavevia.manyshops.R;

public class RecordThreeView extends LinearLayout{

	View view;
	private Button btnSubmit;
	private RatingBar ratingBar;
	private EditText etContent;
	/**
	 * Because it is static, this holds the last rating changed on any instance. It stays null
	 * until a rating first changes.
	 */
	public static String score;
	public RecordThreeView(Context context) {
		super(context);
		view = inflate(context, R.layout.view_record_three, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		init();
	}
	private void init() {
		btnSubmit = (Button) view.findViewById(R.id.three_submit);
		ratingBar = (RatingBar) view.findViewById(R.id.three_ratbar);
		etContent = (EditText) view.findViewById(R.id.three_content);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				Log.d("", "====="+rating);
				// The cast to int drops the fraction, so a rating of 3.5 is stored as "3".
				score = ""+(int) rating;
				
			}
		});
		
	}
	public void setThreeListener(OnClickListener onClickListener){
		btnSubmit.setOnClickListener(onClickListener);
	}
	
	/**
	 * Returns the text exactly as typed; if nothing was entered, it returns an empty string.
	 */
	public String getContent() {
		return etContent.getText().toString();
	}
	
}
