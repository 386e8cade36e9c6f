/*
 * A BaseFragment whose load and createLoadedView return null and whose onClick and loadMain do
 * nothing; its constructor only passes the activity to the base class.
 */
package com.quavevia.manyshops.activity;

import android.view.View;

import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.view.LoadingPage;

public class TestFragment extends BaseFragment {

	public TestFragment(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return null;
	}

	@Override
	protected View createLoadedView() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void loadMain() {

	}

}
