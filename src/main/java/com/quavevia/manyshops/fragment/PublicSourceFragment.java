/*
 * Shows a paged, filterable list of shop listings in five modes: three kinds of offered shops
 * (types 0–2) and two kinds of wanted shops (types 3–4). Choosing a mode in the title pop-up sets
 * curType, and switchType then resets the type-specific filters, rebinds the two condition buttons
 * and reloads page one. Area and condition choices are made in an end-side drawer whose single
 * RecyclerView switches between AreaAdapter and ConAdapter, and each pick writes a filter field
 * and calls pullDownRefresh. getShopListData posts the current filters to one of two endpoints by
 * type, and getResult or getNeedResult either replaces or appends to the shown list depending on
 * refreshStatus. When either list adapter binds its last row, it asks for the next page if more
 * rows remain and no load is running; isDataLoading is the guard they share.
 */
package com.quavevia.manyshops.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Fragment holding the filter state, both result lists and four inner adapters; the adapters are
 * inner classes because they read and write the fragment's filter fields and paging state
 * directly.
 */
public class PublicSourceFragment extends BaseFragment {
    private static final String TAG = "HouseTwoHandFragment";

    /**
     * The four CON_ values are only distinct tags compared in ConAdapter's click handler to decide
     * which filter field a picked Dict goes into; their numeric values mean nothing else in this
     * class.
     */
    private static final int CON_SALE_PRICE = 0x00001002;
    private static final int CON_RENT_PRICE = 0x00001004;
    private static final int CON_BUSSINESS = 0x00001003;
    private static final int CON_ORDER_BY = 0x00001005;

    /**
     * Set by a condition button's listener before the drawer opens, so the shared ConAdapter knows
     * at click time which filter the picked item belongs to.
     */
    private int curCon;

    private TextView tv_con_area;

    /**
     * The two condition buttons whose labels and listeners switchType rewrites per type; the
     * second slot holds sorting for types 0–2 and business type for types 3–4.
     */
    private RelativeLayout price;
    private RelativeLayout acreage;

    private TextView tv_con_price;
    private TextView tv_con_type;
    private TextView tv_con_acreage;

    private DrawerLayout mDrawerLayout;
    private RecyclerView rv_select;

    private RecyclerView recycler_view;

    private PopupWindow sortPopWin;
    private FrameLayout fl_title;

    /**
     * Pages are 1-based with 15 rows each; pullDownRefresh resets curPage to 1 and pullUpRefresh
     * increments it.
     */
    private static final int PAGE_SIZE_DEFAULT = 15;
    private static final int PAGE_DEFAULT = 1;

    private int curPage = PAGE_DEFAULT;

    /**
     * totalCount from the last successful response; the list adapters compare it with their row
     * count to decide whether another page exists.
     */
    private int total;

    private HouseTHAdapter mHouseTHAdapter;

    private NeedShopAdapter mNeedShopAdapter;

    public static final int PULL_DOWN_REFRESH = 1;
    public static final int PULL_UP_REFRESH   = 2;

    /**
     * Read by getResult and getNeedResult: PULL_DOWN_REFRESH replaces the list with the response,
     * PULL_UP_REFRESH appends the response to it.
     */
    public int refreshStatus = PULL_DOWN_REFRESH;

    /**
     * Both lists are created once and handed to their adapters by reference, so results are
     * written into them in place and the adapter is then notified.
     */
    public ArrayList<NeedShopBean> mNeedShopBeanLists;

    public ArrayList<ShopBean> mShopBeanLists;

    /**
     * Set by pullDownRefresh and pullUpRefresh and cleared by every result or error callback; it
     * stops swipe refresh and last-row paging from starting a second request while one is running.
     */
    private boolean isDataLoading = false;

    private SwipeRefreshLayout srfl;

    /**
     * Sent as the keyword parameter to both endpoints; it starts empty and is not changed in this
     * class.
     */
    private String mKeyWords = "";

    private int curType = 0; // 0 商铺出租 1 商铺出售 2 商铺转让 3 求租商铺 4 求购商铺

    public static final int AREA_LEVEL_ONE = 1;
    public static final int AREA_LEVEL_TWO = 2;
    /**
     * Read by AreaAdapter to choose between districts (level one) and the landmarks of the tapped
     * district (level two); the area button resets it to level one each time.
     */
    public        int       curAreaLevel   = AREA_LEVEL_ONE;

    private AreaAdapter mAreaAdapter;

