/*
 * Lists the user's cooperation follow-ups in a pull-to-refresh list, one instance per tab:
 * followType 1 loads through httpFollowParticipation and any other value through httpFollowStart.
 * The type travels in the arguments bundle, so it survives re-creation by the system. A pull
 * resets page to 1 and reloads, and reaching the last row requests the next page. success replaces
 * the adapter's rows on page 1 and appends them otherwise, then advances page, or sets it to 0
 * once the last page is in, which stops further loading.
 */
package com.quavevia.manyshops.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.adapter.FollowAdapter;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.sqare.FollowList;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.view.LoadingPage;

public class FollowListFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {

    private View view;
    private PullToRefreshListView listView;
    private FollowAdapter followAdapter;
    /**
     * Next page to request, starting at 1; 0 means the last page has already arrived.
     */
    private int page = 1;
    private BaseActivity activity;
    private HttpRequset requset;

    /**
     * Request code passed with each request and checked in success.
     */
    private static final int HTTP_FOLLOW_START = 2001;
    private static final int HTTP_FOLLOW_PART = 2001;
    private int followType;

    // Used when the system re-creates the fragment; followType then comes from the arguments.
    public FollowListFragment() {
    }

    /**
     * onCreateView overwrites the field from the arguments, so only the bundle value counts.
     */
    public FollowListFragment(int followType) {
        this.followType = followType;
        Bundle args = new Bundle();
        args.putInt("followType", followType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        followType = getArguments().getInt("followType");
        activity = (BaseActivity) getActivity();
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_follow_list, container, false);

        init();
        return view;
    }

    private void init() {
        listView = (PullToRefreshListView) view.findViewById(R.id.follow_list);
        followAdapter = new FollowAdapter(getActivity(), followType);
        requset = new HttpRequset(getActivity());
        listView.setAdapter(followAdapter);
        // Each fresh view starts at page 1 and loads at once; without login only a toast appears
        // and no request is sent here.
        page = 1;
        refresh();

        if (activity.isLogin()) {
            if (followType == 1) {
                httpPart();
            } else {
                httpStart();
            }
        } else {
            activity.showToast("请登录");
        }
    }

    private void httpStart() {
        // page is sent as text, e.g. "2", and the reply comes back tagged with HTTP_FOLLOW_START.
        requset.httpFollowStart(HTTP_FOLLOW_START,
                page + "", "", this);
    }

    private void httpPart() {
        requset.httpFollowParticipation(HTTP_FOLLOW_PART, page + "", "", this);
    }

    private void refresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current time in seconds, passed as text with the pattern MM-dd HH:mm to build
                // the last-refreshed label.
                long time = System.currentTimeMillis() / 1000;
                String t = "上次刷新时间： "
                        + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(t);
                // A pull always restarts at page 1, so success replaces the rows instead of
                // appending.
                page = 1;
                if (followType == 1) {
                    httpPart();
                } else {
                    httpStart();
                }
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page为0表示已无下一页
                if (page != 0) {
                    // Requests the page already advanced by the last success; for example, after
                    // page 1 of 3 loads, page is 2.
                    if (followType == 1) {
                        httpPart();
                    } else {
                        httpStart();
                    }
                } else {
                    ((BaseActivity) getActivity()).showToast("无更多数据");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void loadMain() {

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
    public void success(int httpResultCode, String result) {
        // Ends the pull spinner whether or not the reply parses.
        if (listView != null)
            listView.onRefreshComplete();
        if (httpResultCode == HTTP_FOLLOW_START) {
            if (result != null) {
                // A reply that fails to parse is dropped, leaving page unchanged.
                try {
                    FollowList followList = GsonTools.getVo(result, FollowList.class);
                    // Page 1 replaces the rows and later pages append to them.
                    if (page == 1) {
                        followAdapter.addFirst(followList.getData());
                    } else {
                        followAdapter.addMore(followList.getData());
                    }
                    // With page 2 and a reply of currentPage 2 of pageCount 3, page becomes 3; a
                    // reply of 3 of 3 sets page to 0, so scrolling to the end only shows a toast.
                    if (followList.getCurrentPage() < followList.getPageCount()) {
                        page++;
                    } else {
                        page = 0;
                    }
                } catch (Exception e) {
                }
            }
        } else if (httpResultCode == HTTP_FOLLOW_PART) {
            if (result != null) {
                try {
                    FollowList followList = GsonTools.getVo(result, FollowList.class);
                    if (page == 1) {
                        followAdapter.addFirst(followList.getData());
                    } else {
                        followAdapter.addMore(followList.getData());
                    }
                    if (followList.getCurrentPage() < followList.getPageCount()) {
                        page++;
                    } else {
                        page = 0;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errMessage) {
        // getActivity() is null once the user has left and the fragment is detached.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showToast(errMessage);
        }
        // Also ends the pull spinner, so the list can be pulled again after an error.
        if (listView != null)
            listView.onRefreshComplete();
    }
}
