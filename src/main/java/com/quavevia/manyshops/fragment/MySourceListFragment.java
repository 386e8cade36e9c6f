/*
 * Shows a paged, pull-to-refresh list of listings through ResoureAdapter. Data is fetched with
 * HttpRequset, and replies come back to success or fail tagged with the request code. The page
 * field is both the next page to request and, at 0, the marker that the last page has arrived. The
 * adapter's update callback stores the picked row, then opens DialogSold. The choice goes to
 * setSold, which posts a status change, and a successful reply removes that row. onActivityResult
 * can also resend the status change for the stored row.
 */
package com.quavevia.manyshops.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.adapter.CustomerAdapter;
import com.quavevia.manyshops.adapter.ResoureAdapter;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.ResourceList;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.view.DialogSold;
import com.quavevia.manyshops.view.LoadingPage;

/**
 * 我的房源
 */
public class MySourceListFragment extends BaseFragment implements HttpUtils.HttpCallBackListener, AdapterView.OnItemClickListener {

    /**
     * Request codes sent with each HttpRequset call and echoed back to success, which branches on
     * them.
     */
    private static final int HTTPREQUEST_HOUSE = 100;
    private static final int HTTP_REQUEST_UPDATE = 5001;
    public static final int MY_HOUSE = 0;
    public static final int MY_CUSTOMER = 1;
    public static final int MY_OFFLINE = 2;
    private int PAGE = MY_HOUSE;//0：我的房源，1：我的客户，2：下线信息
    private PullToRefreshListView listView;
    private ResoureAdapter resoureAdapter;
    private HttpRequset httpRequset;
    /**
     * Host activity cached in onCreateView; it serves the login check, toasts and the loading
     * dialog.
     */
    BaseActivity activity;
    /**
     * position, sourceType and id hold the row picked in the update callback until a status
     * request or its reply uses them.
     */
    private int position;
    private String sourceType;
    private int id;
    private int page = 1;
    private View view;

    /**
     * The system re-creates the fragment with this constructor.
     */
    public MySourceListFragment() {
    }

    public MySourceListFragment(int type) {
        this.PAGE = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_resource_list, container, false);
        activity = (BaseActivity) getActivity();
        init();
        return view;
    }

    private void init() {
        listView = (PullToRefreshListView) view.findViewById(R.id.follow_list);
        resoureAdapter = new ResoureAdapter(getActivity());
        httpRequset = new HttpRequset(getActivity());
        listView.setAdapter(resoureAdapter);

        // Reset because init runs again on each view rebuild. Without a login no first page is
        // fetched, yet the refresh listeners are still attached.
        page = 1;
        if (activity.isLogin()) {
            getData();
        } else {
            activity.showToast("请登录");
        }
        refresh();
        updateLisenter();
    }


    private void updateLisenter() {
        resoureAdapter.setListener(new CustomerAdapter.UpdateListener() {

            @Override
            public void update(int positon, int sourceId, String rourceType) {
                position = positon;
                id = sourceId;
                sourceType = rourceType;
                DialogSold.showFailDialogforResult(getActivity(), new DialogSold.SoldDiaLogLesetener() {

                    @Override
                    public void select(int selsect) {
                        setSold(selsect);
                    }
                });
            }
        });
    }

    private void getData() {
        // Sends the page number as a string; the reply reaches success with HTTPREQUEST_HOUSE.
        httpRequset.httpMySource(HTTPREQUEST_HOUSE, page + "", this);
    }

    private void refresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Seconds since the epoch, passed to AppUtil.long2Date as a string for the
                // last-refreshed label.
                long time = System.currentTimeMillis() / 1000;
                String t = "上次刷新时间： " + AppUtil.long2Date(time + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                // Restarting at 1 makes the reply take the addFirst branch in success.
                page = 1;
                getData();
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Example: after page 3 of 3 has loaded, page is 0, so reaching the end only shows
                // the no-more-data toast.
                if (page != 0) {
                    getData();
                } else {
                    ((BaseActivity) getActivity()).showToast("无更多数据");
                }
            }
        });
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
    public void onClick(View v) {

    }



    /**
     * 设置房源状态
     */
    private void setSold(int selsect) {
        // Needs sourceType set by the update callback. "shop" and "house" pick their own endpoint,
        // and any other value goes to the residence endpoint. Each request sends the id, the fixed
        // "4" and the chosen option while the loading dialog stays up until success or fail.
        if (sourceType.equals("shop")) {
            activity.showDialog("加载中...");
            httpRequset.httpUpDateStatus(HTTP_REQUEST_UPDATE, "https://api.agent-service.example/app/agent/shop/changStatus", id + "", "4", selsect + "", this);
        } else if (sourceType.equals("house")) {
            activity.showDialog("加载中...");
            httpRequset.httpUpDateStatus(HTTP_REQUEST_UPDATE, "https://api.agent-service.example/app/agent/house/changStatus", id + "", "4", selsect + "", this);
        } else {
            activity.showDialog("加载中...");
            httpRequset.httpUpDateStatus(HTTP_REQUEST_UPDATE, "https://api.agent-service.example/app/agent/residence/changStatus", id + "", "4", selsect + "", this);
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Runs for every reply, including page loads that opened no dialog.
        activity.dismissDialog();
        if (httpResultCode == HTTPREQUEST_HOUSE) {

            try {
                ResourceList resourceList = GsonTools.getVo(result, ResourceList.class);
                // page is read when the reply arrives, not when it was sent: 1 means a first load
                // or refresh and uses addFirst, while higher pages use addMore.
                if (page == 1) {
                    resoureAdapter.addFirst(resourceList.getData());
                } else {
                    resoureAdapter.addMore(resourceList.getData());
                }

                // Example: currentPage 1 of pageCount 3 moves page to 2, and currentPage 3 of 3
                // sets it to 0. If parsing throws, page keeps its value.
                if (resourceList.getCurrentPage() < resourceList.getPageCount()) {
                    page++;
                } else {
                    page = 0;
                }

            } catch (Exception e) {
            }
            if (listView != null) {
                listView.onRefreshComplete();
            }
        } else if (httpResultCode == HTTP_REQUEST_UPDATE) {

            // Drops the row whose index the update callback stored.
            resoureAdapter.removeView(position);
        }
    }

    @Override
    public void fail(int httpResultCode, String errMessage) {
        BaseActivity aty = (BaseActivity) getActivity();
        aty.showToast(errMessage);
        aty.dismissDialog();
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", "===111=====fragement   result==");
        Log.d("", "===1=====fragement   result==");
        Log.d("", "====11====fragement   result==");
        Log.d("", "===11=====fragement   result==");
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code 2 resend the status change for the stored row with an empty
        // option value. The endpoint choice by type matches setSold, but no loading dialog is
        // shown.
        if (requestCode == 2 && resultCode == 2) {
            if (sourceType.equals("shop")) {
                httpRequset.httpUpDateStatus(HTTP_REQUEST_UPDATE, "https://api.agent-service.example/app/agent/shop/changStatus", id + "", "4", "", this);
            } else if (sourceType.equals("house")) {
                httpRequset.httpUpDateStatus(HTTP_REQUEST_UPDATE, "https://api.agent-service.example/app/agent/house/changStatus", id + "", "4", "", this);
            } else {
                httpRequset.httpUpDateStatus(HTTP_REQUEST_UPDATE, "https://api.agent-service.example/app/agent/residence/changStatus", id + "", "4", "", this);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
