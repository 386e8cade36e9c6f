/*
 * Shows a paged list of shop listings in one of five types, chosen from a drop-down under the
 * title, with a right-side drawer for filtering by area, price, business type or sort order. Types
 * 0 to 2 query the shop list endpoint and fill mShopBeanLists through HouseTHAdapter; types 3 and
 * 4 query the magdebrug endpoint and fill mNeedShopBeanLists through NeedShopAdapter, and each
 * page-1 result puts the matching adapter on the main RecyclerView. Every filter pick stores its
 * value in a field, closes the drawer and calls pullDownRefresh, which restarts at page 1. Binding
 * the last row while total exceeds the loaded count calls pullUpRefresh, which appends the next
 * page. The request callbacks and both adapters share isDataLoading, refreshStatus, curPage and
 * total.
 */
package com.quavevia.manyshops.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.shop.ShopDetailActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.data.Constants;
import com.quavevia.manyshops.model.Areas1;
import com.quavevia.manyshops.model.Areas2;
import com.quavevia.manyshops.model.Dict;
import com.quavevia.manyshops.model.NeedShopListData;
import com.quavevia.manyshops.model.ShopListData;
import com.quavevia.manyshops.model.bean.NeedShopBean;
import com.quavevia.manyshops.model.bean.ShopBean;
import com.quavevia.manyshops.util.DateUtils;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.view.LoadingPage;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class FollowUpManegmentFragment extends BaseFragment {

    private static final String TAG = "HouseTwoHandFragment";
    private DrawerLayout mDrawerLayout;
    private TextView tv_con_area;
    private TextView tv_con_price;
    private TextView tv_con_acreage;
    private TextView tv_con_type;
    private RelativeLayout price;
    private RelativeLayout acreage;
    private RecyclerView recycler_view;
    private RecyclerView rv_select;
    private FrameLayout fl_title;
    private SwipeRefreshLayout srfl;

    private AreaAdapter mAreaAdapter;
    private ConAdapter mConAdapter;
    private HouseTHAdapter mHouseTHAdapter;
    private NeedShopAdapter mNeedShopAdapter;
    private TextView tv_title;
    private MainActivity activity;
    private PopupWindow sortPopWin;
    private static final int PAGE_DEFAULT = 1;
    private static final int PAGE_SIZE_DEFAULT = 15;
    /**
     * 1-based page number sent with each request; pullDownRefresh resets it to 1 and pullUpRefresh
     * increments it.
     */
    private int curPage = PAGE_DEFAULT;
    /**
     * totalCount from the last accepted response, shared by both lists; the adapters compare it
     * with the loaded size to decide whether another page exists.
     */
    private int total;
    /**
     * Read by getResult and getNeedResult: PULL_DOWN_REFRESH replaces the list, any other value
     * appends to it.
     */
    public int refreshStatus = PULL_DOWN_REFRESH;
    public static final int PULL_DOWN_REFRESH = 1;
    public static final int PULL_UP_REFRESH = 2;

    /**
     * Set before each request and cleared in every callback, so swipe refresh and end-of-list
     * binding cannot start a second request while one is in flight.
     */
    private boolean isDataLoading = false;
    /**
     * Values for curCon that tell ConAdapter which filter field a picked Dict goes into; only
     * their distinctness matters.
     */
    private static final int CON_SALE_PRICE = 4098;
    private static final int CON_BUSSINESS = 4099;
    private static final int CON_RENT_PRICE = 4100;
    private static final int CON_ORDER_BY = 4101;
    public static final int AREA_LEVEL_ONE = 1;
    public static final int AREA_LEVEL_TWO = 2;

    /**
     * Sent as the keyword parameter to both endpoints; nothing in this class changes it from
     * empty.
     */
    private String mKeyWords = "";
    /**
     * Set by the price or second filter button just before the drawer opens, and read when a
     * ConAdapter row is tapped.
     */
    private int curCon;
    /**
     * Types 0 to 2 use the shop list endpoint, types 3 and 4 the magdebrug endpoint.
     */
    private int curType = 0; //0出租 1出售 2转让 3求租 4求购
    /**
     * Selects which list AreaAdapter shows: the cantons, or the landmarks of tempPreData.
     */
    public int curAreaLevel = AREA_LEVEL_ONE;

    /**
     * Committed area filter: cantonCode and markId are sent with every request, and fresh empty
     * objects mean no area limit.
     */
    private Areas1 preData;
    private Areas2 preSubData;

    /**
     * Canton tapped at level one while its landmarks are on screen; it is copied to preData only
     * when a landmark is tapped.
     */
    private Areas1 tempPreData;
    private Areas2 tempPreSubData;


    /**
     * Filter picks, each holding the Dict chosen in ConAdapter, or a fresh Dict after the title
     * tap clears them.
     */
    private Dict housePrice;
    private Dict bussiness;
    private Dict rentPriceRange;
    private Dict orderBy;
    /**
     * Business-type choices, rebuilt by switchType with a leading "不限" entry whose value
     * getShopListData sends as an empty string.
     */
    private List<Dict> bussinesslist;
    /**
     * Both constructors create the filter objects and lists, whose fields the code reads without
     * null checks; a fragment the system re-creates takes its activity in onAttach.
     */
    public FollowUpManegmentFragment() {
        this(null);
    }

    public FollowUpManegmentFragment(BaseActivity activity) {
        super(activity);
        this.activity = (MainActivity) activity;
        this.preData = new Areas1();
        this.preSubData = new Areas2();
        this.tempPreData = new Areas1();
        this.tempPreSubData = new Areas2();
        this.housePrice = new Dict();
        this.bussiness = new Dict();
        this.rentPriceRange = new Dict();
        this.orderBy = new Dict();
        this.mNeedShopBeanLists = new ArrayList<>();
        this.mShopBeanLists = new ArrayList<>();
    }

    @Override
    protected void loadMain() {
        // Requests a page with the current curPage and filter fields.
        setHasOptionsMenu(true);
        getShopListData();
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Always succeeds at once; the request callbacks later set STATE_SUCCEED or STATE_ERROR on
        // mContentView.
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        View view = View.inflate(mActivity, R.layout.fragment_shop, null);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // Locked closed so it cannot be swiped open; only toggle and the explicit close calls move
        // it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        fl_title = (FrameLayout) view.findViewById(R.id.fl_title);
        tv_title = (TextView) view.findViewById(R.id.title);
        // Clears the price, business, rent and sort filters but keeps the area filter, then opens
        // the type menu; switchType rewrites the filter labels once a type is picked.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空条件
                housePrice = new Dict();
                bussiness = new Dict();
                rentPriceRange = new Dict();
                orderBy = new Dict();
                closeDrawer();
                displaySortPopWin();
            }
        });
        tv_con_area = (TextView) view.findViewById(R.id.tv_con_area);
        tv_con_price = (TextView) view.findViewById(R.id.tv_con_price);
        tv_con_acreage = (TextView) view.findViewById(R.id.tv_con_acreage);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        // Always restarts at the canton level and prepends a "不限" entry with an empty cantonCode,
        // so the user can drop the area filter.
        view.findViewById(R.id.rl_con_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curAreaLevel = AREA_LEVEL_ONE;
                rv_select.setAdapter(mAreaAdapter);
                List<Areas1> listArea = new ArrayList<Areas1>();
                Areas1 areas1 = new Areas1();
                areas1.cantonCode = "";
                areas1.cantonName = "不限";
                listArea.add(areas1);
                // mActivity.app.mAreas must already hold its data; it is read with no null check.
                listArea.addAll(mActivity.app.mAreas.data);
                mAreaAdapter.setData(listArea);
                toggle();
            }
        });

        price = (RelativeLayout) view.findViewById(R.id.rl_con_price);
        acreage = (RelativeLayout) view.findViewById(R.id.rl_con_acreage);

        mHouseTHAdapter = new HouseTHAdapter();
        mNeedShopAdapter = new NeedShopAdapter();
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Starts with the shop adapter; getNeedResult puts NeedShopAdapter here for types 3 and 4.
        recycler_view.setAdapter(mHouseTHAdapter);
        // The adapter keeps the same list object that getResult clears and refills, so
        // notifyDataSetChanged alone is enough to show new rows.
        mHouseTHAdapter.setData(mShopBeanLists);

        mAreaAdapter = new AreaAdapter();
        mConAdapter = new ConAdapter();
        rv_select = (RecyclerView) view.findViewById(R.id.rv_select);
        rv_select.setHasFixedSize(true);
        rv_select.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_select.setItemAnimator(new DefaultItemAnimator());

        srfl = (SwipeRefreshLayout) view.findViewById(R.id.srfl);
        srfl.setColorSchemeColors(mActivity.getColors(R.color.orange));
        srfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is in flight; the spinner keeps going until that
                // request's callback stops it.
                if (!isDataLoading) {
                    pullDownRefresh();
                }
            }
        });

        // Sets up the type-0 filter buttons and issues a page-1 request.
        switchType();

        return view;
    }

    /**
     * Rebuilds the business list, requests page 1 for curType, then relabels the two filter
     * buttons and rebinds their click handlers. Per type, the price button and the second button
     * open: 0 rent range and sort, 1 sale range and sort, 2 business and sort, 3 rent range and
     * business, 4 sale range and business. Each handler sets curCon, puts ConAdapter on rv_select
     * with the matching list and toggles the drawer.
     */
    private void switchType() {

        bussinesslist = new ArrayList<>();
        Dict dict = new Dict();
        dict.dictCode = "";
        dict.dictValue = "不限";
        bussinesslist.add(dict);
        // Read again on every type change, so the list follows whatever SharedPref holds at that
        // moment.
        bussinesslist.addAll(SharedPref.getSuitBussinessDict(mActivity));//适合业态

        // Safe to run before the relabelling: the request depends only on curType and the filter
        // fields, which the caller has already set.
        pullDownRefresh();
        switch (curType) {
            case 0:
                tv_con_price.setText("租金");
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_RENT_PRICE;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(mActivity.app.mDicts.data.rentPriceRange);
                        toggle();
                    }
                });
                tv_con_acreage.setText("排序");
                acreage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_ORDER_BY;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(Constants.getOrderBy());
                        toggle();
                    }
                });
                break;
            case 1:
                tv_con_price.setText("售价");
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_SALE_PRICE;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(mActivity.app.mDicts.data.sellPriceRange);
                        toggle();
                    }
                });
                tv_con_acreage.setText("排序");
                acreage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_ORDER_BY;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(Constants.getOrderBy());
                        toggle();
                    }
                });
                break;
            // Business sits on the price button only for this type, which is why ConAdapter writes
            // the business label to tv_con_price when curType is 2.
            case 2:
                tv_con_price.setText("业态");
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_BUSSINESS;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(bussinesslist);
                        toggle();
                    }
                });
                tv_con_acreage.setText("排序");
                acreage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_ORDER_BY;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(Constants.getOrderBy());
                        toggle();
                    }
                });
                break;
            // The rent pick goes into rentPriceRange, which getShopListData sends as the price
            // parameter for type 3.
            case 3:
                tv_con_price.setText("租金");
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_RENT_PRICE;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(mActivity.app.mDicts.data.rentPriceRange);
                        toggle();
                    }
                });
                tv_con_acreage.setText("业态");
                acreage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_BUSSINESS;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(bussinesslist);
                        toggle();
                    }
                });
                break;
            // The sale pick goes into housePrice, which getShopListData sends as the price
            // parameter for type 4.
            case 4:
                tv_con_price.setText("价格");
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_SALE_PRICE;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(mActivity.app.mDicts.data.sellPriceRange);
                        toggle();
                    }
                });
                tv_con_acreage.setText("业态");
                acreage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_BUSSINESS;
                        rv_select.setAdapter(mConAdapter);
                        mConAdapter.setData(bussinesslist);
                        toggle();
                    }
                });
                break;

        }

    }

    /**
     * True as long as mShopBeanLists is non-null, and the constructor creates that list.
     */
    private boolean isFinishData() {
        return mShopBeanLists != null;
    }

    /**
     * Flips the end-side drawer, so tapping a filter button again while the drawer is open closes
     * it.
     */
    private void toggle() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Unlike toggle, this never opens the drawer.
     */
    private void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Page 1 in replace mode; used by swipe refresh, by type changes and by every filter pick.
     */
    private void pullDownRefresh() {
        curPage = PAGE_DEFAULT;
        refreshStatus = PULL_DOWN_REFRESH;
        isDataLoading = true;
        getShopListData();
    }

    /**
     * Next page in append mode. Example: with 15 rows loaded and total 40, curPage goes from 1 to
     * 2 and the response is added after row 15.
     */
    private void pullUpRefresh() {
        curPage++;
        refreshStatus = PULL_UP_REFRESH;
        isDataLoading = true;
        getShopListData();
    }

    /**
     * Posts one request for curPage with the current filters. Types 3 and 4 are handled by
     * getNeedResult and the other types by getResult. On both error paths the spinner stops,
     * isDataLoading is cleared and the error state is shown, while curPage keeps its value.
     */
    private void getShopListData() {
        if (curType != 0 && curType != 1 && curType != 2) {
            String price;
            // Type 3 filters by rent range and type 4 by sale range, both through one price
            // parameter; orderBy is not sent on this path.
            if (curType == 3) {
                price = rentPriceRange.dictCode;
            } else {
                price = housePrice.dictCode;
            }
            VolleyManager.getInstance(mActivity).addToRequestQueue(new RequestC(mActivity, Request.Method.POST, "https://api.shops.example/app/agent/magdebrug/listMagdebrugInfo", NeedShopListData.class,
                    new OnResultListener<NeedShopListData>() {
                        @Override
                        public void onResult(NeedShopListData response) {
                            getNeedResult(response);
                        }

                        @Override
                        public void onResultError(String msg, int code) {
                            if (srfl != null)
                                srfl.setRefreshing(false);
                            isDataLoading = false;
                            mContentView.setState(LoadingPage.STATE_ERROR);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (srfl != null)
                        srfl.setRefreshing(false);
                    isDataLoading = false;
                    mContentView.setState(LoadingPage.STATE_ERROR);
                }
            },
                    ApiData.NeedShopList.setParams(preData.cantonCode, preSubData.markId,price,
                            bussiness.dictValue.equals("不限") ? "" : bussiness.dictValue,
                            mKeyWords,
                            String.valueOf(curType),
                            String.valueOf(curPage),
                            String.valueOf(PAGE_SIZE_DEFAULT))
            ));
        } else {

            VolleyManager.getInstance(mActivity).addToRequestQueue(new RequestC(mActivity, Request.Method.POST, "https://api.shops.example/app/agent/shop/list", ShopListData.class,
                    new OnResultListener<ShopListData>() {
                        @Override
                        public void onResult(ShopListData response) {
                            getResult(response);
                        }

                        @Override
                        public void onResultError(String msg, int code) {
                            if (srfl != null)
                                srfl.setRefreshing(false);
                            isDataLoading = false;
                            mContentView.setState(LoadingPage.STATE_ERROR);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (srfl != null)
                        srfl.setRefreshing(false);
                    isDataLoading = false;
                    mContentView.setState(LoadingPage.STATE_ERROR);
                }
            },
                    ApiData.ShopList.setParams(String.valueOf(curType),
                            preData.cantonCode, preSubData.markId, housePrice.dictCode, rentPriceRange.dictCode,
                            mKeyWords,
                            orderBy.dictCode,
                            bussiness.dictValue.equals("不限") ? "" : bussiness.dictValue,
                            String.valueOf(curPage),
                            String.valueOf(PAGE_SIZE_DEFAULT))
            ));
        }
    }

    /**
     * The size check passes whenever response and data are non-null. A page-1 result replaces
     * mNeedShopBeanLists and puts NeedShopAdapter on the main list; later pages append. A null
     * response or null data changes neither the rows nor the page state, but isDataLoading is
     * still cleared.
     */
    private void getNeedResult(NeedShopListData response) {
        if (srfl != null)
            srfl.setRefreshing(false);
        if (response != null &&
                response.data != null &&
                response.data.size() >= 0) {

            // Example: totalCount 40 loads pages of 15, 15 and 10; once 40 rows are loaded, the
            // check 40 > 40 fails and paging stops.
            total = response.totalCount;
            if (refreshStatus == PULL_DOWN_REFRESH) {
                mNeedShopBeanLists.clear();
                mNeedShopBeanLists.addAll(response.data);
                if (mNeedShopAdapter != null) {
                    // Setting the adapter again is what switches the main list from shop rows to
                    // request rows after a type change.
                    recycler_view.setAdapter(mNeedShopAdapter);
                    mNeedShopAdapter.setData(mNeedShopBeanLists);
                    mNeedShopAdapter.notifyDataSetChanged();
                }
            } else {
                // Reached only from NeedShopAdapter's end-of-list binding, so that adapter already
                // wraps this list.
                mNeedShopBeanLists.addAll(response.data);
                mNeedShopAdapter.notifyDataSetChanged();
            }
            mContentView.setState(LoadingPage.STATE_SUCCEED);
        }
        isDataLoading = false;
    }

    /**
     * Same flow as getNeedResult, for mShopBeanLists and HouseTHAdapter.
     */
    private void getResult(ShopListData response) {
        if (srfl != null)
            srfl.setRefreshing(false);
        if (response != null &&
                response.data != null &&
                response.data.size() >= 0) {

            total = response.totalCount;
            if (refreshStatus == PULL_DOWN_REFRESH) {
                mShopBeanLists.clear();
                mShopBeanLists.addAll(response.data);
                if (mHouseTHAdapter != null) {
                    // Needed when returning from type 3 or 4, where NeedShopAdapter was showing.
                    recycler_view.setAdapter(mHouseTHAdapter);
                    mHouseTHAdapter.setData(mShopBeanLists);
                    mHouseTHAdapter.notifyDataSetChanged();
                }
            } else {
                mShopBeanLists.addAll(response.data);
                mHouseTHAdapter.notifyDataSetChanged();
            }
            if (isFinishData()) {
                mContentView.setState(LoadingPage.STATE_SUCCEED);
            }
        }
        isDataLoading = false;
    }

    /**
     * Handles the back button and the five rows of the type popup. Each row sets the title and
     * sets curType before switchType, so its page-1 request uses the new type, then dismisses the
     * popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                MainActivity.openLeft();
                break;
            case R.id.rent: {//出租
                tv_title.setText("商铺出租");
                curType = 0;
                switchType();
                closeZoomPopWin();
            }
            break;
            case R.id.sale: {//出售
                tv_title.setText("商铺出售");
                curType = 1;
                switchType();
                closeZoomPopWin();
            }
            break;
            case R.id.transfer: {//转让
                tv_title.setText("商铺转让");
                curType = 2;
                switchType();
                closeZoomPopWin();
            }
            break;
            case R.id.need_buy: {//求租
                tv_title.setText("商铺求租");
                curType = 3;
                switchType();
                closeZoomPopWin();
            }
            break;
            case R.id.need_rent: {//求购
                tv_title.setText("商铺求购");
                curType = 4;
                switchType();
                closeZoomPopWin();
            }
            break;
        }
    }

    /**
     * Builds a new popup on every title tap, as wide as the title bar and dropped below the title
     * text; the fragment itself receives the row clicks.
     */
    private void displaySortPopWin() {
        LinearLayout pw = (LinearLayout) View.inflate(getActivity(), R.layout.popwin_type, null);
        LinearLayout rent = (LinearLayout) pw.findViewById(R.id.rent);
        LinearLayout sale = (LinearLayout) pw.findViewById(R.id.sale);
        LinearLayout transfer = (LinearLayout) pw.findViewById(R.id.transfer);
        LinearLayout need_buy = (LinearLayout) pw.findViewById(R.id.need_buy);
        LinearLayout need_rent = (LinearLayout) pw.findViewById(R.id.need_rent);
        rent.setOnClickListener(this);
        sale.setOnClickListener(this);
        transfer.setOnClickListener(this);
        need_buy.setOnClickListener(this);
        need_rent.setOnClickListener(this);


        // The third argument makes the popup focusable; fl_title has been laid out by the time
        // this click runs, so its width is non-zero.
        sortPopWin = new PopupWindow(pw, fl_title.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopWin.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        sortPopWin.showAsDropDown(tv_title);
    }

    /**
     * Dismisses the popup and drops the reference; returns true only when one was showing.
     */
    private boolean closeZoomPopWin() {
        if (sortPopWin != null && sortPopWin.isShowing()) {
            sortPopWin.dismiss();
            sortPopWin = null;
            return true;
        }
        return false;
    }

    /**
     * Single-level list of Dict choices for price, business or sort, routed by curCon when a row
     * is tapped.
     */
    public class ConAdapter extends RecyclerView.Adapter<ConAdapter.ViewHolder> {

        private List<Dict> mData;

        /**
         * Does not notify; each caller attaches this adapter to rv_select in the same click
         * handler, and rv_select reads the new list when it next lays out.
         */
        public void setData(List<Dict> d) {
            this.mData = d;
        }

        @Override
        public int getItemCount() {
            // mData must be set before rv_select lays out; every caller sets it in the handler
            // that attaches the adapter.
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Dict item = mData.get(position);
            holder.itemText.setText(item.dictValue);
            holder.itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // curCon is read at tap time, so it reflects the button that opened the
                    // drawer.
                    switch (curCon) {
                        case CON_SALE_PRICE:
                            housePrice = item;
                            tv_con_price.setText(item.dictValue);
                            break;
                        case CON_BUSSINESS:
                            bussiness = item;
                            if (curType == 2) {
                                tv_con_price.setText(item.dictValue);
                            } else {
                                tv_con_acreage.setText(item.dictValue);
                            }
                            break;
                        case CON_RENT_PRICE:
                            rentPriceRange = item;
                            tv_con_price.setText(item.dictValue);
                            break;
                        case CON_ORDER_BY:
                            orderBy = item;
                            tv_con_acreage.setText(item.dictValue);
                            break;
                        default:
                            break;
                    }
                    // Every pick reloads from page 1 so the new filter applies to the whole list.
                    mDrawerLayout.closeDrawer(Gravity.END);
                    pullDownRefresh();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView itemText;

            public ViewHolder(View root) {
                super(root);
                itemText = (TextView) root.findViewById(R.id.paper_button);
            }
        }

    }

    /**
     * Two-level area picker. Picking a canton that has landmarks stores it only in tempPreData and
     * shows its landmarks. preData and preSubData are committed together only when a landmark, or a
     * canton without landmarks, is picked, so backing out never leaves a half-chosen area in the
     * query.
     */
    public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

        /**
         * Cantons passed in by the area button, headed by the "不限" entry.
         */
        private List<Areas1> mData;
        /**
         * Landmarks of tempPreData, shown at level two.
         */
        private List<Areas2> mSubData;

        public void setData(List<Areas1> d) {
            this.mData = d;
        }

        @Override
        public int getItemCount() {
            // The count follows curAreaLevel, so switching levels and calling notifyDataSetChanged
            // redraws the other list.
            if (curAreaLevel == AREA_LEVEL_ONE) {
                return mData.size();
            } else {
                return mSubData.size();
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (curAreaLevel == AREA_LEVEL_ONE) {
                final Areas1 curItem = mData.get(position);
                holder.itemText.setText(curItem.cantonName);
                holder.itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A canton without landmarks closes the drawer and refreshes immediately:
                        // "不限" clears the area fields, any other canton becomes the area with no
                        // landmark.
                        if (curItem.landMark != null && curItem.landMark.size() > 0) {
                            tempPreData = curItem;
                            mSubData = curItem.landMark;
                            curAreaLevel = AREA_LEVEL_TWO;
                            notifyDataSetChanged();
                        } else {
                            // Matched by display name, not by code.
                            if ("不限".equals(curItem.cantonName)) {
                                preData = new Areas1();
                                preSubData = new Areas2();
                                tempPreData = new Areas1();
                                tempPreSubData = new Areas2();
                                tv_con_area.setText("全成都");
                            } else {
                                // A plain canton clears any earlier landmark, so the old markId is
                                // not sent with the new canton.
                                preData = curItem;
                                preSubData = new Areas2();
                                tv_con_area.setText(curItem.cantonName);
                            }
                            mDrawerLayout.closeDrawer(Gravity.END);
                            pullDownRefresh();
                        }
                    }
                });
            } else {
                final Areas2 curItem = mSubData.get(position);
                holder.itemText.setText(curItem.markName);
                holder.itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preSubData = curItem;
                        preData = tempPreData;
                        // The label shows only the landmark name, not its canton.
                        tv_con_area.setText(preSubData.markName);

                        mDrawerLayout.closeDrawer(Gravity.END);
                        pullDownRefresh();
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView itemText;

            public ViewHolder(View root) {
                super(root);
                itemText = (TextView) root.findViewById(R.id.paper_button);
            }
        }

    }

    /**
     * Backing lists created in the constructor; each adapter holds one of these objects, so the
     * result handlers update rows by changing the lists and notifying.
     */
    public ArrayList<NeedShopBean> mNeedShopBeanLists;
    public ArrayList<ShopBean> mShopBeanLists;

    /**
     * Rows for types 0 to 2; it also drives paging by requesting the next page when its last row
     * is bound.
     */
    public class HouseTHAdapter extends RecyclerView.Adapter<HouseTHAdapter.ViewHolder> {

        private List<ShopBean> mData;

        public void setData(List<ShopBean> d) {
            this.mData = d;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Example: at position 14 with 15 loaded and total 40, this calls pullUpRefresh; with
            // 40 of 40 loaded, or while a request is running, it does nothing.
            if (position == getItemCount() - 1 && total > mData.size() && !isDataLoading) {
                pullUpRefresh();
            }

            final ShopBean item = mData.get(position);

            ImageLoadUtil.getInstance().load(item.indexPicUrl, holder.iv_img, R.drawable.list_default_img);
            holder.tv_name.setText(item.title);
            // Prefers updateDate and falls back to createDate when updateDate is null or empty.
            if (item.updateDate != null && !"".equals(item.updateDate)) {
                holder.tv_time.setText(DateUtils.formatString(item.updateDate));
            } else {
                holder.tv_time.setText(DateUtils.formatString(item.createDate));
            }

            holder.tv_flag.setText("面积:" + item.area + "平米");

            // Type 1 shows the sale price string as given, in 万元; other types show rent truncated
            // to whole yuan per month. Values must parse as numbers, and an integer part of 0, as
            // in "0.5", shows the negotiable text instead.
            if (curType == 1) {
                if (item.sellPrice != null && !"".equals(item.sellPrice) && Double.valueOf(item.sellPrice).intValue() > 0) {
                    holder.tv_price.setText(item.sellPrice + "万元");
                } else {
                    holder.tv_price.setText("售价面议");
                }
            } else {
                if (item.rent != null && !"".equals(item.rent) && Double.valueOf(item.rent).intValue() > 0) {
                    // Example: "3500.8" becomes "3500元/月".
                    holder.tv_price.setText(Double.valueOf(item.rent).intValue() + "元/月");
                } else {
                    holder.tv_price.setText("租金面议");
                }
            }
            // Views are reused, so the transfer-fee row is explicitly hidden for every type other
            // than 2.
            if (curType == 2) {
                holder.tv_transferFee.setVisibility(View.VISIBLE);
                if (item.transferFee != null && !"".equals(item.transferFee) && Double.valueOf(item.transferFee).intValue() > 0) {
                    holder.tv_transferFee.setText("转让费: " + Double.valueOf(item.transferFee).intValue() + "元");
                } else {
                    holder.tv_transferFee.setText("无转让费");
                }
            } else {
                holder.tv_transferFee.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the listing's detail page with its id, creatorId and status; the first
                    // boolean is false here and true in NeedShopAdapter.
                    ShopDetailActivity.startAction(mActivity, item.id, item.creatorId, item.status,
                            "https://203.0.113.10:8080/wap/shop/detail/" + item.id + "?client=agent", false,false);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.fragment_th_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_img;
            public TextView tv_name;
            public TextView tv_flag;
            public TextView tv_time;
            public TextView tv_price;
            public TextView tv_transferFee;

            public ViewHolder(View root) {
                super(root);
                iv_img = (ImageView) root.findViewById(R.id.iv_img);
                tv_name = (TextView) root.findViewById(R.id.tv_name);
                tv_flag = (TextView) root.findViewById(R.id.tv_flag);
                tv_time = (TextView) root.findViewById(R.id.tv_time);
                tv_price = (TextView) root.findViewById(R.id.tv_price);
                tv_transferFee = (TextView) root.findViewById(R.id.tv_transferFee);

            }
        }
    }

    /**
     * Rows for types 3 and 4, with the same end-of-list paging check as HouseTHAdapter against the
     * shared total.
     */
    public class NeedShopAdapter extends RecyclerView.Adapter<NeedShopAdapter.ViewHolder> {

        private List<NeedShopBean> mData;

        public void setData(List<NeedShopBean> d) {
            this.mData = d;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == getItemCount() - 1 && total > mData.size() && !isDataLoading) {
                pullUpRefresh();
            }

            final NeedShopBean item = mData.get(position);

            holder.tv_name.setText(item.title);
            // Prefers updateTime and falls back to createTime when updateTime is null or empty.
            if (item.updateTime != null && !"".equals(item.updateTime)) {
                holder.tv_time.setText(DateUtils.formatString(item.updateTime));
            } else {
                holder.tv_time.setText(DateUtils.formatString(item.createTime));
            }
            // Area text is formatted by Utils.transAllArea; a null or empty area clears the text
            // so a reused row shows no old value.
            if (item.area != null && !"".equals(item.area)) {
                holder.tv_size.setText("面积:" + Utils.transAllArea(item.area));
            } else {
                holder.tv_size.setText("");
            }
            holder.tv_area.setText(item.areaName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page of the request, identified by magId.
                    ShopDetailActivity.startAction(mActivity, item.id, item.creatorId, item.status,
                            "https://203.0.113.10:8080/wap/magdebrug/detail/forapp?magId=" + item.id, true,false);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.fragment_need_shop_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_name;
            public TextView tv_area;
            public TextView tv_time;
            public TextView tv_size;


            public ViewHolder(View root) {
                super(root);
                tv_name = (TextView) root.findViewById(R.id.tv_name);
                tv_area = (TextView) root.findViewById(R.id.tv_area);
                tv_time = (TextView) root.findViewById(R.id.tv_time);
                tv_size = (TextView) root.findViewById(R.id.tv_size);
            }
        }
    }


}
