/*
 * Inflates a layout that holds a PaperButton and exposes only that button's click handling to the
 * caller.
 */
package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.material.widget.PaperButton;
import com.quavevia.manyshops.R;

public class SquareCooperationNoView extends LinearLayout {
	private Context context;
	private View view;
	private PaperButton paperButton;

	public SquareCooperationNoView(Context context) {
		super(context);
		this.context = context;
		view = View.inflate(context, R.layout.view_square_cooperation_no, null);
		// Width fills the parent while height wraps the inflated content.
		this.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		init();

	}

	private void init() {
		paperButton = (PaperButton) view.findViewById(R.id.btn_publish);

	}
	
	/**
	 * The button is the only click hook here; calling this again replaces the earlier listener.
	 */
	public void btnLisenter(OnClickListener olClickListener){
		paperButton.setOnClickListener(olClickListener);
	}
}
