/*
 * Shows the user's published shop listings in a paged RecyclerView with pull-to-refresh and an
 * empty-state view. Every load goes through getMyPublishList, which posts the current page and
 * page size; getResult then either replaces or appends to mMyPublishLists according to
 * refreshStatus and switches between the list and the empty view. Further pages are requested from
 * onBindViewHolder when the last row is bound and fewer rows than the server total are held, while
 * isDataLoading keeps swipe and paging requests from overlapping. A broadcast with the action
 * "action_refresh_publish" or a successful per-item refresh reloads from page one, and the tip
 * banner hides after ten seconds or when closed.
 */
package com.quavevia.manyshops.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.publish.FirstPublishTypeActivity;
import com.quavevia.manyshops.activity.shop.ShopDetailActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.data.Constants;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.MyPublishData;
import com.quavevia.manyshops.model.bean.MyPublishBean;
import com.quavevia.manyshops.util.DateUtils;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.view.LoadingPage;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的发布列表
 */
public class PublishFragment extends BaseFragment {
    /**
     * Values for refreshStatus: getResult replaces the list when it reads 1 and appends to it when
     * it reads 2.
     */
    public static final int PULL_DOWN_REFRESH = 1;
    public static final int PULL_UP_REFRESH = 2;/**分页处理**/
    /**
     * Server-side row count taken from totalCount; it stays 0 until the first successful response,
     * so no further page is requested before then.
     */
    private int total;
    private static final int PAGE_DEFAULT = 1;
    private static final int PAGE_SIZE_DEFAULT = 15;
    /**
     * One-based page number sent with each request; pullDownRefresh resets it to 1 and
     * pullUpRefresh adds 1.
     */
    private int curPage = PAGE_DEFAULT;
    private RecyclerView recycler_view;
    private PublishAdapter adapter;
    private LinearLayout no_info;
    private TextView no_info_publish;
    private LinearLayout ll_tip;
    private ImageView iv_close;
    private Handler mHandler = new Handler();
    private SwipeRefreshLayout srfl;/**下拉刷新 **/
    /**
     * Set before each request and read again when the response arrives, so it describes the
     * request most recently sent.
     */
    public int refreshStatus = PULL_DOWN_REFRESH;/**下拉刷新1 上拉加载更多2 **/
    private BroadcastReceiver refreshPublishReceiver;/**广播接收者**/
    /**
     * True from pullDownRefresh or pullUpRefresh until getResult or an error callback runs; the
     * first load from loadMain does not set it.
     */
    private boolean isDataLoading = false;/**数据是否在加载中**/

    /**
     * 系统重建Fragment时用无参构造，mActivity在onAttach里取得
     */
    public PublishFragment() {
    }

