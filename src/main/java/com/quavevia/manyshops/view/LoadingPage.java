/*
 * Stacks a loading, an error, an empty and a loaded view in one FrameLayout and shows only the one
 * matching the current state. show moves the page to loading and runs the subclass's load on a
 * background pool, and LoadingTask turns its result into a state. showMainThread instead calls
 * loadMainThread on the caller's thread. Every state change ends in setPageVisiableSafe, which
 * switches visibility on the main thread. The loaded view is built lazily on the first success.
 */
package com.quavevia.manyshops.view;

import android.view.View;
import android.widget.FrameLayout;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.manager.ThreadManager;
import com.quavevia.manyshops.util.ViewUtils;

public abstract class LoadingPage extends FrameLayout {

	/**
	 * State codes; setState stores any value from STATE_UNLOADED to STATE_SUCCEED.
	 */
	public static final int STATE_UNLOADED = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_ERROR = 3;
	public static final int STATE_EMPTY = 4;
	public static final int STATE_SUCCEED = 5;

	private int mState;

	private View mLoadingView;
	private View mErrorView;
	private View mEmptyView;
	private View mSucceedView;
	private BaseActivity mActivity;

	/**
	 * init runs inside this constructor, so overrides of the create methods execute before
	 * subclass fields are initialized. mActivity is assigned first because those methods inflate
	 * through it.
	 */
	public LoadingPage(BaseActivity activity) {
		super(activity);
		mActivity = activity;
		init();
	}

	// 此方法在主线程执行
	private void init() {
		setBackgroundColor(mActivity.getColors(R.color.bg_page));
		mState = STATE_UNLOADED;

		// Each factory may return null to leave out that layer, and later code checks for null
		// before touching it.
		mLoadingView = createLoadingView();
		if (mLoadingView != null) {
			addView(mLoadingView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}

		mErrorView = createErrorView();
		if (mErrorView != null) {
			addView(mErrorView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}

		mEmptyView = createEmptyView();
		if (mEmptyView != null) {
			addView(mEmptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}

        setPageVisiableSafe();
	}

    private void setPageVisiableSafe() {
        // Compares thread ids with the main looper's thread to decide whether visibility can
        // change now or must be posted through the activity.
        long current = Thread.currentThread().getId();
        long main = mActivity.getMainLooper().getThread().getId();
        if (current == main) {
            setPageVisiable();
        } else {
            mActivity.post(new Runnable() {
                @Override
                public void run() {
                    setPageVisiable();
                }
            });
        }
    }
	// 设置哪个界面显示
	private void setPageVisiable() {
		if (mLoadingView != null) {
			// Both UNLOADED and LOADING show the loading view.
			mLoadingView.setVisibility((mState == STATE_UNLOADED || mState == STATE_LOADING) ? View.VISIBLE
					: View.GONE);
		}
		if (mErrorView != null) {
			mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE
					: View.GONE);
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE
					: View.GONE);
		}
		if (mState == STATE_SUCCEED) {
			// Built on the first success and kept; later successes only make it visible again.
			if (mSucceedView == null) {
				mSucceedView = createLoadedView();
                ViewUtils.removeSelfFromParent(mSucceedView);
                addView(mSucceedView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
			mSucceedView.setVisibility(View.VISIBLE);
		} else {
			if (mSucceedView != null) {
				mSucceedView.setVisibility(View.GONE);
			}
		}
	}

	// 此方法子线程
	class LoadingTask implements Runnable {

		@Override
		public void run() {
			// Runs off the main thread. An ERROR result maps to STATE_ERROR and EMPTY to
			// STATE_EMPTY. Anything else, including SUCCEED or null, maps to STATE_SUCCEED.
			LoadResult loadResult = load();
			int nextState = STATE_SUCCEED;
			if (loadResult == LoadResult.ERROR) {
				nextState = STATE_ERROR;
			} else if (loadResult == LoadResult.EMPTY) {
				nextState = STATE_EMPTY;
			} else {
				nextState = STATE_SUCCEED;
			}

			setState(nextState);
		}
	}

	// 子类必须要实现的重写方法
	public abstract LoadResult load();

    public void reset() {
        setState(STATE_UNLOADED);
    }

    /**
     * Error and empty pages count as retryable, so show and showMainThread start over from them.
     */
    protected boolean needReset() {
        return mState == STATE_ERROR || mState ==  STATE_EMPTY;
    }

    public synchronized void setState(int state) {
        // Out-of-range values are ignored and the page stays as it is.
        if (state >= STATE_UNLOADED && state <= STATE_SUCCEED) {
            mState = state;
            setPageVisiableSafe();
        }
    }

	// 调用此方法去展示界面
	public synchronized void show() {
        // Example: from STATE_EMPTY the state drops to UNLOADED, then moves to LOADING and one
        // task is queued. From LOADING or SUCCEED no new task is started, which prevents duplicate
        // loads.
        if (needReset()) {
            mState = STATE_UNLOADED;
        }
        if (mState == STATE_UNLOADED) {
            mState = STATE_LOADING;
            LoadingTask task = new LoadingTask();
            ThreadManager.getLongPool().execute(task);
        }
        setPageVisiableSafe();
	}

    public synchronized void showMainThread() {
        if (needReset()) {
            mState = STATE_UNLOADED;
        }
        if (mState == STATE_UNLOADED) {
            mState = STATE_LOADING;
        }
        setPageVisiableSafe();
        // This only moves the state to LOADING. loadMainThread must call setState with the
        // outcome, or the loading view stays visible.
        loadMainThread();
    }

	protected View createLoadingView() {
		return mActivity.inflate(R.layout.loading_page_loading);
	}

	protected View createEmptyView() {
		return mActivity.inflate(R.layout.loading_page_empty);
	}

	protected View createErrorView() {
		View errorView = mActivity.inflate(R.layout.loading_page_error);
		// The retry button reloads on the main thread through showMainThread.
		errorView.findViewById(R.id.paper_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                showMainThread();
			}
		});
		return errorView;
	}

	public abstract View createLoadedView();

	public enum LoadResult {
		ERROR, EMPTY, SUCCEED
	}

    public abstract void loadMainThread();
}
