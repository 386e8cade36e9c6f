/*
 * Wraps a nested list view inflated from view_trumpet that fills its parent. setTrumpetAdapter
 * passes a TrumpetAdapter to that list.
 */
package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.adapter.TrumpetAdapter;
import com.quavevia.manyshops.view.NestListView;

public class TrumpetView extends LinearLayout{
	private View view;
	NestListView listView;
	public TrumpetView(Context context) {
		super(context);
		view = View.inflate(context, R.layout.view_trumpet, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView = (NestListView) view.findViewById(R.id.trumpet_topgrid);
	}

	/**
	 * The list is found once in the constructor, so calling this again just swaps the adapter.
	 */
	public void setTrumpetAdapter(TrumpetAdapter adapter){
		listView.setAdapter(adapter);
	}
}
