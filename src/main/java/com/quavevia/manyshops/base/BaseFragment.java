/*
 * Fragment base that wraps subclass content in a LoadingPage, created lazily and kept when the
 * view is rebuilt. The anonymous LoadingPage forwards its three hooks to this fragment's abstract
 * methods, so subclasses only implement load, createLoadedView and loadMain. Either onCreateView
 * or showMainThread may create the page first; both check for null, so only one is made. Title
 * helpers wire header buttons to this fragment's onClick, and progress dialogs go to the hosting
 * BaseActivity.
 */
package com.quavevia.manyshops.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.util.ViewUtils;
import com.quavevia.manyshops.view.LoadingPage;

/**
 * Fragment基类：内容放在一个LoadingPage里，load()/createLoadedView()/loadMain()由LoadingPage回调。
 * 自己实现onCreateView的子类不用LoadingPage。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set by the one-argument constructor and replaced in onAttach; stays null until onAttach if
	 * the no-argument constructor was used.
	 */
	protected BaseActivity mActivity;

	protected LoadingPage mContentView;

	public BaseFragment() {
	}

	public BaseFragment(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 系统用无参构造重建Fragment时，mActivity在这里取得
		mActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContentView == null) {
			createContentView();
		} else {
			// 重新创建视图时，先从上一次的父容器中移除
			ViewUtils.removeSelfFromParent(mContentView);
		}
		return mContentView;
	}

	private void createContentView() {
		// Uses mActivity as its context, so this must run after onAttach or after the one-argument
		// constructor.
		mContentView = new LoadingPage(mActivity) {

			@Override
			public LoadResult load() {
				return BaseFragment.this.load();
			}

			@Override
			public View createLoadedView() {
				return BaseFragment.this.createLoadedView();
			}

			@Override
			public void loadMainThread() {
				BaseFragment.this.loadMain();
			}
		};
	}

	/**
	 * 在主线程加载数据；MainActivity在onCreateView之前就会调用，所以LoadingPage在这里也可能先被创建
	 */
	public void showMainThread() {
		if (mContentView == null) {
			createContentView();
		}
		mContentView.showMainThread();
	}

	/** 子线程加载，返回加载结果 */
	protected abstract LoadingPage.LoadResult load();

	/** 加载成功后显示的界面 */
	protected abstract View createLoadedView();

	/** 主线程加载，完成后自己调用mContentView.setState() */
	protected abstract void loadMain();

	/**
	 * leftlayout and rightLayout are drawable ids; a null id leaves that button as the layout
	 * defines it.
	 */
	protected void setTitle(View view, String titleValue, Integer leftlayout, Integer rightLayout) {
		if (leftlayout != null) {
			ImageButton button = (ImageButton) view.findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		if (rightLayout != null) {
			ImageButton button = (ImageButton) view.findViewById(R.id.right_btn);
			button.setImageResource(rightLayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(titleValue);
	}

	protected void setTitleText(View view, String titleValue, Integer leftlayout, String text) {
		if (leftlayout != null) {
			ImageButton button = (ImageButton) view.findViewById(R.id.back_btn);
			button.setImageResource(leftlayout);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		} else {
			// Without a left drawable the back button still shows, with the default back icon, and
			// it closes the hosting activity instead of calling this fragment's onClick.
			ImageButton button = (ImageButton) view.findViewById(R.id.back_btn);
			button.setImageResource(R.drawable.title_back_btn);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
		// 右边的文字按钮只在文字非空时显示
		if (text != null && !"".equals(text.trim())) {
			TextView button = (TextView) view.findViewById(R.id.right_btn);
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		}
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(titleValue);
	}

	/** 进度框用所在Activity的 */
	public void showDialog(String msg) {
		mActivity.showDialog(msg);
	}

	public void dismissDialog() {
		mActivity.dismissDialog();
	}
}
