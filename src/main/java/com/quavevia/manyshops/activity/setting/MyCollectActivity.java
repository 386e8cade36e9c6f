/*
 * Shows the user's list of shop entries as a paged list that is fetched by POST, fifteen rows per
 * page. pullDownRefresh reloads page 1 and replaces the list. When the last row is bound,
 * pullUpRefresh asks for the next page and appends it, as long as totalCount from the server is
 * larger than the number of rows loaded. refreshStatus tells getResult whether to replace or
 * append, and isDataLoading stops a second load from starting while one is running. Page 1 is
 * reloaded on every onStart, on a swipe, and when the "action_refresh_publish" broadcast arrives.
 * An empty result hides the list and shows the no_info view.
 */
package com.quavevia.manyshops.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.shop.ShopDetailActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.MyPublishData;
import com.quavevia.manyshops.model.bean.MyPublishBean;
import com.quavevia.manyshops.util.DateUtils;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	/** 下拉刷新 */
	public final static int PULL_DOWN_REFRESH = 1;
	
	/** 上拉加载 */
	public final static int PULL_UP_REFRESH = 2;
	
	/** 列表默认页码 */
	private static final int PAGE_DEFAULT = 1;
	/** 列表默认每页显示条数 */
	private static final int PAGE_SIZE_DEFAULT = 15;
	
	/**
	 * Swipe container around the list; it is hidden whenever the loaded list is empty.
	 */
	private SwipeRefreshLayout srfl;
	
	private PublishAdapter adapter;
	
	private RecyclerView recycler_view;
	
	/**
	 * Placeholder view that is shown in place of srfl when there are no rows.
	 */
	private LinearLayout no_info;
	
	/** 刷新发布列表广播 */
	private BroadcastReceiver refreshPublishReceiver;
	
	/** 当前页 */
	private int curPage = PAGE_DEFAULT;
	
	/** 我的发布数据列表 */
	public ArrayList<MyPublishBean> mMyPublishLists;
	
	/** 刷新状态 */
	public int refreshStatus = PULL_DOWN_REFRESH;
	
	/** 是否在加载数据 */
	private boolean isDataLoading = false;
	
	/** 列表总条数 */
	private int total;
	
	/**
	 * Casts ctx to BaseActivity for the slide animation, so callers must pass a BaseActivity or a
	 * ClassCastException is thrown.
	 */
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, MyCollectActivity.class);
		ctx.startActivity(intent);
		((BaseActivity)ctx).startSlideRightInAnim();
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_my_collect;
	}

	@Override
	protected void initView() {
		setTitle("我的收藏", R.drawable.back_btn, null);
		
		// Created once and handed to the adapter by reference, so getResult changes this same
		// object in place and then calls notifyDataSetChanged; assigning a new list to the field
		// would leave the adapter on the old one.
		mMyPublishLists = new ArrayList<MyPublishBean>();
		
		no_info = (LinearLayout) findViewById(R.id.no_info);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		recycler_view.setHasFixedSize(true);
		recycler_view.setLayoutManager(new LinearLayoutManager(ctx));
		recycler_view.setItemAnimator(new DefaultItemAnimator());
		adapter = new PublishAdapter();
		recycler_view.setAdapter(adapter);
		adapter.setData(mMyPublishLists);
		
		srfl = (SwipeRefreshLayout) findViewById(R.id.srfl);
		srfl.setColorSchemeColors(getColors(R.color.orange));
		srfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Swipes are ignored while a request is in flight, so two page-1 loads cannot
				// overlap from the gesture.
				if (!isDataLoading) {
					pullDownRefresh();
				}
			}
		});
		
		refreshPublishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads from page 1 each time the broadcast arrives, without checking
				// isDataLoading.
				pullDownRefresh();
			}
		};
		// Registered here and unregistered in onDestroy, so it lives as long as the activity.
		registerReceiver(refreshPublishReceiver, new IntentFilter("action_refresh_publish"));
	}

	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void refreshData(int flag) {
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, for example on returning from
		// ShopDetailActivity, so the list always restarts at page 1.
		pullDownRefresh();
	}
	
	@Override
	protected void onDestroy() {
		// The null check together with clearing the field makes sure unregisterReceiver runs only
		// once.
		if (refreshPublishReceiver != null) {
			unregisterReceiver(refreshPublishReceiver);
			refreshPublishReceiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		}
	}
	
	private boolean isFinishData(){
		if (mMyPublishLists != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 下拉刷新，重置页码为1 */
	private void pullDownRefresh() {
		// curPage and refreshStatus must be set before getMyPublishList: the request parameters
		// read curPage, and getResult reads refreshStatus when the reply arrives.
		curPage = PAGE_DEFAULT;
		refreshStatus = PULL_DOWN_REFRESH;
		isDataLoading = true;
		getMyPublishList();
	}
	
	/** 上拉加载，增加页码 */
	private void pullUpRefresh() {
		// The page is advanced before the request is sent, so the request asks for the new page
		// number.
		curPage ++;
		refreshStatus = PULL_UP_REFRESH;
		isDataLoading = true;
		getMyPublishList();
	}
	
	/** 获取我发布的单子列表 */
	private void getMyPublishList() {
		// Both failure paths stop the spinner and clear isDataLoading; without this, later swipes
		// and scroll loads would stay blocked.
		VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC<MyPublishData>(ctx, RequestC.Method.POST, "https://api.shopagent.example/app/agent/shop/userShopList", MyPublishData.class,
			new OnResultListener<MyPublishData>() {
				@Override
				public void onResult(MyPublishData response) {
					getResult(response);
				}
				
				@Override
				public void onResultError(String errMsg, int statusCode) {
					if (srfl != null) {
						srfl.setRefreshing(false);
					}
					isDataLoading = false;
				}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (srfl != null) {
					srfl.setRefreshing(false);
				}
				isDataLoading = false;
			}
		}, ApiData.MyPublishList.setParams("", "1", "", curPage + "", PAGE_SIZE_DEFAULT+"")));
	}
	
	/**
	 * 
	 * 
	 * <h2>请求成功的任务</h2>
	 * 
	 * @param response
	 */
	private void getResult(MyPublishData response) {
		// The spinner is stopped first, whatever the response holds.
		if (srfl != null) {
			srfl.setRefreshing(false);
		}
		if (response != null) {
			if (response.data!=null && response.data.size() >= 0 ) {
				// Kept for onBindViewHolder, which compares it with the loaded count to decide
				// whether another page exists.
				total = response.totalCount;
				// A pull-down replaces the rows, so page 1 never duplicates old data; a pull-up
				// appends the next page below the rows already loaded.
				if (refreshStatus == PULL_DOWN_REFRESH) {
					mMyPublishLists.clear();
					mMyPublishLists.addAll(response.data);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					mMyPublishLists.addAll(response.data);
					adapter.notifyDataSetChanged();
				}
				if(isFinishData()){
				}
			}
		}
		// Cleared even when the response is null, so a later scroll can trigger a new load.
		isDataLoading=false;
		
		// For example, a pull-down that returns zero rows hides srfl and shows no_info.
		if (mMyPublishLists.size() <= 0) {
			srfl.setVisibility(View.GONE);
			no_info.setVisibility(View.VISIBLE);
		} else {
			no_info.setVisibility(View.GONE);
			srfl.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Adapter over the activity's shared list; setData must be called before the first layout,
	 * because getItemCount reads mData directly.
	 */
	public class PublishAdapter extends RecyclerView.Adapter<PublishAdapter.ViewHolder> {

		private List<MyPublishBean> mData;
		
		public void setData(List<MyPublishBean> data) {
			mData = data;
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder{

			public TextView tv_name;
			public TextView tv_size;
			public TextView tv_time;
			public TextView tv_price;
			public ImageView iv_img;
			public TextView tv_is_agent_publish_type;
			
			public ViewHolder(View root) {
				super(root);
				tv_name = (TextView) root.findViewById(R.id.tv_name);
				tv_size = (TextView) root.findViewById(R.id.tv_size);
				tv_time = (TextView) root.findViewById(R.id.tv_time);
				tv_price = (TextView) root.findViewById(R.id.tv_price);
				iv_img = (ImageView) root.findViewById(R.id.iv_img);
				tv_is_agent_publish_type = (TextView) root.findViewById(R.id.tv_is_agent_publish_type);
			}
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			
			// Binding the last row triggers paging. With total 40 and 15 rows loaded, binding
			// position 14 loads page 2. After page 3 all 40 rows are loaded and paging stops.
			if (position == getItemCount() - 1) {
				if ((total > mData.size()) && !isDataLoading) {
					pullUpRefresh();
				}
			}
			
			final MyPublishBean item = mData.get(position);
			ImageLoadUtil.getInstance().load(item.indexPicUrl, holder.iv_img, R.drawable.list_default_img);
			
			//判断是否为委托发布
			if ("true".equals(item.isAgent)) {
				holder.tv_is_agent_publish_type.setVisibility(View.VISIBLE);//显示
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
				holder.tv_is_agent_publish_type.setVisibility(View.GONE);//隐藏
			}
			
			// Type "1" shows sellPrice as given, followed by 万元. Other types show rent cut to an
			// int per month, so "3500.8" becomes "3500元/月". A value whose int part is 0, such as
			// "0.5", shows the negotiable text.
			if ("1".equals(item.shopSourceType)) {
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
			holder.tv_name.setText(item.title);
			holder.tv_size.setText("面积：" + item.area + "平米");
			// updateDate is read as a string of epoch milliseconds. When it is null or empty,
			// tv_time is left as it was.
			if (item.updateDate != null &&! "".equals(item.updateDate)) {
				holder.tv_time.setText(DateUtils.format(new Date(Long.valueOf(item.updateDate)), DateUtils.FORMAT_SHORT));
			}
			
			// item is final, so each row's listener captures its own bean.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the detail screen with the item's id, creatorId and status, and a
					// detail page address built from item.id.
					ShopDetailActivity.startAction(ctx, item.id, item.creatorId, item.status, "https://172.28.1.103:8080/wap/shop/detail/" + item.id + "?client=agent", false, false);
				}
			});
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with no parent, so the layout is not attached to the RecyclerView here.
			View v = View.inflate(ctx, R.layout.item_my_collect, null);
			ViewHolder vh = new ViewHolder(v);
            return vh;
		}
	}
}