    private ConAdapter mConAdapter;

    private MainActivity activity;

    /**
     * preData and preSubData form the applied area filter sent with requests; an empty Areas1 or
     * Areas2 means no area limit.
     */
    private Areas1 preData;
    private Areas2 preSubData;

    /**
     * Holds a district tapped at level one until a landmark under it is chosen, so closing the
     * drawer at level two leaves the applied filter unchanged.
     */
    private Areas1 tempPreData;
    private Areas2 tempPreSubData;

    /**
     * Selected option per condition, where an empty Dict means none chosen: housePrice filters
     * sale price for types 1 and 4, rentPriceRange rent for 0 and 3, bussiness business type for
     * 2–4, orderBy sorting for 0–2.
     */
    private Dict housePrice;
    private Dict bussiness;
    private Dict rentPriceRange;
    private Dict orderBy;

    /**
     * Options for the business condition, rebuilt by switchType with a "不限" entry with an empty
     * code at the front.
     */
    private List<Dict> bussinesslist;

    private TextView tv_title;

    /**
     * The constructor creates empty filter objects and lists so requests and adapters never see
     * null before the user picks anything; the system re-creates the fragment with it.
     */
    public PublicSourceFragment() {
        this.preData = new Areas1();
        this.preSubData = new Areas2();
        this.tempPreData = new Areas1();
        this.tempPreSubData = new Areas2();
        this.housePrice = new Dict();
        this.bussiness = new Dict();
        this.rentPriceRange = new Dict();
        this.orderBy = new Dict();
        this.mNeedShopBeanLists = new ArrayList<NeedShopBean>();
        this.mShopBeanLists = new ArrayList<ShopBean>();
    }

    /**
     * The activity must be a MainActivity, because the cast below fails with ClassCastException
     * for any other BaseActivity; chaining to this() first makes sure the filter objects and lists
     * exist.
     */
    @SuppressLint("ValidFragment")
    public PublicSourceFragment(BaseActivity activity) {
        this();
        mActivity = activity;
        this.activity = (MainActivity) activity;
    }

    @Override
    protected void loadMain() {
        // 添加 menu
        setHasOptionsMenu(true);

        // Requests the first page with the current filters; unlike pullDownRefresh it does not set
        // curPage, refreshStatus or isDataLoading, so it depends on their starting values of page
        // 1 and pull-down mode.
        getShopListData();
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Has no work of its own and reports success at once; list data arrives asynchronously
        // through getShopListData, which sets the content state later.
        return LoadingPage.LoadResult.SUCCEED;
    }

