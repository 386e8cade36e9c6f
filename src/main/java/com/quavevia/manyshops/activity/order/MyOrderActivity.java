/*
 * Shows a filterable, paged list of orders fetched from a POST endpoint, with a right-hand drawer
 * for picking a service-type filter. The tabs and the drawer set the status and orderType filters
 * and then call pullDownRefresh, which resets the page and calls getOrderData. getResult either
 * replaces or appends the returned orders in mOrderBeanLists, the same list instance that
 * MyOrderAdapter displays. When the last row is bound and more orders exist than are loaded, the
 * adapter calls pullUpRefresh to fetch the next page. The isDataLoading flag is shared by
 * swipe-refresh, paging and the network callbacks, so only one of these triggers starts a request
 * while another is pending.
 */
package com.quavevia.manyshops.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.chat.ContentActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.data.Constants;
import com.quavevia.manyshops.model.Dict;
import com.quavevia.manyshops.model.OrderData;
import com.quavevia.manyshops.model.bean.ConversationLocBean;
import com.quavevia.manyshops.model.bean.OrderBean;
import com.quavevia.manyshops.util.DateUtils;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.util.ViewUtils;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Title: 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * The first page number; pullDownRefresh resets curPage to this value before each fresh load.
     */
    private static final int PAGE_DEFAULT = 1; //每次加载默认页数
    private static final int PAGE_SIZE_DEFAULT = 15; //每页默认加载数量

    /**
     * These two values are stored in refreshStatus, which getResult reads to decide between
     * replacing the list and appending to it.
     */
    public static final int PULL_DOWN_REFRESH = 1;//下拉刷新标志
    public static final int PULL_UP_REFRESH = 2;//上拉刷新标志
    /**
     * Adapter for the drawer list; it is created once in initView and attached to rv_select only
     * when the "more" tab is tapped.
     */
    private ConAdapter mConAdapter;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rv_select;
    private MyOrderAdapter adapter;
    /**
     * The same instance is handed to MyOrderAdapter.setData, so clearing or filling it here and
     * then calling notifyDataSetChanged is enough to update the screen.
     */
    public ArrayList<OrderBean> mOrderBeanLists;
    private RecyclerView recycler_view;
    /**
     * The status filter sent with each request; it is empty for the "all" tab and "2" for the
     * second tab.
     */
    private String status = "";
    /**
     * The order-type filter sent with each request; the drawer sets it to the chosen Dict's
     * dictCode, and the two fixed tabs clear it.
     */
    private String orderType = "";
    /**
     * The page number sent with the next request: 1 after a pull-down, then incremented once per
     * pull-up.
     */
    private int curPage = PAGE_DEFAULT;
    public int refreshStatus = PULL_DOWN_REFRESH;
    /**
     * It is set before a refresh or page request and cleared by every success or error callback.
     * Swipe-refresh and last-row paging do nothing while it is true.
     */
    private boolean isDataLoading = false;
    private TextView radio0;
    private TextView radio1;
    private TextView radio2;
    private LinearLayout radio2_li;
    private View radio0_line;
    private View radio1_line;
    private View radio2_line;
    private SwipeRefreshLayout srfl;
    /**
     * This holds the server's totalCount from the latest successful response; onBindViewHolder
     * compares it with the loaded count to decide whether another page exists.
     */
    private int total;
    private LinearLayout no_info;

    /**
     * The ctx argument must be a BaseActivity, because it is cast in order to play the slide-in
     * animation; any other Context would throw a ClassCastException after the activity has already
     * started.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, MyOrderActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        setTitle("我的订单", R.drawable.back_btn, null);
        no_info = (LinearLayout) findViewById(R.id.no_info);
        radio0 = (TextView) findViewById(R.id.radio0);
        radio1 = (TextView) findViewById(R.id.radio1);
        radio2 = (TextView) findViewById(R.id.radio2);
        // The "all" tab starts selected, which matches the empty status and orderType that
        // initData sends with the first request.
        radio0.setSelected(true);
        radio1.setSelected(false);
        radio2.setSelected(false);
        radio2_li = (LinearLayout) findViewById(R.id.radio2_li);
        radio0.setOnClickListener(this);
        radio1.setOnClickListener(this);
        radio2_li.setOnClickListener(this);
        radio0_line = findViewById(R.id.radio0_line);
        radio1_line = findViewById(R.id.radio1_line);
        radio2_line = findViewById(R.id.radio2_line);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed so that it cannot be opened by swiping; only toggle, called
        // from the "more" tab, opens it programmatically.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rv_select = (RecyclerView) findViewById(R.id.rv_select);
        rv_select.setHasFixedSize(true);
        rv_select.setLayoutManager(new LinearLayoutManager(this));
        rv_select.setItemAnimator(new DefaultItemAnimator());
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(ctx));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyOrderAdapter();
        mOrderBeanLists = new ArrayList<OrderBean>();
        recycler_view.setAdapter(adapter);
        // The adapter must receive a non-null list before any layout happens, because getItemCount
        // dereferences mData without a check.
        adapter.setData(mOrderBeanLists);
        srfl = (SwipeRefreshLayout) findViewById(R.id.srfl);
        srfl.setColorSchemeColors(getColors(R.color.orange));
        srfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe made while a request is in flight is ignored; its spinner is hidden
                // later by the pending request's callback.
                if (!isDataLoading) {
                    pullDownRefresh();
                }
            }

        });
        mConAdapter = new ConAdapter();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The first load runs with the default values: page 1, pull-down mode and no filters.
        getOrderData();
    }

    @Override
    protected void refreshData(int flag) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each fixed tab closes the drawer, sets the filters, moves the selected state and
        // underline to itself and reloads from page 1. The "more" tab only opens the drawer; no
        // reload happens until a drawer item is tapped.
        switch (v.getId()) {
            case R.id.radio0://全部
                closeDrawer();
                status="";
                orderType="";
                radio0.setSelected(true);
                radio1.setSelected(false);
                radio2.setSelected(false);
                radio0_line.setVisibility(View.VISIBLE);
                radio1_line.setVisibility(View.INVISIBLE);
                radio2_line.setVisibility(View.INVISIBLE);
                pullDownRefresh();
                break;
            case R.id.radio1://待服务
                closeDrawer();
                // The value "2" is sent as the status filter, and orderType is cleared so that the
                // two filters do not combine.
                status="2";
                orderType="";
                radio0.setSelected(false);
                radio1.setSelected(true);
                radio2.setSelected(false);
                radio1_line.setVisibility(View.VISIBLE);
                radio0_line.setVisibility(View.INVISIBLE);
                radio2_line.setVisibility(View.INVISIBLE);
                pullDownRefresh();
                break;
            case R.id.radio2_li://更多
                // The drawer list is refilled from Constants.getServiceType() every time the tab
                // is tapped, before the drawer opens.
                rv_select.setAdapter(mConAdapter);
                mConAdapter.setData(Constants.getServiceType());
                toggle();
                radio0.setSelected(false);
                radio1.setSelected(false);
                radio2.setSelected(true);
                radio2_line.setVisibility(View.VISIBLE);
                radio0_line.setVisibility(View.INVISIBLE);
                radio1_line.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    //判断网络请求所有数据是否完成
    private boolean isFinishData() {
        // This is true once initView has created the list, which happens before any request is
        // made.
        return mOrderBeanLists != null;
    }

    //抽屉切换
    private void toggle() {
        // The drawer is anchored on the right edge, so each call either closes it when it is open
        // or opens it when it is closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    //关闭抽屉
    private void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * @desc 下拉刷新重新请求第一页数据并展示
     */
    private void pullDownRefresh() {
        // This resets to page 1 and switches to pull-down mode, so that getResult replaces the
        // list instead of appending the new page to older results.
        curPage = PAGE_DEFAULT;
        refreshStatus = PULL_DOWN_REFRESH;
        isDataLoading = true;
        getOrderData();
    }

    /**
     * @desc 上拉加载请求新一页数据并展示
     */
    private void pullUpRefresh() {
        // This advances one page and switches to append mode. For example, with total 40 and 15
        // rows loaded, binding row 14 requests page 2, and its rows are added after the first 15.
        curPage++;
        refreshStatus = PULL_UP_REFRESH;
        isDataLoading = true;
        getOrderData();
    }

    private void getOrderData() {
        // The progress dialog opened here is closed by getResult or by either error callback.
        showDialog();
        // This posts the current status, orderType and curPage, with 10000 passed as the page-size
        // parameter. A successful parse goes to getResult; both the service-level error path and
        // the Volley network error only stop the spinner, clear isDataLoading and close the
        // dialog, leaving the list unchanged.
        VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC(ctx, Request.Method.POST,
                "https://api.shopagent.example/app/agent/order/mylist", OrderData.class, new OnResultListener<OrderData>() {
            @Override
            public void onResult(OrderData response) {
                getResult(response);
            }

            @Override
            public void onResultError(String msg, int code) {
                if (srfl != null) {
                    srfl.setRefreshing(false);
                }
                isDataLoading = false;
                dismissDialog();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (srfl != null) {
                    srfl.setRefreshing(false);
                }
                isDataLoading = false;
                dismissDialog();
            }

        }, ApiData.MyOrder.setParams(status, orderType, curPage + "", 10000 + "")));
    }

    private void getResult(OrderData response) {
        // The swipe spinner is stopped first, whatever the response contains.
        if (srfl != null) {
            srfl.setRefreshing(false);
        }
        // Results are applied only when both the response and its data list are present. In every
        // case isDataLoading is cleared and the dialog closed at the end.
        if (response != null && response.data != null && response.data.size() >= 0) {
            // This is refreshed on every successful reply, so the paging check always uses the
            // latest count under the current filters.
            total = response.totalCount;
            // In pull-down mode the list is replaced. An empty first page swaps the list area for
            // the no_info placeholder, and any non-empty page brings the list back.
            if (refreshStatus == PULL_DOWN_REFRESH) {// 下拉刷新
                mOrderBeanLists.clear();
                mOrderBeanLists.addAll(response.data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (response.data.size() == 0) {
                    no_info.setVisibility(View.VISIBLE);
                    srfl.setVisibility(View.GONE);
                } else {
                    no_info.setVisibility(View.GONE);
                    srfl.setVisibility(View.VISIBLE);
                }
            } else {// 上拉刷新
                // In pull-up mode the new rows are appended after the existing ones, and the
                // placeholder state is left as it is.
                mOrderBeanLists.addAll(response.data);
                adapter.notifyDataSetChanged();
            }
            if (isFinishData()) {
                dismissDialog();
            }
        }
        // This is cleared for every response, so one empty or partial reply does not block later
        // refreshes or paging, nor leave the dialog showing.
        isDataLoading = false;
        dismissDialog();
    }

    public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

        /**
         * This is the same list object as mOrderBeanLists, not a copy.
         */
        private List<OrderBean> mData;

        public void setData(List<OrderBean> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binding the last loaded row starts the next page only when the server reported more
            // orders than are held and no request is already running, so scrolling quickly cannot
            // request the same page twice.
            if (position == getItemCount() - 1 && total > mData.size()) {
                if (!isDataLoading) {
                    pullUpRefresh();
                }
            }
            final OrderBean item = mData.get(position);
            holder.tv_name.setText(item.title);
            holder.tv_area.setText("区        域：" + item.areaName);
            holder.tv_bussiness.setText("经营业态：" + item.functionName);
            // Property codes "0" to "4" each select a fixed type label; a null or empty property
            // leaves tv_type untouched.
            if (item.property != null && !"".equals(item.property)) {
                switch (item.property) {
                    case "0":
                        holder.tv_type.setText("类        型：出租");
                        break;
                    case "1":
                        holder.tv_type.setText("类        型：出售");
                        break;
                    case "2":
                        holder.tv_type.setText("类        型：转让");
                        break;
                    case "3":
                        holder.tv_type.setText("类        型：求租");
                        break;
                    case "4":
                        holder.tv_type.setText("类        型：求购");
                        break;
                }
            }
            // The orderType must be non-null, because a string switch on null throws, and it must
            // also be numeric for the Integer.valueOf switch further down. Types "1" and "2" show
            // the area line with different labels, "3" shows both budget and area, and "4" hides
            // all three optional lines.
            switch (item.orderType) {
                case "1":
                    holder.tv_type.setVisibility(View.VISIBLE);
                    holder.tv_size.setVisibility(View.VISIBLE);
                    holder.tv_money.setVisibility(View.GONE);
                    // The area line appears only when expectArea has a value; otherwise it is
                    // hidden even though it was just made visible above.
                    if (item.expectArea != null && !"".equals(item.expectArea)) {
                        holder.tv_size.setText("面        积：" + Utils.transAll(item.expectArea) + "平米");
                        holder.tv_size.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_size.setVisibility(View.GONE);
                    }
                    break;
                case "2":
                    holder.tv_type.setVisibility(View.VISIBLE);
                    holder.tv_size.setVisibility(View.VISIBLE);
                    holder.tv_money.setVisibility(View.GONE);
                    if (item.expectArea != null && !"".equals(item.expectArea)) {
                        holder.tv_size.setText("期望面积：" + Utils.transAll(item.expectArea) + "平米");
                        holder.tv_size.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_size.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    holder.tv_type.setVisibility(View.VISIBLE);
                    holder.tv_size.setVisibility(View.VISIBLE);
                    holder.tv_money.setVisibility(View.VISIBLE);
                    if (item.expectPrice != null && !"".equals(item.expectPrice)) {
                        holder.tv_money.setVisibility(View.VISIBLE);
                        // When the converted price equals the literal "不限", it is shown without a
                        // unit; otherwise the unit from Utils.getUnit for the item's property is
                        // appended.
                        if("不限".equals(Utils.transAll(item.expectPrice))){
                            holder.tv_money.setText("资金预算：" + Utils.transAll(item.expectPrice));
                        }else{
                            holder.tv_money.setText("资金预算：" + Utils.transAll(item.expectPrice) + Utils.getUnit(item.property));
                        }
                    } else {
                        holder.tv_money.setVisibility(View.GONE);
                    }
                    if (item.expectArea != null && !"".equals(item.expectArea)) {
                        // This branch uses Utils.transAllArea and adds no "平米" suffix, unlike the
                        // two cases above.
                        holder.tv_size.setText("期望面积：" + Utils.transAllArea(item.expectArea));
                        holder.tv_size.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_size.setVisibility(View.GONE);
                    }
                    break;
                case "4":
                    holder.tv_type.setVisibility(View.GONE);
                    holder.tv_size.setVisibility(View.GONE);
                    holder.tv_money.setVisibility(View.GONE);
                    break;
            }
            holder.tv_status.setText(item.status);
            holder.tv_person_name.setText(item.nickName);
            // The phone icon is shown only when a mobile number exists; tapping it first opens a
            // confirmation dialog that shows the number.
            if (item.userMobile != null && !"".equals(item.userMobile)) {
                holder.iv_phone.setVisibility(View.VISIBLE);
                holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewUtils.showDialog(ctx, "拨打联系电话", item.userMobile, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL dials immediately instead of opening the dialer,
                                // which Android allows only when the app holds the CALL_PHONE
                                // permission.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + item.userMobile));
                                startActivity(intent);
                            }
                        });
                    }
                });
            } else {
                holder.iv_phone.setVisibility(View.GONE);
            }

            if (item.userChat != null && !"".equals(item.userChat)) {
                holder.iv_msg.setVisibility(View.VISIBLE);
                holder.iv_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Chat requires a login: a missing login opens LoginActivity, and a chat
                        // id equal to the user's own id only shows a toast.
                        if (app.getLoginInfo() == null) {
                            LoginActivity.startAction(ctx, LoginActivity.class);
                        } else if (app.getLoginInfo().id.equals(item.userChat)) {
                            Toast.makeText(ctx, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else {
                            // The conversation is built from the order's contact fields, with
                            // userChat as the contact id, and then opened in ContentActivity.
                            ConversationLocBean conversationLocBean = new ConversationLocBean();
                            conversationLocBean.avatar = item.avatar;
                            conversationLocBean.name = item.nickName;
                            conversationLocBean.mobile = item.userMobile;
                            conversationLocBean.contactId = item.userChat;
                            ContentActivity.startAction(ctx, conversationLocBean);
                        }
                    }
                });

            } else {
                holder.iv_msg.setVisibility(View.GONE);
            }
            // updateDate is preferred over createDate. Both are parsed as epoch milliseconds with
            // Long.valueOf, so a non-numeric value throws NumberFormatException. When both are
            // empty, tv_date keeps whatever text it had before.
            if (item.updateDate != null && !"".equals(item.updateDate)) {
                holder.tv_date.setText(DateUtils.format(new Date(Long.valueOf(item.updateDate)), DateUtils.FORMAT_NO_YEAR));
            } else if (item.createDate != null && !"".equals(item.createDate)) {
                holder.tv_date.setText(DateUtils.format(new Date(Long.valueOf(item.createDate)), DateUtils.FORMAT_NO_YEAR));
            }
            // The order type also picks the icon drawn above the status text; values outside 1 to
            // 4 leave the icon unchanged.
            switch (Integer.valueOf(item.orderType)) {
                case 1://订房意向
                    holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_trust), null, null);
                    break;
                case 2://约看订单
                    holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_assess), null, null);
                    break;
                case 3://现场勘测
                    holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_look), null, null);
                    break;
                case 4://申请委托
                    holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_entrust), null, null);
                    break;
            }
            // Tapping anywhere on the row opens OrderDetailActivity for this order's id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailActivity.startAction(ctx, item.id);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so any layout_* attributes on the layout's
            // root are not applied.
            View v = View.inflate(ctx, R.layout.item_my_order, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_name;
            public TextView tv_money;
            public TextView tv_size;
            public TextView tv_area;
            public TextView tv_status;
            public TextView tv_date;
            public TextView tv_bussiness;
            public TextView tv_type;
            public ImageView iv_phone;
            public ImageView iv_msg;
            public TextView tv_person_name;

            public ViewHolder(View root) {
                super(root);
                tv_name = (TextView) root.findViewById(R.id.tv_name);
                tv_money = (TextView) root.findViewById(R.id.tv_money);
                tv_size = (TextView) root.findViewById(R.id.tv_size);
                tv_area = (TextView) root.findViewById(R.id.tv_area);
                tv_status = (TextView) root.findViewById(R.id.tv_status);
                tv_date = (TextView) root.findViewById(R.id.tv_date);
                tv_bussiness = (TextView) root.findViewById(R.id.tv_bussiness);
                tv_type = (TextView) root.findViewById(R.id.tv_type);
                // The layout ids "phone" and "msg" are bound to the iv_phone and iv_msg fields.
                iv_phone = (ImageView) root.findViewById(R.id.phone);
                iv_msg = (ImageView) root.findViewById(R.id.msg);
                tv_person_name = (TextView) root.findViewById(R.id.tv_person_name);
            }
        }

    }

    /**
     * 下拉布局
     */
    public class ConAdapter extends RecyclerView.Adapter<ConAdapter.ViewHolder> {

        /**
         * This list is replaced by each "more" tap; getItemCount would throw if the adapter were
         * laid out before setData.
         */
        private List<Dict> mData;

        public void setData(List<Dict> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Dict item = mData.get(position);
            holder.pb.setText(item.dictValue);
            // Tapping an entry makes it the only filter by clearing status, and shows its name on
            // the third tab in place of the previous label.
            holder.pb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status="";
                    orderType=item.dictCode;
                    radio2.setText(item.dictValue);
                    // The drawer is closed directly here without the isDrawerOpen check, because
                    // this list can only be tapped while the drawer is open.
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    // The list reloads from page 1 under the new orderType.
                    pullDownRefresh();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(MyOrderActivity.this, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;

            public ViewHolder(View root) {
                super(root);
                // The single text view comes from the paper_button id in con_item.
                pb = (TextView) root.findViewById(R.id.paper_button);
            }

        }

    }
}
