/*
 * Shows the user's profile: the header (avatar, name, partner tip) comes from values saved with
 * SharedPreUtil, then initData requests the sincerity record through HttpRequset. GsonTools parses
 * the result into UserSincerityBean, whose counters fill eleven text views with 0 shown for
 * missing values, and whose agentEvaluations go to MyListAdapter. The adapter renders each
 * cooperation review and also supplies the count and average score shown above the list. The
 * success callback depends on initView having bound every view and created the adapter.
 */
package com.quavevia.manyshops.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.utils.Log;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseListAdapter;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.bean.CoopImpressBean;
import com.quavevia.manyshops.model.bean.UserSincerityBean;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.quavevia.manyshops.view.NestListView;
import com.quavevia.manyshops.view.RoundImageView;

import java.util.List;

/**
 * 个人档案
 */
public class UserDocActivity extends BaseActivity {

	/**
	 * Header views, filled in initView from stored preferences rather than from the network
	 * response.
	 */
	private RoundImageView ivUserHead;
	private TextView tvUserName;
	private TextView tvUserPartner;
	
	/**
	 * Counter views for the sincerity record; each shows a number plus a unit suffix set in the
	 * success callback.
	 */
	private TextView tvCopNum;
	private TextView tvCopSee;
	private TextView tvDoneNum;
	private TextView tvPubHouse;
	private TextView tvPubCustomer;
	private TextView tvFalseHouse;
	private TextView tvFalseCustomer;
	private TextView tvBreakRepNum;
	private TextView tvSeeRepNum;
	private TextView tvWickRobNum;
	private TextView tvSubObeyNum;
	private ScrollView mScrollView;
	
	/**
	 * Summary views above the review list: review count, average score text and the matching star
	 * bar.
	 */
	private TextView tvCoopNum;
	private TextView tvCoopStarNum;
	private RatingBar mRatingBar;
	private NestListView mListView;
	
	/**
	 * Its contents are the source of the count and average score shown in tvCoopNum, tvCoopStarNum
	 * and mRatingBar.
	 */
	private MyListAdapter mAdapter;
	private List<CoopImpressBean> mCoopImpressList;
    
