/*
 * Shows a paged, pull-to-refresh customer list through CustomerAdapter, fetched with HttpRequset
 * and parsed with fastjson. onCreateView caches the host activity and calls init, which builds the
 * adapter and its update callback, sends the first request and attaches the refresh and
 * end-of-list listeners. page is the next page to request, or 0 once the last page is in. A status
 * choice from DialogSold is posted at once, and a successful reply removes the stored row.
 */
package com.quavevia.manyshops.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.adapter.CustomerAdapter;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.CustomerList;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.view.DialogSold;
import com.quavevia.manyshops.view.LoadingPage;

public class PersonResourceFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {
    private CustomerAdapter customerAdapter;
    private PullToRefreshListView listView;
    private HttpRequset httpRequset;
    BaseActivity activity;
    private int page = 1;
    /**
     * Request codes echoed back to success, which branches on them; fail does not look at them.
     */
    private static final int HTTPREQUEST_PERSON = 101;
    /**
     * position keeps the picked row's index until the status reply removes it.
     */
    private int position;
    private String sourceType;
    private int id;
    private static final int HTTP_UPDATE_CUSTOMER = 105;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_resource_list, container, false);
        activity = (BaseActivity) getActivity();
        init();
        return view;
    }


    private void init() {

        listView = (PullToRefreshListView) view.findViewById(R.id.follow_list);
        customerAdapter = new CustomerAdapter(getActivity());
        httpRequset = new HttpRequset(getActivity());
        listView.setAdapter(customerAdapter);
        updateLisenter();
        // Reset since init runs on each view rebuild. Without a login no request goes out, but the
        // listeners from refresh are still set.
        page = 1;
        if (activity.isLogin()) {
            getData();
        } else {
            activity.showToast("请登录");
        }
        refresh();
    }
    private void updateLisenter() {
        customerAdapter.setListener(new CustomerAdapter.UpdateListener() {

            @Override
            public void update(int positon, final int rourceId, String rourceType) {
                position = positon;
                id = rourceId;
                sourceType = rourceType;
                DialogSold.showFailDialogforResult(getActivity(), new DialogSold.SoldDiaLogLesetener() {

                    @Override
                    public void select(int selsect) {

                        // Opens the loading dialog that success or fail closes. The request sends
                        // the id, the fixed "4" and the chosen option to the customer status
                        // endpoint.
                        activity.showDialog("加载中...");
                        httpRequset.httpUpDateStatus(HTTP_UPDATE_CUSTOMER, "https://api.agent-service.example/app/agent/customer/change/status", rourceId + "", "4", selsect + "", PersonResourceFragment.this);
                    }
                });
            }
        });
    }

    private void refresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Seconds, passed as a string, build the last-refreshed label.
                long time = System.currentTimeMillis() / 1000;
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                // Restarting at 1 makes the reply take the addFirst branch.
                page = 1;
                getData();
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // 0 means the last page has loaded, so only a toast is shown.
                if (page != 0) {
                    getData();
                } else {
                    activity.showToast("无更多数据");
                }
            }
        });
    }
    private void getData() {
        httpRequset.httpMyPerson(HTTPREQUEST_PERSON, page + "", this);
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
        // Runs for every reply, also page loads that opened no dialog.
        activity.dismissDialog();
        if (httpResultCode == HTTPREQUEST_PERSON) {
            try {
                CustomerList customerList = JSONObject.parseObject(result, CustomerList.class);
                // page at reply time decides: 1 uses addFirst and any higher page uses addMore.
                if (page == 1) {
                    customerAdapter.addFirst(customerList.getData());
                } else {
                    customerAdapter.addMore(customerList.getData());
                }

                // Example: currentPage 2 of 4 sets page to 3, and currentPage 4 of 4 sets 0. A
                // parse exception leaves page unchanged.
                if (customerList.getCurrentPage() < customerList.getPageCount()) {
                    page++;
                } else {
                    page = 0;
                }

            } catch (Exception e) {
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
        } else if (HTTP_UPDATE_CUSTOMER == httpResultCode) {
            // Removes the row whose index the update callback stored.
            customerAdapter.removeView(position);
        }
    }

    @Override
    public void fail(int httpResultCode, String errMessage) {
        // On any failed request this closes the dialog and the refresh spinner and shows the error
        // message.
        activity.dismissDialog();
        activity.showToast(errMessage);
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

}
