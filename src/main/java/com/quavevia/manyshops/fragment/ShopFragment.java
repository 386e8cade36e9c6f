/*
 * Shows a paged, filterable list of shop listings in five modes selected by curType (0–4), with a
 * right-hand drawer for filter choices and a popup under the title for switching mode. Modes 0–2
 * post to one list endpoint and fill mShopBeanLists, shown by HouseTHAdapter; modes 3–4 post to
 * another and fill mNeedShopBeanLists, shown by NeedShopAdapter. Filter choices live in shared
 * fields that getShopListData reads on each request; AreaAdapter and ConAdapter write those
 * fields, then call pullDownRefresh. Paging works by replacing on page 1 and appending when the
 * last row is bound, with isDataLoading keeping requests from overlapping.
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
import android.view.View.OnClickListener;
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

public class ShopFragment extends BaseFragment {

	private static final String TAG = "HouseTwoHandFragment";

	/**
	 * Rows asked for per request; also sent to the server as the page-size parameter.
	 */
	private static final int PAGE_SIZE_DEFAULT = 15;

	private static final int PAGE_DEFAULT = 1;

	/**
	 * These lists are handed by reference to the adapters through setData, so clearing or adding
	 * here is what the adapters show after notifyDataSetChanged.
	 */
	public ArrayList<NeedShopBean> mNeedShopBeanLists;
	public ArrayList<ShopBean> mShopBeanLists;

	private MainActivity activity;

	private RecyclerView rv_select, recycler_view;

	private TextView tv_title;

	private FrameLayout fl_title;

	private TextView tv_con_area, tv_con_price, tv_con_acreage;

	private RelativeLayout acreage, price;

	/**
	 * Which level AreaAdapter shows: the district list (mData) or the landmarks of one district
	 * (mSubData). Opening the area filter always resets it to level one.
	 */
	public int curAreaLevel = AREA_LEVEL_ONE;

	public static final int AREA_LEVEL_ONE = 1;

	public static final int AREA_LEVEL_TWO = 2;

	private PopupWindow sortPopWin;

	/**
	 * Committed area choice; its cantonCode, and preSubData's markId, go into every request.
	 */
	private Areas1 preData;

	private Areas2 preSubData;

	/**
	 * District whose landmarks are on screen but not yet chosen; copied into preData only when a
	 * landmark is tapped.
	 */
	private Areas1 tempPreData;

	private Areas2 tempPreSubData;

	/**
	 * One-based page number; pullDownRefresh resets it to 1 and pullUpRefresh adds 1 before
	 * sending.
	 */
	private int curPage = PAGE_DEFAULT;

	/**
	 * Tells the result handlers whether to replace the list (pull down) or append to it (pull up).
	 */
	public int refreshStatus = PULL_DOWN_REFRESH;

	public static final int PULL_DOWN_REFRESH = 1;

	public static final int PULL_UP_REFRESH = 2;

	/**
	 * Set before each request and cleared in every callback; while true, swipe refresh and
	 * bind-triggered paging do nothing.
	 */
	private boolean isDataLoading = false;

	/**
	 * Dict filters start as empty objects; requests send their dictCode, except bussiness, whose
	 * dictValue is sent with "不限" mapped to an empty string.
	 */
	private Dict housePrice, bussiness, rentPriceRange, orderBy;

	/**
	 * totalCount from the last successful response; the adapters compare it with the loaded row
	 * count to decide whether another page exists.
	 */
	private int total;

	private String mKeyWords = "";

	/**
	 * Listing mode picked from the title popup; it chooses the endpoint, the adapter, the filter
	 * buttons and how prices are shown.
	 */
	private int curType = 0;

	private HouseTHAdapter mHouseTHAdapter;

	private NeedShopAdapter mNeedShopAdapter;

	private ConAdapter mConAdapter;

	private AreaAdapter mAreaAdapter;

	private DrawerLayout mDrawerLayout;

	private SwipeRefreshLayout srfl;

	/**
	 * A "不限" entry with an empty code, followed by the dictionary from SharedPref; rebuilt on
	 * every switchType.
	 */
	private List<Dict> bussinesslist;

	/**
	 * Tags stored in curCon when a filter button opens the drawer, so ConAdapter knows which field
	 * a tapped entry belongs to.
	 */
	private static final int CON_SALE_PRICE = 4098;

	private static final int CON_BUSSINESS = 4099;

	private static final int CON_RENT_PRICE = 4100;

	private static final int CON_ORDER_BY = 4101;

	private int curCon;

	/**
	 * Every filter starts as an empty object rather than null, because the request parameters read
	 * their fields directly; the system re-creates the fragment with this constructor.
	 */
	public ShopFragment() {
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
	 * The cast to MainActivity throws ClassCastException if any other BaseActivity is passed.
	 */
	public ShopFragment(BaseActivity activity) {
		this();
		mActivity = activity;
		this.activity = (MainActivity) activity;
	}

	/**
	 * Turns on the options menu and asks for the first page under the current filters.
	 */
	@Override
	protected void loadMain() {
		setHasOptionsMenu(true);
		getShopListData();
	}

	/**
	 * Reports success at once; the list callbacks later set the page to succeeded or error.
	 */
	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.SUCCEED;
	}

	/**
	 * Builds the drawer, the title popup trigger, the area button, both lists and swipe refresh,
	 * then calls switchType, which labels the filter buttons for curType and requests page 1.
	 */
	@Override
	protected View createLoadedView() {
		View view = View.inflate(mActivity, R.layout.fragment_shop, null);
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // 设置手势不可开启
		fl_title = (FrameLayout) view.findViewById(R.id.fl_title);
		tv_title = (TextView) view.findViewById(R.id.title);
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeDrawer();
				displaySortPopWin();
			}
		});
		tv_con_area = (TextView) view.findViewById(R.id.tv_con_area);
		tv_con_price = (TextView) view.findViewById(R.id.tv_con_price);
		tv_con_acreage = (TextView) view.findViewById(R.id.tv_con_acreage);
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		// The area list always starts at district level with a "不限" item (empty cantonCode) ahead
		// of the districts from app.mAreas; toggle closes the drawer instead if it is already
		// open.
		view.findViewById(R.id.rl_con_area).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				curAreaLevel = AREA_LEVEL_ONE;
				rv_select.setAdapter(mAreaAdapter);
				List<Areas1> listArea = new ArrayList<Areas1>();
				Areas1 areas1 = new Areas1();
				areas1.cantonCode = "";
				areas1.cantonName = "不限";
				listArea.add(areas1);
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
		// The shop adapter is attached first and bound to the same list the results fill; the
		// result handlers later swap in whichever adapter matches the response.
		recycler_view.setAdapter(mHouseTHAdapter);
		mHouseTHAdapter.setData(mShopBeanLists);
		mAreaAdapter = new AreaAdapter();
		mConAdapter = new ConAdapter();
		rv_select = (RecyclerView) view.findViewById(R.id.rv_select);
		rv_select.setHasFixedSize(true);
		rv_select.setLayoutManager(new LinearLayoutManager(mActivity));
		rv_select.setItemAnimator(new DefaultItemAnimator());
		srfl = (SwipeRefreshLayout) view.findViewById(R.id.srfl);
		srfl.setColorSchemeColors(mActivity.getColors(R.color.orange));
		// A swipe during a load starts no second request.
		srfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isDataLoading) {
					pullDownRefresh();
				}
			}
		});
		switchType();
		return view;
	}

	/**
	 * Clears the four Dict filters but keeps the area and keyword, rebuilds bussinesslist,
	 * requests page 1 for the new mode, then relabels and rewires the two filter buttons.
	 */
	private void switchType() {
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
		pullDownRefresh();
		// Button mapping: 0 is rent range and sort order, 1 is sale price and sort order, 2 is
		// business type and sort order, 3 is rent range and business type, 4 is sale price and
		// business type. A value outside 0–4 keeps the old listeners.
		switch (curType) {
		case 0:
			tv_con_price.setText("租金");
			price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					curCon = CON_RENT_PRICE;
					rv_select.setAdapter(mConAdapter);
					mConAdapter.setData(mActivity.app.mDicts.data.rentPriceRange);
					toggle();
				}
			});
			tv_con_acreage.setText("排序");
			acreage.setOnClickListener(new OnClickListener() {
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
			price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					curCon = CON_SALE_PRICE;
					rv_select.setAdapter(mConAdapter);
					mConAdapter.setData(mActivity.app.mDicts.data.sellPriceRange);
					toggle();
				}
			});
			tv_con_acreage.setText("排序");
			acreage.setOnClickListener(new OnClickListener() {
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
			price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					curCon = CON_BUSSINESS;
					rv_select.setAdapter(mConAdapter);
					mConAdapter.setData(bussinesslist);
					toggle();
				}
			});
			tv_con_acreage.setText("排序");
			acreage.setOnClickListener(new OnClickListener() {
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
			price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					curCon = CON_RENT_PRICE;
					rv_select.setAdapter(mConAdapter);
					mConAdapter.setData(mActivity.app.mDicts.data.rentPriceRange);
					toggle();
				}
			});
			tv_con_acreage.setText("业态");
			acreage.setOnClickListener(new OnClickListener() {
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
			price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					curCon = CON_SALE_PRICE;
					rv_select.setAdapter(mConAdapter);
					mConAdapter.setData(mActivity.app.mDicts.data.sellPriceRange);
					toggle();
				}
			});
			tv_con_acreage.setText("业态");
			acreage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					curCon = CON_BUSSINESS;
					rv_select.setAdapter(mConAdapter);
					mConAdapter.setData(bussinesslist);
					toggle();
				}
			});
		}
	}

	private boolean isFinishData() {
		return mShopBeanLists != null;
	}

	/**
	 * Opens the end-side drawer, or closes it if it is already open, so tapping the same filter
	 * button twice dismisses it.
	 */
	private void toggle() {
		if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawer(Gravity.END);
		} else {
			mDrawerLayout.openDrawer(Gravity.END);
		}
	}

	private void closeDrawer() {
		if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawer(Gravity.END);
		}
	}

	/**
	 * Restarts at page 1 in replace mode; every filter change and mode switch goes through here.
	 */
	private void pullDownRefresh() {
		curPage = PAGE_DEFAULT;
		refreshStatus = PULL_DOWN_REFRESH;
		isDataLoading = true;
		getShopListData();
	}

	/**
	 * Asks for the next page in append mode; only the adapters call this, from onBindViewHolder.
	 */
	private void pullUpRefresh() {
		curPage += 1;
		refreshStatus = PULL_UP_REFRESH;
		isDataLoading = true;
		getShopListData();
	}

	/**
	 * Modes 0–2 use the shop list endpoint and getResult; modes 3–4 use the wanted-shop endpoint
	 * and getNeedResult. Parameters are read from the filter fields when the request is built, so
	 * a later filter change affects only later requests.
	 */
	private void getShopListData() {
		if (curType == 0 || curType == 1 || curType == 2) {
			VolleyManager.getInstance(mActivity).addToRequestQueue(
					new RequestC<ShopListData>(mActivity, Request.Method.POST, "https://api.shops.example/app/agent/shop/list", ShopListData.class, new OnResultListener<ShopListData>() {
						@Override
						public void onResult(ShopListData response) {
							getResult(response);
						}

						@Override
						public void onResultError(String msg, int code) {
							if (srfl != null) {
								srfl.setRefreshing(false);
							}
							isDataLoading = false;
							// The error state is set on every failure, and the loading flag is cleared so
							// the user can retry.
							mContentView.setState(LoadingPage.STATE_ERROR);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (srfl != null) {
								srfl.setRefreshing(false);
							}
							isDataLoading = false;
							mContentView.setState(LoadingPage.STATE_ERROR);
						}
					}, ApiData.ShopList.setParams(String.valueOf(curType), preData.cantonCode, preSubData.markId, housePrice.dictCode, rentPriceRange.dictCode, mKeyWords,
							orderBy.dictCode, bussiness.dictValue.equals("不限") ? "" : bussiness.dictValue, String.valueOf(curPage), String.valueOf(PAGE_SIZE_DEFAULT))));
		} else {
			VolleyManager.getInstance(mActivity).addToRequestQueue(
					new RequestC<NeedShopListData>(mActivity, Request.Method.POST, "https://api.shops.example/app/agent/magdebrug/listMagdebrugInfo", NeedShopListData.class, new OnResultListener<NeedShopListData>() {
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
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (srfl != null) {
								srfl.setRefreshing(false);
							}
							isDataLoading = false;
							mContentView.setState(LoadingPage.STATE_ERROR);
						}
					}, ApiData.NeedShopList.setParams(preData.cantonCode, preSubData.markId, curType == 3 ? rentPriceRange.dictCode : housePrice.dictCode, bussiness.dictValue.equals("不限") ? "" : bussiness.dictValue, mKeyWords, String.valueOf(curType),
							String.valueOf(curPage), String.valueOf(PAGE_SIZE_DEFAULT))));
		}
	}

	/**
	 * Stops the spinner, then on a non-null body stores the total and either replaces the list
	 * (attaching NeedShopAdapter to the shared RecyclerView) or appends to it. With a null body
	 * only the spinner and loading flag are reset, and the page state stays as it was.
	 */
	private void getNeedResult(NeedShopListData response) {
		if (srfl != null) {
			srfl.setRefreshing(false);
		}
		if (response != null && response.data != null && response.data.size() >= 0) {
			total = response.totalCount;
			if (refreshStatus == PULL_DOWN_REFRESH) {
				mNeedShopBeanLists.clear();
				mNeedShopBeanLists.addAll(response.data);
				if (mNeedShopAdapter != null) {
					recycler_view.setAdapter(mNeedShopAdapter);
					mNeedShopAdapter.setData(mNeedShopBeanLists);
					mNeedShopAdapter.notifyDataSetChanged();
				}
			} else {
				mNeedShopBeanLists.addAll(response.data);
				mNeedShopAdapter.notifyDataSetChanged();
			}
			mContentView.setState(LoadingPage.STATE_SUCCEED);
		}
		isDataLoading = false;
	}

	/**
	 * Same flow as getNeedResult for modes 0–2, reattaching HouseTHAdapter on page 1 so the view
	 * returns to shop rows after a mode switch.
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
	 * back_btn opens the left menu; each popup row sets the title and curType, reloads via
	 * switchType and dismisses the popup.
	 */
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
	 * A new popup is built on each tap, as wide as the title bar and focusable; the transparent
	 * background lets a touch outside dismiss it.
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
		sortPopWin = new PopupWindow(pw, fl_title.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		sortPopWin.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		sortPopWin.showAsDropDown(tv_title);
	}

	/**
	 * Returns true only when it actually dismissed a showing popup; the reference is dropped so
	 * the next tap builds a new one.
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
	 * Rows for modes 0–2. mData must be set through setData before the list is measured, since
	 * getItemCount reads it directly.
	 */
	public class HouseTHAdapter extends RecyclerView.Adapter<HouseTHAdapter.ViewHolder> {
		private List<ShopBean> mData;

		public void setData(List<ShopBean> data) {
			mData = data;
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Endless scroll: binding the last row requests the next page when more exist.
			// Example: total 40, pages of 15, two pages loaded (30 rows); binding row 29 calls
			// pullUpRefresh, curPage becomes 3 and the last 10 rows are appended.
			if (position == getItemCount() - 1 && total > mData.size() && !isDataLoading) {
				pullUpRefresh();
			}
			final ShopBean item = mData.get(position);
			ImageLoadUtil.getInstance().load(item.indexPicUrl, holder.iv_img, R.drawable.list_default_img);
			holder.tv_name.setText(item.title);
			// Shows the update date when present, otherwise the creation date.
			if (item.updateDate != null && !"".equals(item.updateDate)) {
				holder.tv_time.setText(DateUtils.formatString(item.updateDate));
			} else {
				holder.tv_time.setText(DateUtils.formatString(item.createDate));
			}
			holder.tv_flag.setText("面积:" + item.area + "平米");
			// Mode 1 shows the sale price string as sent, in 万元; other modes show rent truncated
			// to whole units, e.g. "3500.8" becomes "3500元/月". Empty or values below 1 show the
			// negotiable text.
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
			// The transfer-fee line appears only in mode 2 and is hidden again on recycled rows
			// for other modes.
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
			// Opens the detail screen with the item's id, creator and status, and a page address
			// built from the id.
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
		 * Looks up the row's child views once per inflated row so rebinding skips findViewById.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView iv_img;
			public TextView tv_name, tv_flag, tv_time, tv_price, tv_transferFee;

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
	 * Rows for modes 3–4, with the same last-row paging rule as HouseTHAdapter but no image or
	 * price.
	 */
	public class NeedShopAdapter extends RecyclerView.Adapter<NeedShopAdapter.ViewHolder> {
		private List<NeedShopBean> mData;

		public void setData(List<NeedShopBean> data) {
			mData = data;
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
			if (item.updateTime != null && !"".equals(item.updateTime)) {
				holder.tv_time.setText(DateUtils.formatString(item.updateTime));
			} else {
				holder.tv_time.setText(DateUtils.formatString(item.createTime));
			}
			// Clears the size text when area is empty so a recycled row does not keep the previous
			// item's value.
			if (item.area != null && !"".equals(item.area)) {
				holder.tv_size.setText("面积:" + Utils.transAllArea(item.area));
			} else {
				holder.tv_size.setText("");
			}
			holder.tv_area.setText(item.areaName);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes true for the first flag, unlike shop rows, and builds the page
					// address from the id as a query parameter.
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

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView tv_name, tv_area, tv_time, tv_size;

			public ViewHolder(View root) {
				super(root);
				tv_name = (TextView) root.findViewById(R.id.tv_name);
				tv_area = (TextView) root.findViewById(R.id.tv_area);
				tv_time = (TextView) root.findViewById(R.id.tv_time);
				tv_size = (TextView) root.findViewById(R.id.tv_size);
			}
		}
	}

	/**
	 * Two-level picker backed by one list: getItemCount and onBindViewHolder read mData or
	 * mSubData depending on curAreaLevel.
	 */
	public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {
		private List<Areas1> mData;
		private List<Areas2> mSubData;

		public void setData(List<Areas1> data) {
			mData = data;
		}

		@Override
		public int getItemCount() {
			return curAreaLevel == AREA_LEVEL_ONE ? mData.size() : mSubData.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (curAreaLevel == AREA_LEVEL_ONE) {
				final Areas1 curItem = mData.get(position);
				holder.pb.setText(curItem.cantonName);
				holder.pb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A district without landmarks is chosen at once. "不限" resets all four
						// area objects and shows "全成都"; any other district becomes preData with
						// the landmark cleared. Either way the drawer closes and page 1 is
						// reloaded.
						if (curItem.landMark == null || curItem.landMark.size() <= 0) {
							if ("不限".equals(curItem.cantonName)) {
								preData = new Areas1();
								preSubData = new Areas2();
								tempPreData = new Areas1();
								tempPreSubData = new Areas2();
								tv_con_area.setText("全成都");
							} else {
								preData = curItem;
								preSubData = new Areas2();
								tv_con_area.setText(curItem.cantonName);
							}
							mDrawerLayout.closeDrawer(Gravity.END);
							pullDownRefresh();
						} else {
							tempPreData = curItem;
							mSubData = curItem.landMark;
							curAreaLevel = AREA_LEVEL_TWO;
							notifyDataSetChanged();
						}
					}
				});
			} else {
				final Areas2 curItem = mSubData.get(position);
				holder.pb.setText(curItem.markName);
				holder.pb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a landmark commits both it and the district held in tempPreData,
						// then reloads page 1.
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
	 * One list serves all four Dict filters; curCon, set by the button that opened the drawer,
	 * decides which field a tapped entry goes into.
	 */
	public class ConAdapter extends RecyclerView.Adapter<ConAdapter.ViewHolder> {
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
			holder.pb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (curCon) {
					case CON_SALE_PRICE:
						housePrice = item;
						tv_con_price.setText(item.dictValue);
						break;
					case CON_BUSSINESS:
						bussiness = item;
						// Business type sits on the first button in mode 2 and on the second in
						// modes 3–4, matching switchType's mapping.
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
					// Any pick closes the drawer and reloads from page 1 with the new filter.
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
			public TextView pb;

			public ViewHolder(View root) {
				super(root);
				pb = (TextView) root.findViewById(R.id.paper_button);
			}
		}
	}
}