	/**
	 * ctx must be a BaseActivity because it is cast to play the slide-in animation after
	 * startActivity.
	 */
	public static void startAction(Context ctx) {		
        Intent intent = new Intent(ctx, UserDocActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }
	
	    
    @Override
    protected int getLayoutResource() {
    	return R.layout.activity_user_doc;
    }
    
    @Override
    protected void initView() {
    	setTitleText("个人档案", R.drawable.title_back_btn, "");    	
    	
    	ivUserHead = (RoundImageView) findViewById(R.id.user_center_head);
    	tvUserName = (TextView) findViewById(R.id.user_center_name);
    	tvUserPartner = (TextView) findViewById(R.id.user_center_tip);
    	setImage(ivUserHead, SharedPreUtil.getStringData(this, "user_avater"));
    	tvUserName.setText(SharedPreUtil.getStringData(this, "user_name"));
    	// The partner tip uses GONE rather than INVISIBLE, so it takes no space when the stored
    	// flag is false.
    	boolean isPartner = SharedPreUtil.getBoolean(this, "user_is_partner");
    	tvUserPartner.setVisibility(isPartner ? View.VISIBLE : View.GONE);
    	
    	tvCopNum = (TextView) findViewById(R.id.user_file_tvCopNum);
    	tvCopSee = (TextView) findViewById(R.id.user_file_tvCopSee);
    	tvDoneNum = (TextView) findViewById(R.id.user_file_tvDoneNum);
    	tvPubHouse = (TextView) findViewById(R.id.user_file_tvPubHouse);
    	tvPubCustomer = (TextView) findViewById(R.id.user_file_tvPubCustomer);
    	tvFalseHouse = (TextView) findViewById(R.id.user_file_tvFalseHouse);
    	tvFalseCustomer = (TextView) findViewById(R.id.user_file_tvFalseCustomer);
    	tvBreakRepNum = (TextView) findViewById(R.id.user_file_tvBreakRepNum);
    	tvSeeRepNum = (TextView) findViewById(R.id.user_file_tvSeeRepNum);
    	tvWickRobNum = (TextView) findViewById(R.id.user_file_tvWickRobNum);
    	tvSubObeyNum = (TextView) findViewById(R.id.user_file_tvSubObeyNum);
    	mScrollView = (ScrollView) findViewById(R.id.user_center_doc_scrollview);
    	
    	tvCoopNum = (TextView) findViewById(R.id.my_doc_coop_num);
    	tvCoopStarNum = (TextView) findViewById(R.id.my_doc_coop_roomRatingBar_num);
    	mRatingBar = (RatingBar) findViewById(R.id.my_doc_coop_roomRatingBar);
    	mListView = (NestListView) findViewById(R.id.user_doc_coop_list);
    	// The adapter is attached before any data arrives, so the success callback only has to
    	// hand it the evaluations.
    	mAdapter = new MyListAdapter(this, mCoopImpressList);
    	mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    	showDialog();
    	
    	new HttpRequset(this).httpUserSincerity(0, new HttpUtils.HttpCallBackListener() {

			@Override
			public void success(int httpResultCode, String result) {
				dismissDialog();
				
				Log.w("result:", result);
				
				UserSincerityBean mSincerityBean = GsonTools.getVo(result, UserSincerityBean.class);
				// Each counter is nullable; a missing value prints as 0, e.g. a null
				// cooperationNum shows "0单" while 12 shows "12单".
				tvCopNum.setText((mSincerityBean.cooperationNum == null ? 0 : mSincerityBean.cooperationNum) + "单");
				tvCopSee.setText((mSincerityBean.lookNum == null ? 0 : mSincerityBean.lookNum) + "次");
				tvDoneNum.setText((mSincerityBean.turnover == null ? 0 : mSincerityBean.turnover) + "单");
				tvPubHouse.setText((mSincerityBean.sourceNum == null ? 0 : mSincerityBean.sourceNum) + "个");
				tvPubCustomer.setText((mSincerityBean.customerNum == null ? 0 : mSincerityBean.customerNum) + "个");
				tvFalseHouse.setText((mSincerityBean.shamHouseNum == null ? 0 : mSincerityBean.shamHouseNum) + "个");
				tvFalseCustomer.setText((mSincerityBean.shamCustomerNum == null ? 0 : mSincerityBean.shamCustomerNum) + "个");
		        tvBreakRepNum.setText((mSincerityBean.jumpNum == null ? 0 : mSincerityBean.jumpNum) + "次");
		        tvSeeRepNum.setText((mSincerityBean.viewMissNum == null ? 0 : mSincerityBean.viewMissNum) + "次");
		        tvWickRobNum.setText((mSincerityBean.evilOrderNum == null ? 0 : mSincerityBean.evilOrderNum) + "次");
		        tvSubObeyNum.setText((mSincerityBean.badBrokerageNum == null ? 0 : mSincerityBean.badBrokerageNum) + "次");
		        
		        // Once the evaluations reach the adapter, its count and average drive the summary:
		        // three reviews rated 5, 4 and 3 give "(3次)" and 12 / 3 = 4, shown as "4分" and
		        // four stars.
		        mAdapter.addAll(mSincerityBean.agentEvaluations);
		        tvCoopNum.setText("(" + mAdapter.getCount() + "次)");
		        tvCoopStarNum.setText(mAdapter.getTotalEval() + "分");
		        mRatingBar.setRating(mAdapter.getTotalEval());
		        
		        // Returns the page to the top once the counters and list have been filled in.
		        mScrollView.smoothScrollTo(0, 0);
			}

        @Override
        public void fail(int httpResultCode, String errMessage) {
        	dismissDialog();
        	// The empty-string prefix turns a null errMessage into the text "null" instead of
        	// passing null to makeText.
        	Toast.makeText(UserDocActivity.this, "" + errMessage, Toast.LENGTH_SHORT).show();
        }
    });
    }
    
    @Override
    protected void refreshData(int msgId) {
        
    }
    
    /**
     * Loads url into v with default_avatar as the placeholder; on failure the view is reset to
     * default_avatar, and on completion the loaded bitmap is set directly. Used for the header
     * avatar and for each review row.
     */
    public void setImage(ImageView v, String url) {
		ImageLoadUtil.getInstance().load(url, v,
				R.drawable.default_avatar, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view)
								.setImageResource(R.drawable.default_avatar);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						((ImageView) view).setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}
	
/**
 * Renders one review per row and computes the summary figures; mList and mInflater are inherited
 * from BaseListAdapter.
 */
private class MyListAdapter extends BaseListAdapter<CoopImpressBean> {

		public MyListAdapter(Context context, List<CoopImpressBean> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder;
			// A recycled row reuses the holder stored in its tag; only a fresh row is inflated and
			// has its child views looked up.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_user_doc_coop_list, null);
				holder = new MyHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			
			setImage(holder.iv, mList.get(position).headerImg);
			// evaluateLevel is a string; a non-numeric value throws NumberFormatException here,
			// the same as in getTotalEval.
			int evalLevel = Integer.parseInt(mList.get(position).evaluateLevel);
			holder.tvEval.setText(getEvalByLevel(evalLevel));
			holder.tvContent.setText(mList.get(position).evaluateInfo);
			// The same integer level drives the label and the star bar, e.g. level 4 gives 中评！
			// (neutral) and four stars.
			holder.ratingBar.setRating(evalLevel);
			
			return convertView;
		}
		
		private class MyHolder {
			public ImageView iv;
			public TextView tvEval;
			public TextView tvContent;
			public RatingBar ratingBar;
			
			public MyHolder(View v) {
				iv = (ImageView) v.findViewById(R.id.item_my_doc_coop_head);
				tvEval = (TextView) v.findViewById(R.id.item_my_doc_coop_eval);
				tvContent = (TextView) v.findViewById(R.id.item_my_doc_coop_eval_content);
				ratingBar = (RatingBar) v.findViewById(R.id.item_my_doc_coop_roomRatingBar);
			}
		}
		
		/** Average evaluation level; 5 when there are no evaluations. */
		public int getTotalEval() {
			int num = 0;
			for (int i = 0; i < mList.size(); i++) {
				num += Integer.parseInt(mList.get(i).evaluateLevel);
			}
			// Integer division truncates the mean: levels 5 and 4 sum to 9 and give 9 / 2 = 4, not
			// 4.5.
			return getCount() == 0 ? 5 : num / getCount();
		}
		
		/**
		 * Maps a level to a label: 1 or 2 gives 差评！ (negative), 3 or 4 gives 中评！ (neutral), 5 or
		 * higher gives 好评！ (positive), and 0 or below gives 未打分！ (not rated).
		 */
		private String getEvalByLevel(int level) {
			String str = "";
			if (level >= 1 && level <= 2) {
				str = "差评！";
			} else if (level == 3 || level == 4) {
				str = "中评！";
			} else if (level >= 5) {
				str = "好评！";
			} else {
				str = "未打分！";
			}
			return str;
		}

	}
}
