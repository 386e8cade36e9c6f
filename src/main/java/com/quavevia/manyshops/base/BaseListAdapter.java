/*
 * Adapter base over mList: addAll appends to it, setList swaps in the caller's list, and both
 * refresh the view.
 */
package com.quavevia.manyshops.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只需实现getView，数据在mList里
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<T> mList;

	public BaseListAdapter(Context context) {
		this(context, null);
	}

	/**
	 * list为null时用一个空列表，之后可以addAll
	 */
	public BaseListAdapter(Context context, List<T> list) {
		mInflater = LayoutInflater.from(context);
		// A non-null list is used as it is, so later changes the caller makes to it appear after
		// the next refresh.
		mList = list != null ? list : new ArrayList<T>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAll(List<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void setList(List<T> list) {
		// The reference is kept as given; a null list makes the next getCount throw
		// NullPointerException.
		mList = list;
		notifyDataSetChanged();
	}
}