    @Override
    protected View createLoadedView() {
        View view = View.inflate(mActivity, R.layout.fragment_shop, null);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open it; only toggle and the explicit close calls move
        // it, which keeps rv_select's adapter and curCon matched to the button that opened it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        fl_title = (FrameLayout) view.findViewById(R.id.fl_title);
        tv_title = (TextView) view.findViewById(R.id.title);
        // Tapping the title closes an open filter drawer before showing the type pop-up, so the
        // two never overlap.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                displaySortPopWin();
            }
        });

        tv_con_area = (TextView) view.findViewById(R.id.tv_con_area);
        tv_con_price = (TextView) view.findViewById(R.id.tv_con_price);
        tv_con_acreage = (TextView) view.findViewById(R.id.tv_con_acreage);


        // Handled by this fragment's onClick, which asks MainActivity to open its left menu.
        view.findViewById(R.id.back_btn).setOnClickListener(this);

        view.findViewById(R.id.rl_con_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening rebuilds the district list with "不限" at position 0 and the
                // application's districts after it, so the first row always clears the area
                // filter; mActivity.app.mAreas must already be loaded.
                curAreaLevel = AREA_LEVEL_ONE;
                rv_select.setAdapter(mAreaAdapter);
                List<Areas1> listArea = new ArrayList<>();
                Areas1 areas1 = new Areas1();
                areas1.cantonCode = "";
                areas1.cantonName = "不限";
                listArea.add(areas1);
                // Adding into a new list keeps the "不限" entry out of the application's own
                // district list.
                listArea.addAll(mActivity.app.mAreas.data);
                mAreaAdapter.setData(listArea);
                toggle();
            }
        });

        price = (RelativeLayout) view.findViewById(R.id.rl_con_price);

        acreage = (RelativeLayout) view.findViewById(R.id.rl_con_acreage);

        // Both result adapters are created here; recycler_view starts on the shop adapter bound to
        // mShopBeanLists, and getNeedResult switches in NeedShopAdapter when a wanted-shop type
        // loads.
        mHouseTHAdapter = new HouseTHAdapter();
        mNeedShopAdapter = new NeedShopAdapter();

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mHouseTHAdapter);
        mHouseTHAdapter.setData(mShopBeanLists);

        // rv_select gets no adapter here; each area or condition button attaches the right one
        // just before opening the drawer.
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
                // A swipe during a running load starts no new request; the spinner it shows is
                // stopped by the running load's result or error callback.
                if (!isDataLoading) {
                    pullDownRefresh();
                }
            }
        });
        // Sets labels and listeners for the initial type 0 and starts a page-one load with empty
        // filters.
        switchType();
        return view;
    }

    /**
     * Rebinds the condition buttons for curType and reloads page one; callers must set curType
     * first, since this method and the request it starts both read it.
     */
    private void switchType() {
        // Picking a type clears price, business, rent range and ordering, since their options
        // differ between types; area and keyword are kept.
        housePrice = new Dict();
        bussiness = new Dict();
        rentPriceRange = new Dict();
        orderBy = new Dict();
        // Rebuilt on every type change; the chosen entry is sent by its dictValue, and
        // getShopListData sends an empty string when that value is "不限".
        bussinesslist = new ArrayList<>();
        Dict dict = new Dict();
        dict.dictCode = "";
        dict.dictValue = "不限";
        bussinesslist.add(dict);
        bussinesslist.addAll(SharedPref.getSuitBussinessDict(mActivity));
        // Only filter fields and curType are read by the request, so starting it before the
        // listeners are rebound does not change what is sent.
        pullDownRefresh();

        // Type 0 gets rent and sort, 1 sale price and sort, 2 business type and sort, 3 rent and
        // business type, 4 price and business type; each listener sets curCon, attaches
        // mConAdapter, loads its options and toggles the drawer.
        switch (curType) {
            case 0:
                tv_con_price.setText("租金");
                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curCon = CON_RENT_PRICE;
                        rv_select.setAdapter(mConAdapter);
                        // Rent ranges come from the application's dictionary data, which must
                        // already be loaded when the button is tapped.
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
                        // Sorting options come from Constants.getOrderBy, the same source for
                        // types 0, 1 and 2.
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
                        // Reads the bussinesslist field at click time, so a list rebuilt by a
                        // later switchType is the one shown.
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

    /**
     * True whenever the shop list exists; the constructor creates it and nothing in this class
     * sets it to null.
     */
    private boolean isFinishData() {
        return mShopBeanLists != null;
    }

    /**
     * A tap while the drawer is already open closes it instead of reopening it, although the
     * button has already put new options into the adapter.
     */
    private void toggle() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Closes only when open, so it is harmless to call before showing the title pop-up.
     */
    private void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Starts a replacing load from page 1; used for every filter or type change and for swipe
     * refresh.
     */
    private void pullDownRefresh() {
        curPage = PAGE_DEFAULT;
        refreshStatus = PULL_DOWN_REFRESH;
        isDataLoading = true;
        getShopListData();
    }

    /**
     * Starts an appending load of the next page; the list adapters call it only when isDataLoading
     * is false and more rows remain.
     */
    private void pullUpRefresh() {
        curPage++;
        refreshStatus = PULL_UP_REFRESH;
        isDataLoading = true;
        getShopListData();
    }

    private void getShopListData() {
        // Types 0–2 are offered shops posted with the full filter set, and types 3–4 are wanted
        // shops sent to a second endpoint with fewer parameters.
        if (curType == 0 || curType == 1 || curType == 2) {
            // All values travel as strings, for example type 2, page 1 and size 15 become "2", "1"
            // and "15"; a "不限" business choice is sent as an empty string.
            VolleyManager.getInstance(mActivity).addToRequestQueue(
                    new RequestC<ShopListData>(
                            mActivity,
                            RequestC.Method.POST,
                            "https://api.listing-service.example/app/agent/shop/list",
                            ShopListData.class,
                            new OnResultListener<ShopListData>() {
                                @Override
                                public void onResult(ShopListData response) {
                                    getResult(response);
                                }

                                @Override
                                public void onResultError(String msg, int code) {
                                    // Both failure paths stop the spinner, release the loading
                                    // guard so the user can retry, and put the content view into
                                    // its error state.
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
                                    curType + "",
                                    preData.cantonCode,
                                    preSubData.markId,
                                    housePrice.dictCode,
                                    rentPriceRange.dictCode,
                                    mKeyWords,
                                    orderBy.dictCode,
                                    bussiness.dictValue.equals("不限")?"":bussiness.dictValue,
                                    curPage + "",
                                    PAGE_SIZE_DEFAULT + ""
                            )
                    )
            );
        } else {
            // The wanted-shop endpoint takes one price value: the rent range for type 3 and the
            // sale price for type 4; switchType has already cleared whichever of the two does not
            // belong to the type.
            String price;
            if (curType == 3) {
                price = rentPriceRange.dictCode;
            } else {
                price = housePrice.dictCode;
            }
            // Unlike the offered-shop request, no sort value or separate rent parameter is sent,
            // and curType comes after the keyword in the parameter order.
            VolleyManager.getInstance(mActivity).addToRequestQueue(
                    new RequestC<NeedShopListData>(
                            mActivity,
                            RequestC.Method.POST,
                            "https://api.listing-service.example/app/agent/magdebrug/listMagdebrugInfo",
                            NeedShopListData.class,
                            new OnResultListener<NeedShopListData>() {
                                @Override
                                public void onResult(NeedShopListData response) {
                                    getNeedResult(response);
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
                            ApiData.NeedShopList.setParams(
                                    preData.cantonCode,
                                    preSubData.markId,
                                    price,
                                    bussiness.dictValue.equals("不限") ? "" : bussiness.dictValue,
                                    mKeyWords,
                                    curType + "",
                                    curPage + "",
                                    PAGE_SIZE_DEFAULT + ""
                            )
                    )
            );
        }
    }

    /**
     * Applies a wanted-shop page to mNeedShopBeanLists and the list view; it mirrors getResult for
     * the other list.
     */
    private void getNeedResult(NeedShopListData response) {
        // The spinner is stopped before the response is checked, so a null or empty response still
        // ends the refresh animation.
        if (srfl != null) {
            srfl.setRefreshing(false);
        }
        // With a null response or missing data, the list and content state stay as they were, but
        // isDataLoading is still cleared below so another load can start.
        if (response != null && response.data != null && response.data.size() >= 0) {
            total = response.totalCount;

            if (refreshStatus == PULL_DOWN_REFRESH) {
                mNeedShopBeanLists.clear();
                mNeedShopBeanLists.addAll(response.data);
                if (mNeedShopAdapter != null) {
                    // Page one re-attaches NeedShopAdapter, because recycler_view may still show
                    // HouseTHAdapter after a switch from an offered type; clear plus addAll keeps
                    // the same list object the adapter holds.
                    recycler_view.setAdapter(mNeedShopAdapter);
                    mNeedShopAdapter.setData(mNeedShopBeanLists);
                    mNeedShopAdapter.notifyDataSetChanged();
                }
            } else {
                // Appending only follows a last-row bind of NeedShopAdapter, which is already
                // attached by then.
                mNeedShopBeanLists.addAll(response.data);
                mNeedShopAdapter.notifyDataSetChanged();
            }

            mContentView.setState(LoadingPage.STATE_SUCCEED);
        }
        // Cleared on every path through this method, so the next swipe or last-row bind can load.
        isDataLoading = false;
    }

    /**
     * Applies an offered-shop page to mShopBeanLists the same way getNeedResult handles wanted
     * shops.
     */
    private void getResult(ShopListData response) {
        if (srfl != null) {
            srfl.setRefreshing(false);
        }
        if (response != null && response.data != null && response.data.size() >= 0) {
            total = response.totalCount;

            if (refreshStatus == PULL_DOWN_REFRESH) {
                mShopBeanLists.clear();
                mShopBeanLists.addAll(response.data);
                if (mHouseTHAdapter != null) {
                    // Re-attached on page one because a wanted-shop type may have left
                    // NeedShopAdapter on recycler_view.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * Builds a new pop-up on every call and routes all five entries to this fragment's onClick.
     */
    private void displaySortPopWin() {
        // 创建弹出式菜单对象
        LinearLayout popView = (LinearLayout) View.inflate(getActivity(),
                R.layout.popwin_type, null);// 加载菜单布局文件

        LinearLayout rent = (LinearLayout) popView
                .findViewById(R.id.rent);
        LinearLayout sale = (LinearLayout) popView
                .findViewById(R.id.sale);
        LinearLayout transfer = (LinearLayout) popView
                .findViewById(R.id.transfer);
        LinearLayout need_buy = (LinearLayout) popView
                .findViewById(R.id.need_buy);
        LinearLayout need_rent = (LinearLayout) popView
                .findViewById(R.id.need_rent);

        rent.setOnClickListener(this);
        sale.setOnClickListener(this);
        transfer.setOnClickListener(this);
        need_buy.setOnClickListener(this);
        need_rent.setOnClickListener(this);

        // Width is taken from fl_title when the pop-up is shown, so it matches the title bar laid
        // out at that moment; the last argument makes the window focusable.
        sortPopWin = new PopupWindow(popView, fl_title.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 需要设置一下此参数，点击外边可消失
        sortPopWin.setBackgroundDrawable(new ColorDrawable(
                android.R.color.transparent));
        // Anchored directly below the title text that was tapped.
        sortPopWin.showAsDropDown(tv_title);
    }

    /**
     * @return 返回 true 表示有缩放弹出窗口，并已经关闭缩放窗口
     * @category 关闭缩放弹出窗口
     */
    private boolean closeZoomPopWin() {
        if (sortPopWin != null && sortPopWin.isShowing()) {
            sortPopWin.dismiss();
            // The reference is cleared after dismissing, so the next display builds a fresh
            // window; the method returns false when no pop-up is showing.
            sortPopWin = null;
            return true;
        }
        return false;
    }

    /**
     * Two-level area picker whose mode comes from the fragment's curAreaLevel; setData only stores
     * the reference, and the level-two switch calls notifyDataSetChanged itself.
     */
    public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

        private List<Areas1> mData;

        private List<Areas2> mSubData;

        public void setData(List<Areas1> data) {
            this.mData = data;
        }

        @Override
        public int getItemCount() {
            // Counts whichever level is showing; mSubData is set only when a district with
            // landmarks is tapped, and that same tap is what moves to level two.
            return curAreaLevel == AREA_LEVEL_ONE ? mData.size() : mSubData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (curAreaLevel == AREA_LEVEL_ONE) {
                final Areas1 curItem = mData.get(position);

                holder.pb.setText(curItem.cantonName);
                holder.pb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A district with landmarks drills down in place: it is held in
                        // tempPreData, its landmarks are shown, the drawer stays open and no
                        // request is made.
                        if (curItem.landMark != null && curItem.landMark.size() > 0) {
                            tempPreData = curItem;
                            mSubData = curItem.landMark;
                            curAreaLevel = AREA_LEVEL_TWO;
                            notifyDataSetChanged();
                        } else {
                            // Choosing "不限" resets both current and pending area choices to empty
                            // objects, clearing the area filter; any other area without landmarks
                            // becomes the area filter, with no landmark.
                            if ("不限".equals(curItem.cantonName)) {
                                preData = new Areas1();
                                preSubData = new Areas2();
                                tempPreData = new Areas1();
                                tempPreSubData = new Areas2();
                                // The cleared area filter is shown with this fixed label instead
                                // of the "不限" text.
                                tv_con_area.setText("全成都");
                            } else {
                                preData = curItem;
                                preSubData = new Areas2();
                                tv_con_area.setText(curItem.cantonName);
                            }
                            // A district without landmarks, or "不限", ends the pick: the drawer
                            // closes and page one reloads.
                            mDrawerLayout.closeDrawer(GravityCompat.END);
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
                        // A landmark applies both levels together. For example, tapping district A
                        // and then landmark B sets preData to A and preSubData to B, and the label
                        // shows B's name.
                        preSubData = curItem;
                        preData = tempPreData;
                        tv_con_area.setText(preSubData.markName);
                        mDrawerLayout.closeDrawer(GravityCompat.END);
                        pullDownRefresh();
                    }
                });
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent, the same as in the other adapters.
            View v = View.inflate(mActivity, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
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
     * Single option list for whichever condition curCon names; setData stores the reference
     * without notifying, and the button attaches the adapter just before.
     */
    public class ConAdapter extends RecyclerView.Adapter<ConAdapter.ViewHolder> {

        private List<Dict> mData;

        public void setData(List<Dict> data) {
            this.mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Dict item = mData.get(position);

            holder.pb.setText(item.dictValue);
            holder.pb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // curCon picks the filter field, and the label goes to the button that opened
                    // the drawer.
                    switch (curCon) {
                        case CON_SALE_PRICE:
                            housePrice = item;
                            tv_con_price.setText(item.dictValue);
                            break;
                        case CON_BUSSINESS:
                            bussiness = item;
                            // Business type is on the first button for type 2 and on the second
                            // button for types 3 and 4, so the label follows that placement.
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
                    }
                    // Every pick, including "不限", closes the drawer and reloads from page one.
                    mDrawerLayout.closeDrawer(GravityCompat.END);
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

            public TextView pb;

            public ViewHolder(View root) {
                super(root);

                pb = (TextView) root.findViewById(R.id.paper_button);
            }
        }
    }

    /**
     * Rows for offered shops (types 0–2); the price and transfer-fee columns change with curType.
     */
    public class HouseTHAdapter extends RecyclerView.Adapter<HouseTHAdapter.ViewHolder> {

        private List<ShopBean> mData;

        public void setData(List<ShopBean> data) {
            this.mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binding the last row loads the next page while the server total exceeds the rows
            // held. For example, with total 40 the binds at positions 14 and 29 request pages 2
            // and 3, and at 40 rows nothing more is requested.
            if (position == getItemCount() - 1) {
                if (total > mData.size() && !isDataLoading) {
                    pullUpRefresh();
                }
            }
            final ShopBean item = mData.get(position);

            ImageLoadUtil.getInstance().load(
                    item.indexPicUrl,
                    holder.iv_img,
                    R.drawable.list_default_img
            );

            holder.tv_name.setText(item.title);
            // Shows the update time, and falls back to the creation time when the update time is
            // null or empty.
            if (item.updateDate != null && !"".equals(item.updateDate)) {
                holder.tv_time.setText(DateUtils.formatString(item.updateDate));
            } else {
                holder.tv_time.setText(DateUtils.formatString(item.createDate));
            }
            holder.tv_flag.setText("面积:" + item.area + "平米");

            // The sale type shows the raw sale price plus 万元, for example "120.5" becomes
            // "120.5万元", while "0.5" truncates to 0 and shows 售价面议; other types show rent
            // truncated, so "3500.8" becomes "3500元/月".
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

            // The transfer fee appears only for type 2 and is hidden explicitly otherwise, because
            // a recycled holder may still be visible from a type 2 bind.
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

            // Opens the detail screen with the item's id, creator and status, a detail page
            // address built from the id, and false for the first flag, where wanted shops pass
            // true.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopDetailActivity.startAction(mActivity, item.id, item.creatorId, item.status, "https://172.28.1.103:8080/wap/shop/detail/" + item.id + "?client=agent", false, false);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.fragment_th_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * Caches the row's child views once per holder so binding does no lookups.
         */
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
     * Rows for wanted shops (types 3–4); the last-row paging rule is the same as HouseTHAdapter's.
     */
    public class NeedShopAdapter extends RecyclerView.Adapter<NeedShopAdapter.ViewHolder> {

        private List<NeedShopBean> mData;

        public void setData(List<NeedShopBean> data) {
            this.mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Same paging check as HouseTHAdapter: a next page is requested only while total
            // exceeds the rows held and no load is running.
            if (position == getItemCount() - 1) {
                if (total > mData.size() && !isDataLoading) {
                    pullUpRefresh();
                }
            }
            final NeedShopBean item = mData.get(position);

            holder.tv_name.setText(item.title);
            if (item.updateTime != null && !"".equals(item.updateTime)) {
                holder.tv_time.setText(DateUtils.formatString(item.updateTime));
            } else {
                holder.tv_time.setText(DateUtils.formatString(item.createTime));
            }
            // Area is formatted by Utils.transAllArea when present; otherwise the text is cleared
            // explicitly so a recycled row shows no stale value.
            if (item.area != null && !"".equals(item.area)) {
                holder.tv_size.setText("面积:" + Utils.transAllArea(item.area));
            } else {
                holder.tv_size.setText("");
            }
            holder.tv_area.setText(item.areaName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same detail screen as offered shops, but with a wanted-shop page
                    // address built from the id and true for the first flag.
                    ShopDetailActivity.startAction(mActivity, item.id, item.creatorId, item.status, "https://172.28.1.103:8080/wap/magdebrug/detail/forapp?magId=" + item.id, true, false);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mActivity, R.layout.fragment_need_shop_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * Holds the four text views of a wanted-shop row, looked up once when the holder is
         * created.
         */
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
