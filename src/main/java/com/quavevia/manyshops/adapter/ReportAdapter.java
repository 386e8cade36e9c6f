/*
 * Lays out report reasons as cells that toggle when tapped, and builds the tags of those picked.
 * Each click flips the reason's membership in a set and redraws. getView colours chosen cells
 * orange and the rest gray.
 */
package com.quavevia.manyshops.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.model.Report;
import com.quavevia.manyshops.util.AppUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 举报原因的格子：点一下选中，再点取消，可多选；行在代码里建（report_grid 没有行布局）
 */
public class ReportAdapter extends SimpleAdapter<Report> {

	/**
	 * Report does not override equals or hashCode, so a cell stays chosen only while the same
	 * Report instance is in data.
	 */
	private Set<Report> chosen = new HashSet<Report>();

	public ReportAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a new TextView gets the 10dp padding and
		// centring.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = AppUtil.dip2px(context, 10);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER);
		}
		final Report report = data.get(position);
		tv.setText(report.getName());
		tv.setTextColor(context.getResources().getColor(
				chosen.contains(report) ? R.color.orange : R.color.gray_tx));
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// remove returns false when the reason was not chosen, so this one line toggles
				// it.
				if (!chosen.remove(report)) {
					chosen.add(report);
				}
				notifyDataSetChanged();
			}
		});
		return tv;
	}

	/**
	 * 选中原因的 tag，按显示顺序用逗号连接，如 "1,3"；没选时为 ""
	 */
	public String getdata() {
		// Walks data rather than the set so tags keep display order: with tags 1, 2, 3 shown and 3
		// then 1 tapped, the result is "1,3".
		StringBuilder sb = new StringBuilder();
		for (Report report : data) {
			if (chosen.contains(report)) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(report.getTag());
			}
		}
		return sb.toString();
	}
}
