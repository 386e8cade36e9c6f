/*
 * Inflates a guest-list layout into this LinearLayout. It exposes the nested list for a caller's
 * adapter and a heading whose text depends on a source type.
 */
package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.adapter.GuestAdapter;
import com.quavevia.manyshops.view.NestListView;

public class GuestListView extends LinearLayout{

	View view;
	private NestListView listView;
	private TextView txSourceType;
	public GuestListView(Context context) {
		super(context);
		view  = inflate(context, R.layout.view_guest_list, null);
		// Full width, height fits the nested list.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// init looks up children inside view, so it must run after the inflation above.
		init();
	}
	private void init() {
		listView = (NestListView) view.findViewById(R.id.guest_list);
		txSourceType = (TextView) view.findViewById(R.id.guest_sourcetype);
	}
	
	public void setGusetAdapter(GuestAdapter adapter){
		listView.setAdapter(adapter);
	}
	
	/**
	 * Only type 3 selects the listings heading. Any other value, including 0 or a negative number,
	 * falls through to the clients heading.
	 */
	public void setGuestType(int sourceType) {
		if(sourceType == 3){
			txSourceType.setText("我可供合作的房源");
		}else {
			txSourceType.setText("我可供合作的客源");
		}
		
	}
}
