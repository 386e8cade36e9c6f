/*
 * Shows a paged, filterable list of shops in one of five modes that the user picks from a popup
 * under the title. Modes 0 to 2 load ShopBean listings into HouseTHAdapter, and modes 3 and 4 load
 * NeedShopBean entries into NeedShopAdapter, both through the same recycler_view. Filters are
 * picked in a right-hand drawer (area with an optional landmark level, price or rent range,
 * business type, order), stored in fields, and read by getShopListData for every request.
 * pullDownRefresh restarts at page 1 and replaces the list. pullUpRefresh runs when the last row
 * binds and more items remain, and it appends the next page. refreshStatus and isDataLoading are
 * shared by the request callbacks and the adapters, so that there is one request at a time and
 * each result either replaces or appends.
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

public class MyLibResourceFragment extends BaseFragment {
    /**
     * Values of curAreaLevel, which decides whether AreaAdapter shows districts or the landmarks
     * of the district just tapped.
     */
    public static final int AREA_LEVEL_ONE = 1;
    public static final int AREA_LEVEL_TWO = 2;

    /**
     * Values of curCon; they only need to be distinct, and they tell ConAdapter which filter field
     * a tapped Dict is stored into.
     */
    private static final int CON_SALE_PRICE = 4098;
    private static final int CON_BUSSINESS = 4099;
    private static final int CON_RENT_PRICE = 4100;
    private static final int CON_ORDER_BY = 4101;

    /**
     * First page sent to the server; every pull-down refresh puts curPage back to this value.
     */
    private static final int PAGE_DEFAULT = 1;
    /**
     * Sent as the page size with every request; when to stop paging is decided by comparing total
     * with the loaded count, not by this value.
     */
    private static final int PAGE_SIZE_DEFAULT = 15;
    private static final String TAG = "HouseTwoHandFragment";
    /**
     * Values of refreshStatus: the result handlers replace the list on PULL_DOWN_REFRESH and
     * append to it on PULL_UP_REFRESH.
     */
    public static final int PULL_DOWN_REFRESH = 1;
    public static final int PULL_UP_REFRESH = 2;

    /**
     * Page number sent with the next request; pullUpRefresh increments it before sending, so the
     * request after page 1 asks for page 2.
     */
    private int curPage = PAGE_DEFAULT;
    public int refreshStatus = PULL_DOWN_REFRESH;
    /**
     * Set true before every request and false in every result and error callback; swipe refresh
     * and the last-row paging trigger both check it, so a second request is not queued while one
     * is in flight.
     */
    private boolean isDataLoading = false;
    /**
     * totalCount from the latest successful response; the adapters compare it with the loaded list
     * size to decide whether another page exists.
     */
    private int total;
    /**
     * Private and never reassigned in this class, so every request sends the same keyword value.
     */
    private String mKeyWords = "";
    /**
     * One of the CON_ constants, set by the tab click that opened the drawer list.
     */
    private int curCon;
    /**
     * Mode 0 to 4; it picks the endpoint, is sent as the type parameter, chooses the filter tab
     * labels and handlers in switchType, and chooses the price text in HouseTHAdapter. It must be
     * set before switchType is called.
     */
    private int curType = 0;
    /**
     * Read by AreaAdapter for both item count and binding; the area tab resets it to level one on
     * every click, so an earlier drill-down is not kept.
     */
    public int curAreaLevel = AREA_LEVEL_ONE;

    /**
     * All filter objects and both lists start as empty objects, so building the request never
     * meets a null filter before the user picks one; the system re-creates the fragment with this
     * constructor.
     */
    public MyLibResourceFragment() {
        preData = new Areas1();
        preSubData = new Areas2();
        tempPreData = new Areas1();
        tempPreSubData = new Areas2();
        housePrice = new Dict();
        bussiness = new Dict();
        rentPriceRange = new Dict();
        orderBy = new Dict();
        mNeedShopBeanLists = new ArrayList<NeedShopBean>();
        mShopBeanLists = new ArrayList<ShopBean>();
    }

    /**
     * Same object as mActivity, cast to MainActivity; the cast throws ClassCastException if any
     * other BaseActivity is passed to the constructor.
     */
    private MainActivity activity;
    /**
     * Both adapters are shown in recycler_view at different times; the result handlers attach
     * whichever one matches the response type.
     */
    private HouseTHAdapter mHouseTHAdapter;
    private NeedShopAdapter mNeedShopAdapter;

    private RecyclerView recycler_view;

    private TextView tv_con_area;
    private TextView tv_con_price;
    private TextView tv_con_acreage;

    /**
     * Both selection adapters share rv_select in the drawer, and each tab click attaches the one
     * it needs before filling it.
     */
    private AreaAdapter mAreaAdapter;
    private ConAdapter mConAdapter;

    private RecyclerView rv_select;

    private DrawerLayout mDrawerLayout;

    private RelativeLayout price;
    private RelativeLayout acreage;

    private TextView tv_title;
    private FrameLayout fl_title;

    private SwipeRefreshLayout srfl;

    /**
     * Type popup; closeZoomPopWin sets it back to null after dismissing it, and displaySortPopWin
     * builds a new one every time.
     */
    private PopupWindow sortPopWin;

    /**
     * Rebuilt on every switchType: a leading "不限" entry followed by the business dicts stored in
     * SharedPref.
     */
    private List<Dict> bussinesslist;
    /**
     * Committed area and landmark, sent with every request; switchType does not reset them, so the
     * area filter carries over when the mode changes.
     */
    private Areas1 preData;
    private Areas2 preSubData;

    /**
     * District picked at the first level while its landmarks are on screen; it is copied into
     * preData only when a landmark is tapped, so a drill-down alone leaves the active filter
     * unchanged.
     */
    private Areas1 tempPreData;
    private Areas2 tempPreSubData;

    /**
     * Each holds the Dict last tapped for its filter; switchType replaces all four with fresh
     * objects, which clears these filters on a mode change.
     */
    private Dict housePrice;
    private Dict bussiness;
    private Dict rentPriceRange;
    private Dict orderBy;
    /**
     * Owned by the fragment and handed to the adapters by reference, so clearing or appending here
     * and then notifying updates the visible rows.
     */
    public ArrayList<NeedShopBean> mNeedShopBeanLists;
    public ArrayList<ShopBean> mShopBeanLists;

    /**
     * Sets the base-class mActivity and the typed field from the same argument after the
     * no-argument constructor has built the empty filters and lists.
     */
    public MyLibResourceFragment(BaseActivity activity) {
        this();
        mActivity = activity;
        this.activity = (MainActivity) activity;
    }

    @Override
    protected void loadMain() {
        setHasOptionsMenu(true);
        getShopListData();
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        View view = View.inflate(mActivity, R.layout.fragment_shop, null);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

        // Locked closed, so the user cannot swipe the drawer open; openDrawer from code still
        // works, which is how toggle shows it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        fl_title = (FrameLayout) view.findViewById(R.id.fl_title);
        tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed first, so the type popup never opens over a filter list.
                closeDrawer();
                displaySortPopWin();
            }
        });
        tv_con_area = (TextView) view.findViewById(R.id.tv_con_area);
        tv_con_price = (TextView) view.findViewById(R.id.tv_con_price);
        tv_con_acreage = (TextView) view.findViewById(R.id.tv_con_acreage);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        view.findViewById(R.id.rl_con_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click rebuilds the district list with "不限" first, followed by the app's
                // area data, and returns to the first level.
                curAreaLevel = AREA_LEVEL_ONE;
                rv_select.setAdapter(mAreaAdapter);
                List<Areas1> listArea = new ArrayList<Areas1>();
                Areas1 areas1 = new Areas1();
                areas1.cantonCode = "";
                areas1.cantonName = "不限";
                listArea.add(areas1);

                // mAreas.data must already be loaded; ArrayList.addAll throws NullPointerException
                // on a null collection.
                listArea.addAll(mActivity.app.mAreas.data);

                mAreaAdapter.setData(listArea);
                // toggle also closes the drawer if it is already open, so tapping the same tab
                // again hides the list.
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
        recycler_view.setAdapter(mHouseTHAdapter);
        // The shop list is attached before any data arrives, so getItemCount sees an empty list
        // instead of null on the first layout.
        mHouseTHAdapter.setData(mShopBeanLists);

        // Created here but attached to rv_select only when a filter tab is clicked.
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
                // A swipe during a running request is ignored; the running request's callback
                // stops the spinner.
                if (!isDataLoading) {
                    pullDownRefresh();
                }
            }
        });

        switchType();

        return view;
    }

    private void switchType() {
        // Resets the four Dict filters, rebuilds the business list, reloads page 1, and then
        // installs the tab labels and click handlers for curType. The tabs are: 0 rent and order,
        // 1 sale price and order, 2 business type and order, 3 rent and business type, 4 sale
        // price and business type.
        housePrice = new Dict();
        bussiness = new Dict();
        rentPriceRange = new Dict();
        orderBy = new Dict();
        bussinesslist = new ArrayList<Dict>();
        Dict dict = new Dict();
        dict.dictCode = "";
        dict.dictValue = "不限";
        bussinesslist.add(dict);
        bussinesslist.addAll(SharedPref.getSuitBussinessDict(mActivity));
        // The request is built at once from the fields reset just above, so it carries no price,
        // business or order filter; only the area filter is kept.
        pullDownRefresh();
        switch (curType) {
            case 0:
                tv_con_price.setText("租金");
                // Each call replaces the listeners, so only the handlers for the current mode stay
                // active on the two tabs.
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_RENT_PRICE;
                        rv_select.setAdapter(mConAdapter);
                        // Rent ranges come from the app's dictionary data, which must be loaded
                        // before this tab is tapped.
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
                        // The order list is the same for every mode.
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
            case 2:
                tv_con_price.setText("业态");
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_BUSSINESS;
                        rv_select.setAdapter(mConAdapter);
                        // In mode 2 the business type sits on the first tab; ConAdapter checks
                        // curType == 2 to put the chosen label on that tab.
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
                // In modes 3 and 4 the business type moves to the second tab, which is why
                // ConAdapter writes its label to tv_con_acreage when the mode is not 2.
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

    private boolean isFinishData() {
        // True whenever mShopBeanLists is non-null, which both constructors ensure through the
        // no-argument one.
        return mShopBeanLists != null;
    }

    private void toggle() {
        // Works only on the drawer at the end edge, where the filter lists live.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    private void closeDrawer() {
        // Unlike toggle, it never opens the drawer.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
    }

    private void pullDownRefresh() {
        // Page 1 in replace mode; the loading flag is raised before the request so that swipes and
        // last-row binds during the request are ignored.
        curPage = PAGE_DEFAULT;
        refreshStatus = PULL_DOWN_REFRESH;
        isDataLoading = true;
        getShopListData();
    }

    private void pullUpRefresh() {
        // The page is incremented before the request, so the request sends the new number.
        curPage += 1;
        refreshStatus = PULL_UP_REFRESH;
        isDataLoading = true;
        getShopListData();
    }

    private void getShopListData() {
        // Sends a POST for the current page, filled from the stored filters. Modes 0 to 2 use the
        // shop-list endpoint and ShopListData, and modes 3 and 4 use the other endpoint and
        // NeedShopListData. A success goes to getResult or getNeedResult, and any failure stops
        // the spinner, clears isDataLoading and shows the error page.
        String price;

        // Types 0-2 are shop listings, the others are shop requests
        if (curType == 0 || curType == 1 || curType == 2) {
            VolleyManager.getInstance(mActivity).addToRequestQueue(
                    new RequestC(
                            mActivity,
                            Request.Method.POST,
                            "https://api.shopagent.example/app/agent/shop/list",
                            ShopListData.class,
                            new OnResultListener<ShopListData>() {
                                @Override
                                public void onResult(ShopListData response) {
                                    getResult(response);
                                }

                                // This failure callback and the Volley error listener below run
                                // the same steps, so every kind of failure lets later refreshes
                                // through again.
                                @Override
                                public void onResultError(String msg, int errCode) {
                                    // srfl is assigned only in createLoadedView, so this check
                                    // covers a response that arrives before the view exists.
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
                            ApiData.ShopList.setParams(
                                    String.valueOf(curType),
                                    preData.cantonCode,
                                    preSubData.markId,
                                    housePrice.dictCode,
                                    rentPriceRange.dictCode,
                                    mKeyWords,
                                    orderBy.dictCode,
                                    bussiness.dictValue.equals("不限") ? "" : bussiness.dictValue,
                                    String.valueOf(curPage),
                                    String.valueOf(PAGE_SIZE_DEFAULT)
                            )
                    )
            );
        } else {
            // This endpoint takes a single price field: mode 3 sends the rent range and mode 4
            // sends the sale price range, matching the tab that switchType set up for each mode.
            if (curType == 3) {
                price = rentPriceRange.dictCode;
            } else {
                price = housePrice.dictCode;
            }
            VolleyManager.getInstance(mActivity).addToRequestQueue(
                    new RequestC(
                            mActivity,
                            Request.Method.POST,
                            "https://api.shopagent.example/app/agent/magdebrug/listMagdebrugInfo",
                            NeedShopListData.class,
                            new OnResultListener<NeedShopListData>() {
                                @Override
                                public void onResult(NeedShopListData response) {
                                    getNeedResult(response);
                                }

                                @Override
                                public void onResultError(String msg, int errCode) {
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
                            ApiData.NeedShopList.setParams(
                                    preData.cantonCode,
                                    preSubData.markId,
                                    price,
                                    bussiness.dictValue.equals("不限") ? "" : bussiness.dictValue,
                                    mKeyWords,
                                    String.valueOf(curType),
                                    String.valueOf(curPage),
                                    String.valueOf(PAGE_SIZE_DEFAULT)
                            )
                    )
            );
        }
    }

    private void getNeedResult(NeedShopListData response) {
        // Stops the spinner in every case; the list and total change only when the response and
        // its data are non-null, while isDataLoading is cleared either way.
        if (srfl != null) {
            srfl.setRefreshing(false);
        }
        if (response != null && response.data != null && response.data.size() >= 0) {
            total = response.totalCount;
            if (refreshStatus == PULL_DOWN_REFRESH) {
                mNeedShopBeanLists.clear();
                mNeedShopBeanLists.addAll(response.data);

                // The adapter is attached again on every pull-down result because recycler_view
                // may still be showing the shop-list adapter from another mode.
                if (mNeedShopAdapter != null) {
                    recycler_view.setAdapter(mNeedShopAdapter);
                    mNeedShopAdapter.setData(mNeedShopBeanLists);
                    mNeedShopAdapter.notifyDataSetChanged();
                }
            } else {
                // Pull-up requests start only from NeedShopAdapter binding its last row, so here
                // the adapter is already attached and holds this same list.
                mNeedShopBeanLists.addAll(response.data);
                mNeedShopAdapter.notifyDataSetChanged();
            }
            // Leaves any earlier error state once a valid response arrives.
            mContentView.setState(LoadingPage.STATE_SUCCEED);
        }
        isDataLoading = false;
    }

    private void getResult(ShopListData response) {
        // Same flow as getNeedResult but for shop listings, attaching mHouseTHAdapter on replace.
        if (srfl != null) {
            srfl.setRefreshing(false);
        }
        if (response != null && response.data != null && response.data.size() >= 0) {
            total = response.totalCount;
            if (refreshStatus == PULL_DOWN_REFRESH) {
                mShopBeanLists.clear();
                mShopBeanLists.addAll(response.data);

                if (mHouseTHAdapter != null) {
                    recycler_view.setAdapter(mHouseTHAdapter);
                    mHouseTHAdapter.setData(mShopBeanLists);
                    mHouseTHAdapter.notifyDataSetChanged();
                }
            } else {
                // Appending to the shared list and notifying lets the rows already shown keep
                // their positions.
                mShopBeanLists.addAll(response.data);
                mHouseTHAdapter.notifyDataSetChanged();
            }

            if (isFinishData()) {
                mContentView.setState(LoadingPage.STATE_SUCCEED);
            }
        }
        isDataLoading = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                MainActivity.openLeft();
                break;
            case R.id.rent:
                tv_title.setText("商铺出租");
                curType = 0;
                switchType();
                closeZoomPopWin();
                break;
            case R.id.sale:
                tv_title.setText("商铺出售");
                curType = 1;
                switchType();
                closeZoomPopWin();
                break;
            case R.id.transfer:
                tv_title.setText("商铺转让");
                curType = 2;
                switchType();
                closeZoomPopWin();
                break;
            case R.id.need_buy:
                tv_title.setText("商铺求租");
                curType = 3;
                switchType();
                closeZoomPopWin();
                break;
            case R.id.need_rent:
                tv_title.setText("商铺求购");
                curType = 4;
                switchType();
                closeZoomPopWin();
                break;
        }
    }

    private void displaySortPopWin() {
        // Inflates a fresh popup every time and registers the fragment as the click listener for
        // the five type rows, so onClick handles the choice.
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

        // Focusable popup as wide as the title bar, dropped below the title text.
        sortPopWin = new PopupWindow(pw, fl_title.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopWin.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        sortPopWin.showAsDropDown(tv_title);
    }

    private boolean closeZoomPopWin() {
        // Returns true only when a showing popup was dismissed; clearing the field afterwards
        // makes the next title tap build a new one.
        boolean result = false;
        if (sortPopWin != null && sortPopWin.isShowing()) {
            sortPopWin.dismiss();
            sortPopWin = null;
            result = true;
        }
        return result;
    }

    /**
     * Two-level area picker: at level one it lists districts from mData, and at level two it lists
     * the landmarks of tempPreData from mSubData. setData only stores the reference; each caller
     * attaches the adapter to rv_select in the same click, and the layout that follows reads the
     * new list.
     */
    public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {
        private List<Areas1> mData;
        private List<Areas2> mSubData;

        public void setData(List<Areas1> data) {
            mData = data;
        }

        @Override
        public AreaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(AreaAdapter.ViewHolder holder, int position) {
            if (curAreaLevel == AREA_LEVEL_ONE) {
                final Areas1 curItem = mData.get(position);
                holder.pb.setText(curItem.cantonName);
                holder.pb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A district with landmarks only drills down: the drawer stays open, no
                        // request is sent and the active filter is unchanged.
                        if (curItem.landMark != null && curItem.landMark.size() > 0) {
                            tempPreData = curItem;
                            mSubData = curItem.landMark;
                            curAreaLevel = AREA_LEVEL_TWO;
                            notifyDataSetChanged();
                        } else {
                            // The "不限" entry resets every area selection to empty objects so the
                            // request sends empty codes; any other district without landmarks
                            // becomes the area filter, with no landmark.
                            if ("不限".equals(curItem.cantonName)) {
                                preData = new Areas1();
                                preSubData = new Areas2();
                                tempPreData = new Areas1();
                                tempPreSubData = new Areas2();
                                // The label is set to "全成都" when the area filter is cleared.
                                tv_con_area.setText("全成都");
                            } else {
                                preData = curItem;
                                // The landmark is reset, so a landmark from a different district
                                // is not sent with the new district.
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
                holder.pb.setText(curItem.markName);
                holder.pb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A landmark commits both levels at once: tempPreData from the drill-down
                        // becomes the district and the tapped landmark becomes the sub-area.
                        preSubData = curItem;
                        preData = tempPreData;
                        tv_con_area.setText(preSubData.markName);
                        mDrawerLayout.closeDrawer(Gravity.END);
                        pullDownRefresh();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Level two is only entered together with setting mSubData, so mSubData is non-null
            // whenever the level reads two.
            return curAreaLevel == AREA_LEVEL_ONE ? mData.size() : mSubData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;

            public ViewHolder(View root) {
                super(root);
                pb = (TextView) root.findViewById(R.id.paper_button);
            }
        }
    }

    public class ConAdapter extends RecyclerView.Adapter<ConAdapter.ViewHolder> {
        /**
         * Single list for whichever Dict filter curCon names; like AreaAdapter, setData does not
         * notify and depends on the adapter being attached again in the same click.
         */
        private List<Dict> mData;

        public void setData(List<Dict> data) {
            mData = data;
        }

        @Override
        public ConAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ConAdapter.ViewHolder holder, int position) {
            final Dict item = mData.get(position);
            holder.pb.setText(item.dictValue);


            holder.pb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped Dict replaces the filter chosen by curCon, and its text goes to
                    // the tab that opened the list.
                    switch (curCon) {
                        case CON_ORDER_BY:
                            orderBy = item;
                            tv_con_acreage.setText(item.dictValue);
                            break;
                        case CON_BUSSINESS:
                            bussiness = item;
                            if (curType == 2) {
                                tv_con_price.setText(item.dictValue);
                            } else {
                                tv_con_acreage.setText(item.dictValue);
                            }
                            break;
                        case CON_SALE_PRICE:
                            housePrice = item;
                            tv_con_price.setText(item.dictValue);
                            break;
                        case CON_RENT_PRICE:
                            rentPriceRange = item;
                            tv_con_price.setText(item.dictValue);
                            break;
                    }
                    // Every choice closes the drawer and reloads from page 1 with the new filters.
                    mDrawerLayout.closeDrawer(Gravity.END);
                    pullDownRefresh();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;

            public ViewHolder(View root) {
                super(root);
                pb = (TextView) root.findViewById(R.id.paper_button);
            }
        }
    }

    /**
     * Binds ShopBean rows, and binding the last row is what loads the next page.
     */
    public class HouseTHAdapter extends RecyclerView.Adapter<HouseTHAdapter.ViewHolder> {
        private List<ShopBean> mData;

        public void setData(List<ShopBean> data) {
            mData = data;
        }

        @Override
        public HouseTHAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.fragment_th_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(HouseTHAdapter.ViewHolder holder, int position) {
            // For example, with total 32 and page size 15: binding position 14 requests page 2,
            // binding position 29 requests page 3, and once 32 rows are loaded total is no longer
            // greater and paging stops.
            if (position == getItemCount() - 1 && total > mData.size() && !isDataLoading) {
                pullUpRefresh();
            }
            final ShopBean item = mData.get(position);

            ImageLoadUtil.getInstance().load(
                    item.indexPicUrl,
                    holder.iv_img,
                    R.drawable.list_default_img
            );

            holder.tv_name.setText(item.title);
            // Shows the update date when there is one, and otherwise the creation date.
            if (item.updateDate != null && !"".equals(item.updateDate)) {
                holder.tv_time.setText(DateUtils.formatString(item.updateDate));
            } else {
                holder.tv_time.setText(DateUtils.formatString(item.createDate));
            }

            holder.tv_flag.setText("面积:" + item.area + "平米");

            // Only mode 1 shows the sale price, as the raw string; the other modes show rent cut
            // to a whole number, so "3500.8" becomes 3500. A value whose whole part is 0 gets the
            // negotiable text, and a non-numeric value makes Double.valueOf throw
            // NumberFormatException.
            if (curType == 1) {
                if (item.sellPrice != null && !"".equals(item.sellPrice) && Double.valueOf(item.sellPrice).intValue() > 0) {
                    holder.tv_price.setText(item.sellPrice + "万元");
                } else {
                    holder.tv_price.setText("售价面议");
                }
            } else {
                if (item.rent != null && !"".equals(item.rent) && Double.valueOf(item.rent).intValue() > 0) {
                    holder.tv_price.setText(Double.valueOf(item.rent).intValue() + "元/月");
                } else {
                    holder.tv_price.setText("租金面议");
                }
            }

            // The fee view is made visible again in mode 2 and hidden otherwise, because recycled
            // holders keep the visibility they had before.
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
                    // Opens the detail screen with the item's id, creator and status, and a detail
                    // address built from the id; the first flag is false here and true in
                    // NeedShopAdapter.
                    ShopDetailActivity.startAction(
                            mActivity,
                            item.id,
                            item.creatorId,
                            item.status,
                            "https://172.28.1.103:8080/wap/shop/detail/" + item.id + "?client=agent",
                            false,
                            false
                    );
                }
            });
        }

        @Override
        public int getItemCount() {
            // mData is set in createLoadedView before the first layout, so it is non-null by the
            // time this is called.
            return mData.size();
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
     * Binds NeedShopBean rows with title, time, size and area name, using the same last-row paging
     * rule as HouseTHAdapter.
     */
    public class NeedShopAdapter extends RecyclerView.Adapter<NeedShopAdapter.ViewHolder> {
        private List<NeedShopBean> mData;

        public void setData(List<NeedShopBean> data) {
            mData = data;
        }

        @Override
        public NeedShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.fragment_need_shop_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(NeedShopAdapter.ViewHolder holder, int position) {
            if (position == getItemCount() - 1 && total > mData.size() && !isDataLoading) {
                pullUpRefresh();
            }
            final NeedShopBean item = mData.get(position);

            holder.tv_name.setText(item.title);
            if (item.updateTime != null && !"".equals(item.updateTime)) {
                holder.tv_time.setText(DateUtils.formatString(item.updateTime));
            } else {
                holder.tv_time.setText(DateUtils.formatString(item.createTime));
            }

            // The size text is cleared when the area is missing, so a recycled row does not show
            // the previous item's value.
            if (item.area != null && !"".equals(item.area)) {
                holder.tv_size.setText("面积:" + Utils.transAllArea(item.area));
            } else {
                holder.tv_size.setText("");
            }

            holder.tv_area.setText(item.areaName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same detail screen as for listings, but with the first flag set to true and
                    // an address built from the item id.
                    ShopDetailActivity.startAction(
                            mActivity,
                            item.id,
                            item.creatorId,
                            item.status,
                            "https://172.28.1.103:8080/wap/magdebrug/detail/forapp?magId=" + item.id,
                            true,
                            false
                    );
                }
            });

        }

        @Override
        public int getItemCount() {
            return mData.size();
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
