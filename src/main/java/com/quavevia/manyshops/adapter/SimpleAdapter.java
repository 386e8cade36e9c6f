/*
 * Generic adapter base holding rows in its own ArrayList. addFirst clears the list and copies a
 * page in, while addMore appends. Every method that changes data calls notifyDataSetChanged so the
 * list redraws. Item ids are just positions.
 */
package com.quavevia.manyshops.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：data 是适配器自己的一份拷贝，addFirst 替换、addMore 追加，
 * 所以调用方自己的列表（如 AddHouseActivity.imagesJson）与 data 互不影响。
 */
public class SimpleAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater mInflater;
	protected List<T> data = new ArrayList<T>();

	public SimpleAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 子类填好 convertView 后调用 super.getView，这里原样返回
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the recycled view unchanged; subclasses override this to build and fill their
		// rows.
		return convertView;
	}

	/** 第一页：替换全部数据 */
	public void addFirst(List<T> list) {
		// Clearing before addAll drops every row of the earlier first page.
		data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}

	/** 后续页：追加到末尾 */
	public void addMore(List<T> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
	}

	public void removeView(int position) {
		// remove(int) shifts later rows down by one; a position out of range throws
		// IndexOutOfBoundsException.
		data.remove(position);
		notifyDataSetChanged();
	}
}
