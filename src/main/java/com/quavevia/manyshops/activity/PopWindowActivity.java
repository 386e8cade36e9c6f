/*
 * Shows a list picker anchored to the bottom of the screen and launched for result. Callers pass
 * either a string array or a serializable list of Area. The list shows the strings or each area's
 * canton name, and tapping a row returns its index under "RESULT". The result code travels in a
 * static field rather than the intent, so the latest startAction call sets it.
 */
package com.quavevia.manyshops.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.sqare.Area;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的列表选择界面
 * 
 */
public class PopWindowActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private List<String> datas = new ArrayList<>();

	/**
	 * Shared by every launch; the value from the most recent startAction is the one onItemClick
	 * returns.
	 */
	private static int resultCode;
	public static final int REQUEST_CODE = 1004;

	/**
	 * The request code is always REQUEST_CODE, so callers tell pickers apart by the resultCode
	 * they pass in; ctx must be a BaseActivity for the animation cast.
	 */
	public static void startAction(Activity ctx, int resultCode, String title,
			String[] data) {
		Intent intent = new Intent(ctx, PopWindowActivity.class);
		intent.putExtra("DATA", data);
		intent.putExtra("TITLE", title);
		ctx.startActivityForResult(intent, REQUEST_CODE);
		((BaseActivity) ctx).startSlideRightInAnim();

		PopWindowActivity.resultCode = resultCode;
	}

	public static void startAction(Activity ctx, int resultCode, String title,
			Serializable data) {
		Intent intent = new Intent(ctx, PopWindowActivity.class);
		intent.putExtra("datas", data);
		intent.putExtra("TITLE", title);
		ctx.startActivityForResult(intent, REQUEST_CODE);
		((BaseActivity) ctx).startSlideRightInAnim();

		PopWindowActivity.resultCode = resultCode;
	}

	/**
	 * Bottom gravity, full width and wrapped height make the window sit like a sheet along the
	 * lower edge.
	 */
	private void setDimen() {
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activtiy_popwindows;
	}

	@Override
	protected void initView() {
		setTitleText(getIntent().getStringExtra("TITLE") + "", R.drawable.title_back_btn, "");
		setDimen();
		mListView = (ListView) findViewById(R.id.activtiy_popwindows_list);
		// The "datas" extra takes precedence over "DATA"; it is cast to List<Area>, and mapping in
		// order keeps each row's position equal to its index in the passed list.
		if (getIntent().getSerializableExtra("datas") != null) {
			List<Area> data = (List<Area>) getIntent().getSerializableExtra(
					"datas");

			for (int i = 0; i < data.size(); i++) {
				datas.add(data.get(i).getCantonName());
			}
			mListView.setAdapter(new ArrayAdapter(this,
					R.layout.item_popwindow_list, datas));
		} else {
			mListView
					.setAdapter(new ArrayAdapter(this,
							R.layout.item_popwindow_list,
							getIntent().getStringArrayExtra("DATA")));
		}
	}

	@Override
	protected void initListener() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void refreshData(int flag) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		// The position indexes the shown list, which matches the index in the caller's array or
		// list.
		i.putExtra("RESULT", position);
		setResult(resultCode, i);
		finish();
	}

}