    public PublishFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createLoadedView() {
        View view = View.inflate(mActivity, R.layout.fragment_publish, null);
        setTitle(view, "我的发布", null, R.drawable.nav_add);
        // Schedules the runnable below to hide the tip banner 10000 ms, that is ten seconds, after
        // the view is built.
        mHandler.postDelayed(runnable, 10000);
        no_info = (LinearLayout) view.findViewById(R.id.no_info);
        no_info_publish = (TextView) view.findViewById(R.id.no_info_publish);
        ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        no_info_publish.setOnClickListener(this);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new PublishAdapter();
        recycler_view.setAdapter(adapter);
        // The adapter keeps a reference to the same list, so the clear and addAll calls in
        // getResult show up after notifyDataSetChanged without calling setData again.
        adapter.setData(mMyPublishLists);
        srfl = (SwipeRefreshLayout) view.findViewById(R.id.srfl);
        srfl.setColorSchemeColors(mActivity.getColors(R.color.orange));
        srfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /**数据正在加载时，不能响应下拉刷新事件**/
                if(!isDataLoading){
                    // A swipe that is ignored here still has its spinner stopped, because the
                    // request already running calls setRefreshing(false) when it finishes.
                    pullDownRefresh();
                }
            }
        });
        refreshPublishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action reloads page 1 and replaces the whole list.
                pullDownRefresh();
            }
        };
        // Registered on the activity, so it lives until onDestroy unregisters it.
        mActivity.registerReceiver(refreshPublishReceiver, new IntentFilter("action_refresh_publish"));
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The null check and reset stop a second unregister, which Android rejects with
        // IllegalArgumentException.
        if (refreshPublishReceiver != null) {
            mActivity.unregisterReceiver(refreshPublishReceiver);
            refreshPublishReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The title button and the empty-state link both open the same publish flow; the close
        // icon only hides the tip banner.
        case R.id.right_btn:// 发布
            FirstPublishTypeActivity.startAction(mActivity);
            break;
        case R.id.iv_close:// 关闭提示框
            ll_tip.setVisibility(View.GONE);
            break;
        case R.id.no_info_publish:// 无数据提示
            FirstPublishTypeActivity.startAction(mActivity);
            break;
        default:
            break;
        }
    }

    @Override
    protected void loadMain() {
        // The first load uses the initial curPage of 1 and PULL_DOWN_REFRESH, so its result
        // replaces the list.
        getMyPublishList();
    }

    /**
     * 数据列表是否存在
     **/
    private boolean isFinishData() {
        // Returns true whenever the list field is non-null, whatever its size, so even an empty
        // result sets the page to the succeeded state.
        boolean isFinish = false;
        if (mMyPublishLists != null) {
            isFinish = true;

        }
        return isFinish;
    }

    /**
     * 下拉刷新
     */
    private void pullDownRefresh() {
        // The fields must be set before getMyPublishList, because its request parameters read
        // curPage when the request is built.
        curPage = PAGE_DEFAULT;
        refreshStatus = PULL_DOWN_REFRESH;
        isDataLoading = true;
        getMyPublishList();
    }

    /**
     * 上拉加载更多
     */
    private void pullUpRefresh() {
        // With 15 rows per page and a total of 40, page 2 brings rows 16 to 30 and page 3 brings
        // rows 31 to 40.
        curPage += 1;
        refreshStatus = PULL_UP_REFRESH;
        isDataLoading = true;
        getMyPublishList();
    }

    /**
     * Description:我的发布列表
     *
     */
    private void getMyPublishList() {
        // Posts the current page and a page size of 15 as strings; both failure callbacks stop the
        // spinner, clear isDataLoading and put the loading page into its error state.
        RequestC request = new RequestC(mActivity,
                Request.Method.POST, "https://api.shopagent.example/app/agent/shop/userShopList",
                MyPublishData.class, new OnResultListener<MyPublishData>() {
                    @Override
                    public void onResult(MyPublishData response) {
                        getResult(response);
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        if (srfl != null) {
                            srfl.setRefreshing(false);
                        }
                        isDataLoading = false;
                        mContentView.setState(LoadingPage.STATE_ERROR);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (srfl != null) {
                            srfl.setRefreshing(false);
                        }
                        isDataLoading = false;
                        mContentView.setState(LoadingPage.STATE_ERROR);
                    }
                },
                ApiData.MyPublishList.setParams("", "0", "", String.valueOf(curPage), PAGE_SIZE_DEFAULT + ""));
        VolleyManager.getInstance(mActivity).addToRequestQueue(request);
    }

    /**
     * 处理列表数据
     *
     * @param response
     */
    private void getResult(MyPublishData response) {
        if (srfl != null) {
            srfl.setRefreshing(false);
        }
        // When the response or its data is null, the list stays as it was, but isDataLoading is
        // still cleared and the empty-view check below still runs.
        if (response != null && response.data != null && response.data.size() >= 0) {
            total = response.totalCount;
            // A pull-down result replaces the rows and a pull-up result is appended after the rows
            // already shown.
            if (refreshStatus == PULL_DOWN_REFRESH) {
                mMyPublishLists.clear();
                mMyPublishLists.addAll(response.data);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else {
                mMyPublishLists.addAll(response.data);
                adapter.notifyDataSetChanged();
            }
            if (isFinishData()) {
                mContentView.setState(LoadingPage.STATE_SUCCEED);
            }
        }
        isDataLoading = false;

        // Runs after every successful callback and shows no_info in place of the swipe layout
        // whenever no rows are held.
        if (mMyPublishLists.size() <= 0) {
            srfl.setVisibility(View.GONE);
            no_info.setVisibility(View.VISIBLE);
        } else {
            no_info.setVisibility(View.GONE);
            srfl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新操作
     *
     * @param publishId
     */
    private void refreshMypublish(String publishId) {
        // The dialog is dismissed on success and on both kinds of failure.
        showDialog("刷新中。。。");
        RequestC request = new RequestC(mActivity,
                Request.Method.POST, "https://api.shopagent.example/app/agent/shop/refresh",
                BaseData.class, new OnResultListener<BaseData>() {
                    @Override
                    public void onResult(BaseData response) {
                        dismissDialog();
                        // After a successful refresh, the list reloads from page 1 so that the
                        // item's new update time and button state are shown.
                        pullDownRefresh();
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                    }
                },
                ApiData.PublishRefresh.setParams(publishId));
        VolleyManager.getInstance(mActivity).addToRequestQueue(request);
    }

    // 定时隐藏提示
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Hides the tip banner; nothing changes if the close icon has already hidden it.
            ll_tip.setVisibility(View.GONE);
        }
    };
    /**
     * Shared row store: getResult writes to it and the adapter reads from it.
     */
    public ArrayList<MyPublishBean> mMyPublishLists = new ArrayList<MyPublishBean>();/** 我的发布列表 **/
    public class PublishAdapter extends RecyclerView.Adapter<PublishAdapter.ViewHolder> {
        private List<MyPublishBean> mData;

        public void setData(List<MyPublishBean> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            // setData must run before the RecyclerView asks for the count, as createLoadedView
            // does right after setAdapter.
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            /**列表滚动到最后一个item，并且列表长度小于服务器返回总数，并且数据没有在加载中，则可以加载更多**/
            if(position==getItemCount()-1&&total>mData.size()&&!isDataLoading){
                // With 15 rows held and a total of 40, binding position 14 requests page 2, unless
                // a request is already running.
                pullUpRefresh();
            }
            // Final so that the click listeners below can read this row's id and fields.
            final MyPublishBean item = mData.get(position);
            ImageLoadUtil.getInstance().load(item.indexPicUrl, holder.iv_img, R.drawable.list_default_img);
			/* 判断是否是代理人发布的房源 */
            if ("true".equals(item.isAgent)) {
                holder.tv_is_agent_publish_type.setVisibility(View.VISIBLE);
                // A code other than 0, 1 or 2 leaves the label text as it was.
                switch (item.shopSourceType) {
                    case "0":
                        holder.tv_is_agent_publish_type.setText("委托出租");
                        break;
                    case "1":
                        holder.tv_is_agent_publish_type.setText("委托出售");
                        break;
                    case "2":
                        holder.tv_is_agent_publish_type.setText("委托转让");
                        break;
                    default:
                        break;
                }
            } else {
                holder.tv_is_agent_publish_type.setVisibility(View.GONE);
            }

            holder.tv_name.setText(item.title);
            holder.tv_size.setText("面积: " + item.area + "平米");
            // 时间，将时间戳转成时间
            if (item.updateDate != null && !"".equals(item.updateDate)) {
                // updateDate holds a millisecond timestamp as a string, read with Long.valueOf;
                // when it is null or empty, tv_time is not set.
                holder.tv_time.setText(
                        DateUtils.format(new Date(Long.valueOf(item.updateDate)), DateUtils.FORMAT_SHORT));
            }
            /**控制刷新按钮状态，更新时间不早于当前日期则不可刷新，否则（含无更新时间）可刷新**/
            if(item.updateDate != null && !"".equals(item.updateDate) && Long.valueOf(item.updateDate)>= Constants.getCurrentDate()){
                // An update at or after Constants.getCurrentDate() shows the disabled icon and
                // removes the click listener, so the button cannot be pressed again until later.
                holder.iv_refresh.setImageResource(R.drawable.refresh_no);
                holder.iv_refresh.setOnClickListener(null);
            }else{
                holder.iv_refresh.setImageResource(R.drawable.refresh_yes);
                holder.iv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshMypublish(item.id);// 刷新操作
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the detail screen with the row's id, creator and status, a detail URL
                    // built from the id, and two fixed flags.
                    ShopDetailActivity.startAction(mActivity, item.id, item.creatorId, item.status,
                            "https://172.28.1.103:8080/wap/shop/detail/" + item.id + "?client=agent", false, true);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row is not attached to the RecyclerView here.
            View v = View.inflate(mActivity, R.layout.item_publish, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
        /**
         * Looks up each row's views once, so binding a row does not search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_name;
            public TextView tv_size;
            public TextView tv_time;
            public ImageView iv_refresh;
            public ImageView iv_img;
            public TextView tv_is_agent_publish_type;
            public ViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_size = (TextView) itemView.findViewById(R.id.tv_size);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                iv_refresh = (ImageView) itemView.findViewById(R.id.iv_refresh);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                tv_is_agent_publish_type = (TextView) itemView.findViewById(R.id.tv_is_agent_publish_type);
            }

        }
    }
}
