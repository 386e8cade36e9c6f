/*
 * Shows a paged, pull-to-refresh list of orders from the agent order-list endpoint and lets the
 * user claim an order by tapping its icon. createLoadedView builds the RecyclerView and swipe
 * layout around mOrderBeanLists, which the adapter reads directly. loadMain fetches the current
 * page, a swipe reloads page 1, and binding the last row while more remain fetches the next page.
 * getResult replaces or appends according to refreshStatus, and swipe or scroll requests are
 * skipped while isDataLoading is set. A successful claim, or one failing with code -14, removes
 * that order from the shared list.
 */
package com.quavevia.manyshops.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.order.MyOrderActivity;
import com.quavevia.manyshops.activity.order.RushOrderSuccessActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.data.Constants;
import com.quavevia.manyshops.model.OrderData;
import com.quavevia.manyshops.model.OrderDetailData;
import com.quavevia.manyshops.model.bean.OrderBean;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.view.LoadingPage;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class RushOrderFragment extends BaseFragment {
	private LinearLayout no_info;
	private RecyclerView recycler_view;
	private SwipeRefreshLayout srfl;
	/**
	 * Page number sent with each list request. It starts at 1, pullDownRefresh resets it and
	 * pullUpRefresh increments it before requesting.
	 */
	private int curPage = PAGE_DEFAULT;
	/**
	 * The adapter holds this same instance through setData, so the list must be changed in place
	 * (clear, addAll, remove) and followed by notifyDataSetChanged. Reassigning it would leave the
	 * adapter showing the old list.
	 */
	public ArrayList<OrderBean> mOrderBeanLists;
	private static final int PAGE_DEFAULT = 1;
	private static final int PAGE_SIZE_DEFAULT = 15;
	/**
	 * totalCount from the last successful response. It stays 0 until then, so onBindViewHolder
	 * cannot start paging before the first page arrives.
	 */
	private int total;
	/**
	 * Tells getResult whether to replace the list (PULL_DOWN_REFRESH) or append to it
	 * (PULL_UP_REFRESH). The initial value makes the first load from loadMain replace.
	 */
	public int refreshStatus = PULL_DOWN_REFRESH;
	public static final int PULL_DOWN_REFRESH = 1;
	public static final int PULL_UP_REFRESH = 2;
	private OrderAdapter adapter;
	/**
	 * Set by both pull methods and cleared in every callback of getOrderData, so at most one
	 * swipe- or scroll-started list request is pending.
	 */
	private boolean isDataLoading = false;

	private MainActivity activity;

	// Used when the system re-creates the fragment; mActivity then comes in onAttach.
	public RushOrderFragment() {
		this(null);
	}

	public RushOrderFragment(BaseActivity activity) {
		super(activity);
		// Casting null yields null, so the no-argument constructor passes through here without
		// error.
		this.activity = (MainActivity) activity;
		// Created once per fragment so its identity stays stable for the adapter across view
		// re-creation.
		mOrderBeanLists = new ArrayList<OrderBean>();
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return null;
	}

	@Override
	protected View createLoadedView() {
		View view = View.inflate(mActivity, R.layout.fragment_rush_order, null);

		setTitleText(view, "", R.drawable.nav_user, "我的订单");
		no_info = (LinearLayout) view.findViewById(R.id.no_info);
		recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
		recycler_view.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		recycler_view.setLayoutManager(layoutManager);

		recycler_view.setItemAnimator(new DefaultItemAnimator());

		adapter = new OrderAdapter();
		recycler_view.setAdapter(adapter);
		// setData stores the reference, not a copy, so later changes to mOrderBeanLists reach the
		// adapter.
		adapter.setData(mOrderBeanLists);

		srfl = (SwipeRefreshLayout) view.findViewById(R.id.srfl);
		srfl.setColorSchemeColors(mActivity.getColors(R.color.orange));
		// A swipe made during a pending load is ignored, but the spinner is still hidden when that
		// load ends, because getResult and both error callbacks call setRefreshing(false).
		srfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!isDataLoading) {
					pullDownRefresh();
				}
			}
		});

		return view;
	}

	@Override
	public void onClick(View v) {
		// back_btn opens the drawer through MainActivity's static method, and right_btn opens the
		// order history screen.
		switch (v.getId()) {
		case R.id.back_btn:
			MainActivity.openLeft();
			break;

		case R.id.right_btn:
			MyOrderActivity.startAction(getActivity());
			break;

		}

	}

	/**
	 * Requests with whatever curPage and refreshStatus currently hold, without setting
	 * isDataLoading.
	 */
	@Override
	protected void loadMain() {
		getOrderData();
	}

	/**
	 * Returns true whenever the list exists, which it does from the constructor on, so it does not
	 * depend on how many items were loaded.
	 */
	private boolean isFinishData() {
		if (mOrderBeanLists != null) {
			return true;
		}
		return false;
	}

	private void pullDownRefresh() {
		curPage = PAGE_DEFAULT;
		refreshStatus = PULL_DOWN_REFRESH;
		isDataLoading = true;
		getOrderData();
	}

	/**
	 * Increments first, so a fragment showing page 2 requests page 3 and getResult appends it.
	 */
	private void pullUpRefresh() {
		++curPage;
		refreshStatus = PULL_UP_REFRESH;
		isDataLoading = true;
		getOrderData();
	}

	private void getOrderData() {
		// Posts the list request with an empty first parameter, the page and the page size as
		// strings, for example "3" and "15" for the third page.
		VolleyManager.getInstance(mActivity)
				.addToRequestQueue(
						new RequestC(mActivity, Method.POST,
								"https://api.shops.example/app/agent/order/list", OrderData.class,
								new OnResultListener<OrderData>() {

									@Override
									public void onResult(OrderData response) {
										getResult(response);
									}

									@Override
									public void onResultError(String msg,
											int errorCode) {
										// srfl is only assigned in createLoadedView, hence the
										// null guard. Both failure paths switch the loading page
										// to its error state.
										if (srfl != null) {
											srfl.setRefreshing(false);
										}
										isDataLoading = false;
										mContentView.setState(LoadingPage.STATE_ERROR);
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										if (srfl != null) {
											srfl.setRefreshing(false);
										}
										isDataLoading = false;
										mContentView.setState(LoadingPage.STATE_ERROR);
									}
								} ,ApiData.OnlineOrder.setParams("", curPage + "", PAGE_SIZE_DEFAULT + "")));

	}

	private void getResult(OrderData response) {

		if (srfl != null) {
			srfl.setRefreshing(false);
		}
		// The size check passes for any non-null list, including an empty one, so an empty first
		// page still clears the list on pull-down.
		if (response != null && response.data != null
				&& response.data.size() >= 0) {
			total = response.totalCount;
			if (refreshStatus == PULL_DOWN_REFRESH) {
				mOrderBeanLists.clear();
				mOrderBeanLists.addAll(response.data);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				mOrderBeanLists.addAll(response.data);
				// No null guard is needed here: pull-up is only started from the adapter's
				// onBindViewHolder, so the adapter exists.
				adapter.notifyDataSetChanged();
			}
			if (isFinishData()) {
				mContentView.setState(LoadingPage.STATE_SUCCEED);
			}
		}
		// Cleared even when the response is null, so the next swipe or scroll can retry.
		isDataLoading = false;
	}

	/**
	 * Inner class reading the fragment's total, isDataLoading and mActivity, and starting pull-up
	 * paging from binding.
	 */
	public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

		private List<OrderBean> mData;

		public OrderAdapter() {
		}
		public class ViewHolder extends RecyclerView.ViewHolder {

			public TextView tv_name;
			public TextView tv_money;
			public TextView tv_size;
			public TextView tv_area;
			public TextView tv_bussiness;
			public TextView tv_type;
			public ImageView iv_rush;
			public TextView tv_order_service_type;

			public ViewHolder(View root) {
				super(root);

				tv_name = (TextView) root.findViewById(R.id.tv_name);
				tv_money = (TextView) root.findViewById(R.id.tv_money);
				tv_size = (TextView) root.findViewById(R.id.tv_size);
				tv_area = (TextView) root.findViewById(R.id.tv_area);
				tv_bussiness = (TextView) root.findViewById(R.id.tv_bussiness);
				tv_type = (TextView) root.findViewById(R.id.tv_type);
				iv_rush = (ImageView) root.findViewById(R.id.iv_rush);
				tv_order_service_type = (TextView) root.findViewById(R.id.tv_order_service_type);
			}
		}

		@Override
		public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with a null parent, so the item layout's own layout parameters are not
			// applied.
			View v = View.inflate(mActivity, R.layout.item_order, null);
			ViewHolder vh = new ViewHolder(v);
			return vh;
		}

		public void setData(List<OrderBean> data) {
			this.mData = data;
		}

		/**
		 * With total 40 and 15 items loaded, binding position 14 requests page 2; after 30 items,
		 * position 29 requests page 3; at 40 the condition fails and paging stops.
		 */
		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// Load the next page once the last item is bound and more remain
			if (position == getItemCount() - 1
					&& total > mData.size() && !isDataLoading) {
				pullUpRefresh();
			}
			final OrderBean item = mData.get(position);

			holder.tv_name.setText(item.title);
			holder.tv_area.setText("区        域："
					+ item.areaName);
			holder.tv_bussiness.setText("经营业态：" + item.functionName);
			// Maps property codes "0" to "4" to a type label. Any other value leaves tv_type's
			// text untouched.
			if (item.property!=null&&!"".equals(item.property)) {
				switch (item.property) {
				case "0":
					holder.tv_type.setText( "类        型：出租");

					break;
				case "1":
					holder.tv_type.setText( "类        型：出售");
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
			// orderType chooses which of the type, size and money rows show. Types 1 and 2 differ
			// only in the area label, type 3 also shows a budget whose unit comes from
			// Utils.getUnit(item.property), and type 4 hides all three rows.
			switch (item.orderType) {
			case "1":
				holder.tv_type.setVisibility(View.VISIBLE);
				holder.tv_size.setVisibility(View.VISIBLE);
				holder.tv_money.setVisibility(View.GONE);
				if (item.expectArea != null && !"".equals(item.expectArea)) {
					holder.tv_size.setText("面        积：" + item.expectArea
							+ "平米");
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
					holder.tv_size.setText("期望面积：" + item.expectArea
							+ "平米");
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
					holder.tv_money.setText("资金预算：" + item.expectPrice
							+ Utils.getUnit(item.property));
				} else {
					holder.tv_money.setVisibility(View.GONE);
				}
				if (item.expectArea != null && !"".equals(item.expectArea)) {
					holder.tv_size.setText("期望面积：" + item.expectArea
							+ "平米");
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

			default:
				break;
			}

			

			// orderType must parse as an integer here, or Integer.valueOf throws. Types 1 to 4
			// pick an icon and the service name at index 0 to 3 of Constants.getServiceType().
			switch (Integer.valueOf(item.orderType)) {
			case 1:
				holder.tv_order_service_type.setCompoundDrawablesWithIntrinsicBounds(
						null,getResources().getDrawable(R.drawable.icon_trust),
						null, null);
				holder.tv_order_service_type.setText(Constants.getServiceType().get(0).dictValue);
				break;
			case 2:
				holder.tv_order_service_type.setCompoundDrawablesWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.icon_assess), 
						null, null);
				holder.tv_order_service_type.setText(Constants.getServiceType().get(1).dictValue);

				break;
			case 3:
				holder.tv_order_service_type.setCompoundDrawablesWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.icon_look),
						null, null);
				holder.tv_order_service_type.setText(Constants.getServiceType().get(2).dictValue);

				break;
			case 4:
				holder.tv_order_service_type.setCompoundDrawablesWithIntrinsicBounds(
						null, getResources().getDrawable(R.drawable.icon_entrust), 
						null, null);
				holder.tv_order_service_type.setText(Constants.getServiceType().get(3).dictValue);

				break;
			}
			// item is final so the listener claims the order bound at this moment.
			holder.iv_rush.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getRushOrder(item.id,item);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

	}
	/**
	 * Shows a progress dialog, then posts a claim for orderId. Every callback dismisses it. On
	 * success the confirmation screen opens only when data is present, but the order is removed
	 * either way.
	 */
	private void getRushOrder(String orderId, final OrderBean order) {
		showDialog("抢单中。。。");
		VolleyManager.getInstance(mActivity)
				.addToRequestQueue(
						new RequestC(mActivity, Method.POST,
								"https://api.shops.example/app/agent/order/competeOrder", OrderDetailData.class,
								new OnResultListener<OrderDetailData>() {

									@Override
									public void onResult(
											OrderDetailData response) {
										if (response != null&&response.data!=null) {
											RushOrderSuccessActivity.startAction(mActivity, response.data);
										}
										mOrderBeanLists.remove(order);
										adapter.notifyDataSetChanged();
										dismissDialog();
									}

									@Override
									public void onResultError(String msg,
											int errorCode) {
										// Only error code -14 shows the toast and removes the
										// order locally; other codes leave the list unchanged.
										if (errorCode==-14) {
											Toast.makeText(mActivity, "手慢了,下次记得换个姿势", Toast.LENGTH_SHORT).show();
											mOrderBeanLists.remove(order);
											adapter.notifyDataSetChanged();
										}
										dismissDialog();
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										// A transport failure only closes the dialog, so the order
										// stays listed and can be tapped again.
										dismissDialog();
									}
								},ApiData.RushOrder.setParams(orderId)));
		
	}
}
