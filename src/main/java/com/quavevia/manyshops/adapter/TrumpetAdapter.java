/*
 * Shows each string in data as one single-line row with 4dp padding, cut with an ellipsis at the
 * end when too long; rows are built in code and recycled.
 */
package com.quavevia.manyshops.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavevia.manyshops.util.AppUtil;

/**
 * 小喇叭消息（最近几条推送文字），每行一条；没有行布局，行在代码里建
 */
public class TrumpetAdapter extends SimpleAdapter<String> {

	public TrumpetAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = AppUtil.dip2px(context, 4);
			tv.setPadding(pad, pad, pad, pad);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
		}
		// Text is set on every call, because a recycled row still holds the previous string.
		tv.setText(data.get(position));
		return tv;
	}
}
