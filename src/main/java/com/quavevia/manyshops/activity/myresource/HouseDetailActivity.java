/*
 * Shows the details of one property listing. It starts from a Resource passed in the launching
 * Intent, fetches the details for that listing's kind, and fills the labels and an image grid from
 * the parsed reply. initView reads the Resource and its source type, and initData uses that type
 * to pick one of three detail requests. The request code chosen there comes back in success, which
 * picks the matching bean parser and fill method. Each fill method writes the shared TextViews and
 * appends images to picList, which the grid adapter reads directly.
 */
package com.quavevia.manyshops.activity.myresource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.Resource;
import com.quavevia.manyshops.model.bean.HouseShopDetailsBean;
import com.quavevia.manyshops.model.bean.ImageBean;
import com.quavevia.manyshops.model.bean.LiveBean;
import com.quavevia.manyshops.model.bean.OfficeBean;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the HTTP replies itself as the HttpCallBackListener, so each request sends `this` as
 * its callback.
 */
public class HouseDetailActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
	/**
	 * Request codes sent with each detail call and returned in success/fail; they are the only
	 * thing success uses to choose between the shop, live and office parsers.
	 */
	public static final int CODE_HOUSE_SHOP_DETAILS = 0;
	public static final int CODE_HOUSE_LIVE_DETAILS = 1;
	public static final int CODE_HOUSE_OFFICE_DETAILS = 2;

	private TextView tvArea;
	private TextView tvAdressTitle;
	private TextView tvAdress;
	private TextView tvDealType;
	private TextView tvHouseType;
	private TextView tvHouseNumberTitle;
	private TextView tvHouseNumber;
	private TextView tvDecoType;
	private TextView tvHouseFloor;
	private TextView tvHouseStyle;
	private TextView tvSize;
	private TextView tvPrice;
	private TextView tvDealExp;
	private TextView tvDivPlan;
	private TextView tvSeeType;
	private TextView tvSignType;
	private TextView tvOwnerName;
	private TextView tvOwnerTel;
	private LinearLayout llNumber;
	private LinearLayout llDec;
	private LinearLayout llFloor;
	private LinearLayout llStyle;
	private NoScrollGridView imageGrid;
	private MyGridAdapter mAdapter;

	/**
	 * Backing list shared with mAdapter, which holds this same instance, so adding to it and then
	 * calling notifyDataSetChanged is enough to show new pictures.
	 */
	private List<ImageBean> picList = new ArrayList<ImageBean>();
	private Resource mResource;
	
	private String type;
	private HouseShopDetailsBean mHouseShopDetailsBean;
	private LiveBean mLiveBean;
	private OfficeBean mOfficeBean;
	
	/**
	 * Built at field initialisation with this activity as its argument, so it exists before any
	 * lifecycle method runs.
	 */
	private HttpRequset mRequset = new HttpRequset(this);

	/**
	 * Opens this screen for one Resource; ctx is cast to BaseActivity to play the slide-in
	 * animation, so callers must pass a BaseActivity or the cast fails after the activity has
	 * already been started.
	 */
	public static void startAction(Context ctx, Resource res) {
		Intent intent = new Intent(ctx, HouseDetailActivity.class);
		// The "RESOURCE" key must match the key initView reads back; the Resource is carried as a
		// Serializable extra.
		intent.putExtra("RESOURCE", res);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_house_detail;
	}

	/**
	 * Binds every label and row container, then reads the Resource and its type; initData depends
	 * on mResource and type being set here.
	 */
	@Override
	protected void initView() {
		setTitleText("房源详情", R.drawable.title_back_btn, "");
		imageGrid = (NoScrollGridView) findViewById(R.id.add_imags_grid);
		mAdapter = new MyGridAdapter(this, picList);
		imageGrid.setAdapter(mAdapter);
		
		tvArea = (TextView) findViewById(R.id.house_detail_quyu);
		tvAdressTitle = (TextView) findViewById(R.id.house_detail_loupan_title);
		tvAdress = (TextView) findViewById(R.id.house_detail_loupan);
		tvDealType = (TextView) findViewById(R.id.house_detail_jiaoyileixing);
		tvHouseType = (TextView) findViewById(R.id.house_detail_leixing);
		tvHouseNumberTitle = (TextView) findViewById(R.id.house_detail_fanghao_title);
		tvHouseNumber = (TextView) findViewById(R.id.house_detail_fanghao);
		tvDecoType = (TextView) findViewById(R.id.house_detail_zhuangxiu);
		tvHouseFloor = (TextView) findViewById(R.id.house_detail_louceng);
		tvHouseStyle = (TextView) findViewById(R.id.house_detail_huxing);
		tvSize = (TextView) findViewById(R.id.house_detail_mianji);
		tvPrice = (TextView) findViewById(R.id.house_detail_jiage);
		tvDealExp = (TextView) findViewById(R.id.house_detail_chengjiaojine);
		tvDivPlan = (TextView) findViewById(R.id.house_detail_yongjinbili);
		tvSeeType = (TextView) findViewById(R.id.house_detail_lookType);
		tvSignType = (TextView) findViewById(R.id.house_detail_signType);
		tvOwnerName = (TextView) findViewById(R.id.house_detail_contactName);
		tvOwnerTel = (TextView) findViewById(R.id.house_detail_contactTelephone);
		llNumber = (LinearLayout)findViewById(R.id.house_detail_fanghao_layout);
		llDec = (LinearLayout)findViewById(R.id.house_detail_zhuangxiu_layout);
		llFloor = (LinearLayout)findViewById(R.id.house_detail_louceng_layout);
		llStyle = (LinearLayout)findViewById(R.id.house_detail_huxing_layout);
		
		// A launch without the "RESOURCE" extra gives null here, and the getSourceType call on the
		// next line then throws.
		mResource = (Resource) getIntent().getSerializableExtra("RESOURCE");
		type = mResource.getSourceType();
	}
	

	@Override
	protected void initListener() {

	}

	/**
	 * Shows the progress dialog and sends exactly one detail request; success or fail dismisses
	 * the dialog.
	 */
	@Override
	protected void initData() {
		showDialog();
		// "shop" selects the shop request and "house" selects the office request with its label.
		// Any other value, including an unknown one, falls through to the live request.
		if(type.equals("shop")){
			tvHouseType.setText("商铺");
			mRequset.httpHouseShopDetail(CODE_HOUSE_SHOP_DETAILS, mResource.getId().toString(), this);
			
		}else if(type.equals("house")){
			tvHouseType.setText("写字楼");
			mRequset.httpHouseOfficeDetail(CODE_HOUSE_OFFICE_DETAILS, mResource.getId().toString(), this);
		}else{
			tvHouseType.setText("住宅");
			mRequset.httpHouseLiveDetail(CODE_HOUSE_LIVE_DETAILS, mResource.getId().toString(), this);
		}

	}

	
	
	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * Dispatches on the code echoed back from the request: the shop reply is parsed with
	 * GsonTools, while the live and office replies go through fastjson's JSON.parseObject. Each
	 * parsed bean is then handed to its fill method. A code matching none of the three constants
	 * only closes the dialog.
	 */
	@Override
	public void success(int httpResultCode, String result) {
		dismissDialog();
		Log.i("result", result);
		if (httpResultCode == CODE_HOUSE_SHOP_DETAILS) {
			mHouseShopDetailsBean = GsonTools.getVo(result, HouseShopDetailsBean.class);
			initShopData();
		} else if (httpResultCode == CODE_HOUSE_LIVE_DETAILS) {
			mLiveBean = JSON.parseObject(result, LiveBean.class);
			 initLiveData();
		} else if (httpResultCode == CODE_HOUSE_OFFICE_DETAILS) {
			mOfficeBean = JSON.parseObject(result, OfficeBean.class);
			 initOfficeData();
		}
	}

	/**
	 * On failure only the dialog is closed, so the labels keep whatever the layout holds and
	 * picList stays empty.
	 */
	@Override
	public void fail(int httpResultCode, String errMessage) {
		dismissDialog();
	}

	/**
	 * Fills the labels from an office reply. houseInfo and merchantInfo are dereferenced without
	 * checks, so both must be present whenever the bean itself is non-null.
	 */
	private void initOfficeData() {
		if (mOfficeBean != null) {
			tvArea.setText(mOfficeBean.houseInfo.areaName + "");
			tvAdress.setText(mOfficeBean.merchantInfo.merchantName + "");
			// type 0 shows a rent price and type 1 a sale price; any other type leaves both the
			// deal type and the price unset.
			switch (mOfficeBean.houseInfo.type) {
			case 0:
				tvDealType.setText("出租");
				// A price of "-1" shows "面议" instead of a number; null or empty clears the label.
				// For example, price "3000" becomes "3000元/月", and on sale a totalPrice of "120"
				// becomes "120万".
				if(mOfficeBean.houseInfo.price != null && !mOfficeBean.houseInfo.price.equals("")) {
					if(mOfficeBean.houseInfo.price.equals("-1")) {
						tvPrice.setText("面议");
					}else {
						tvPrice.setText(mOfficeBean.houseInfo.price + "元/月");
					}
				}else {
					tvPrice.setText("");
				}
				break;
			case 1:
				tvDealType.setText("出售");
				if(mOfficeBean.houseInfo.totalPrice != null && !mOfficeBean.houseInfo.totalPrice.equals("")){
					if(mOfficeBean.houseInfo.totalPrice.equals("-1")){
						tvPrice.setText("面议");
					}else {
						tvPrice.setText(mOfficeBean.houseInfo.totalPrice + "万");
					}
				}else {
					tvPrice.setText("");
				}
				break;
			default:
				break;
			}
			// Joins only the non-empty parts of the address. For example, buildingNum "5", an
			// empty unitNum and houseNum "302" give "5栋302号", and all three empty give an empty
			// label.
			String buildingTmp = "";
			if (!AppUtil.isEmpty(mOfficeBean.houseInfo.buildingNum)) {
				buildingTmp += (mOfficeBean.houseInfo.buildingNum + "栋");
			}
			if (!AppUtil.isEmpty(mOfficeBean.houseInfo.unitNum)) {
				buildingTmp += (mOfficeBean.houseInfo.unitNum + "单元");
			}
			if (!AppUtil.isEmpty(mOfficeBean.houseInfo.houseNum)) {
				buildingTmp += (mOfficeBean.houseInfo.houseNum + "号");
			}
			tvHouseNumber.setText(buildingTmp);
			// Office and live use codes 0 to 5 for the renovation label; a code outside that range
			// leaves the label unchanged.
			if (mOfficeBean.houseInfo.renovationTypeCode != null && !mOfficeBean.houseInfo.renovationTypeCode.equals("")){
				switch (Integer.valueOf(mOfficeBean.houseInfo.renovationTypeCode)) {
				case 0:
					tvDecoType.setText("清水");
					break;
				case 1: // 精装
					tvDecoType.setText("精装");
					break;
				case 2:
					tvDecoType.setText("简装");
					break;
				case 3:
					tvDecoType.setText("毛坯");
					break;
				case 4:
					tvDecoType.setText("普装");
					break;
				case 5:
					tvDecoType.setText("豪装");
					break;
				default:
					break;
				}
			}
			// Office listings show no room layout, so the style label is fixed to "N/A".
			tvHouseStyle.setText("N/A");
			// Floor codes 0, 1 and 2 map to low, middle and high; any other non-null code is shown
			// as high, the same as 2.
			if(mOfficeBean.houseInfo.houseFloor != null && !mOfficeBean.houseInfo.houseFloor.equals("")){
				switch (mOfficeBean.houseInfo.houseFloor) {
				case 0:
					tvHouseFloor.setText("低层");
					break;
				case 1:
					tvHouseFloor.setText("中层");
					break;
				case 2:
					tvHouseFloor.setText("高层");
					break;
				default:
					tvHouseFloor.setText("高层");
					break;
				}
			}
			
			if(mOfficeBean.houseInfo.buildingArea != null && !mOfficeBean.houseInfo.buildingArea.equals("")){
				tvSize.setText(mOfficeBean.houseInfo.buildingArea.toString() + "m²");
			}
			
			if (mOfficeBean.houseInfo.customerCommission != null && !mOfficeBean.houseInfo.customerCommission.equals("")) {
				tvDealExp.setText(mOfficeBean.houseInfo.customerCommission + "%");
			}
			// The split is shown as partyARevenue against the rest of 10. For example, a value of
			// 3 displays "3:7".
			if (mOfficeBean.houseInfo.partyARevenue != null) {
				tvDivPlan.setText(mOfficeBean.houseInfo.partyARevenue + ":"
						+ (10 - mOfficeBean.houseInfo.partyARevenue.intValue()));
			}
			// lookType and signType each have three known codes; a null or unknown code leaves the
			// label untouched.
			if (mOfficeBean.houseInfo.lookType != null) {
				switch (mOfficeBean.houseInfo.lookType) {
				case 1:
					tvSeeType.setText("双方合作带看");
					break;
				case 2:
					tvSeeType.setText("我方带看");
					break;
				case 3:
					tvSeeType.setText("合作方带看");
					break;
				default:
					break;
				}
			}
			if (mOfficeBean.houseInfo.signType != null) {
				switch (mOfficeBean.houseInfo.signType) {
				case 1:
					tvSignType.setText("我方签订合同");
					break;
				case 2:
					tvSignType.setText("合作方负责签订合同");
					break;
				case 3:
					tvSignType.setText("双方共同签订合同");
					break;
				default:
					break;
				}
			}
			if (mOfficeBean.houseInfo.contactName != null) {
				tvOwnerName.setText(mOfficeBean.houseInfo.contactName);
			}
			if (mOfficeBean.houseInfo.contractTelephone != null) {
				tvOwnerTel.setText(mOfficeBean.houseInfo.contractTelephone + "");
			}
			// Appends to whatever picList already holds, since nothing here clears it. housePic
			// must be non-null for addAll.
			picList.addAll(mOfficeBean.housePic);
			mAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Fills the labels from a live (residential) reply, using the same price, renovation, floor,
	 * look and sign rules as the office fill.
	 */
	private void initLiveData() {
		if (mLiveBean != null) {
			tvArea.setText(mLiveBean.houseInfo.areaName + "");
			tvAdress.setText(mLiveBean.merchantInfo.merchantName + "");
			switch (mLiveBean.houseInfo.type) {
			case 0:
				tvDealType.setText("出租");
				if(mLiveBean.houseInfo.price != null && !mLiveBean.houseInfo.price.equals("")) {
					if(mLiveBean.houseInfo.price.equals("-1")) {
						tvPrice.setText("面议");
					}else {
						tvPrice.setText(mLiveBean.houseInfo.price + "元/月");
					}
				}else {
					tvPrice.setText("");
				}
				break;
			case 1:
				tvDealType.setText("出售");
				if(mLiveBean.houseInfo.totalPrice != null && !mLiveBean.houseInfo.totalPrice.equals("")){
					if(mLiveBean.houseInfo.totalPrice.equals("-1")){
						tvPrice.setText("面议");
					}else {
						tvPrice.setText(mLiveBean.houseInfo.totalPrice + "万");
					}
				}else {
					tvPrice.setText("");
				}
				break;
			default:
				break;
			}
			// Unlike the office fill, all three parts are joined unconditionally. Java string
			// concatenation renders a null part as the text "null".
			tvHouseNumber.setText(mLiveBean.houseInfo.buildingNum + "栋" + mLiveBean.houseInfo.unitNum + "单元"
					+ mLiveBean.houseInfo.houseNum + "号");
			if (mLiveBean.houseInfo.renovationTypeCode != null && !mLiveBean.houseInfo.renovationTypeCode.equals("")) {
				switch (Integer.valueOf(mLiveBean.houseInfo.renovationTypeCode)) {
				case 0:
					tvDecoType.setText("清水");
					break;
				case 1: // 精装
					tvDecoType.setText("精装");
					break;
				case 2:
					tvDecoType.setText("简装");
					break;
				case 3:
					tvDecoType.setText("毛坯");
					break;
				case 4:
					tvDecoType.setText("普装");
					break;
				case 5:
					tvDecoType.setText("豪装");
					break;
				default:
					break;
				}
			}
			if(mLiveBean.houseInfo.houseFloor != null && !mLiveBean.houseInfo.houseFloor.equals("")){
				switch (mLiveBean.houseInfo.houseFloor) {
				case 0:
					tvHouseFloor.setText("低层");
					break;
				case 1:
					tvHouseFloor.setText("中层");
					break;
				case 2:
					tvHouseFloor.setText("高层");
					break;
				default:
					tvHouseFloor.setText("高层");
					break;
				}
			}
			
			// Builds the room layout from whichever counts are non-null. For example, roomNum 3,
			// hallNum 2 and a null washNum give "3室2厅".
			String roomTmp = "";
			if (mLiveBean.houseInfo.roomNum != null) {
				roomTmp += (mLiveBean.houseInfo.roomNum + "室");
			}
			if (mLiveBean.houseInfo.hallNum != null) {
				roomTmp += (mLiveBean.houseInfo.hallNum + "厅");
			}
			if (mLiveBean.houseInfo.washNum != null) {
				roomTmp += (mLiveBean.houseInfo.washNum + "卫");
			}
			tvHouseStyle.setText(roomTmp);
			
			if(mLiveBean.houseInfo.buildingArea != null && !mLiveBean.houseInfo.buildingArea.equals("")){
				tvSize.setText(mLiveBean.houseInfo.buildingArea.toString() + "m²");
			}
			
			if (mLiveBean.houseInfo.customerCommission != null && !mLiveBean.houseInfo.customerCommission.equals("")) {
				tvDealExp.setText(mLiveBean.houseInfo.customerCommission + "%");
			}
			// Uses intValue for both sides of the split. A value of 6 shows "6:4".
			if (mLiveBean.houseInfo.partyARevenue != null) {
				tvDivPlan.setText(mLiveBean.houseInfo.partyARevenue.intValue() + ":"
						+ (10 - mLiveBean.houseInfo.partyARevenue.intValue()));
			}
			if (mLiveBean.houseInfo.lookType != null) {
				switch (mLiveBean.houseInfo.lookType) {
				case 1:
					tvSeeType.setText("双方合作带看");
					break;
				case 2:
					tvSeeType.setText("我方带看");
					break;
				case 3:
					tvSeeType.setText("合作方带看");
					break;
				default:
					break;
				}
			}
			if (mLiveBean.houseInfo.signType != null) {
				switch (mLiveBean.houseInfo.signType) {
				case 1:
					tvSignType.setText("我方签订合同");
					break;
				case 2:
					tvSignType.setText("合作方负责签订合同");
					break;
				case 3:
					tvSignType.setText("双方共同签订合同");
					break;
				default:
					break;
				}
			}
			// Appending "" makes a null contact name or phone display as "null" rather than pass
			// null to setText.
			tvOwnerName.setText(mLiveBean.houseInfo.contactName + "");
			tvOwnerTel.setText(mLiveBean.houseInfo.contractTelephone + "");
			// Adds the reply's pictures to the shared list, then refreshes the grid so the adapter
			// re-reads picList.
			picList.addAll(mLiveBean.housePic);
			mAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Fills the labels from a shop reply, whose fields sit directly on the bean rather than under
	 * houseInfo. It also relabels some rows and hides four of them.
	 */
	private void initShopData() {
		if (mHouseShopDetailsBean != null) {
			tvArea.setText(mHouseShopDetailsBean.areaName);
			// Shops give a street address, so the title next to tvAdress is changed to the address
			// label.
			tvAdressTitle.setText("地址：");
			tvAdress.setText(mHouseShopDetailsBean.address);
			// shopSourceType plays the same role as type elsewhere: 0 means rent and 1 means sale,
			// each with the "-1" rule for "面议".
			switch (mHouseShopDetailsBean.shopSourceType) {
			case 0:
				tvDealType.setText("出租");
				if(mHouseShopDetailsBean.rent != null && !mHouseShopDetailsBean.rent.equals("")){
					if(mHouseShopDetailsBean.rent.equals("-1")) {
						tvPrice.setText("面议");
					}else {
						tvPrice.setText(mHouseShopDetailsBean.rent + "元/月");
					}
				}else {
					tvPrice.setText("");
				}
				break;
			case 1:
				tvDealType.setText("出售");
				if(mHouseShopDetailsBean.sellPrice != null && !mHouseShopDetailsBean.sellPrice.equals("")){
					if(mHouseShopDetailsBean.sellPrice.equals("-1")) {
						tvPrice.setText("面议");
					}else {
						tvPrice.setText(mHouseShopDetailsBean.sellPrice + "万");					
					}
				}else {
					tvPrice.setText("");
				}
				break;
			default:
				break;
			}
			// The house-number row is reused for the transfer fee. For example, "5000" shows
			// "5000元"; with no fee the value is "N/A" and the row title is left as the layout set
			// it.
			if(mHouseShopDetailsBean.transferFee != null && !mHouseShopDetailsBean.transferFee.equals("")){
				tvHouseNumberTitle.setText("转让费：");
				tvHouseNumber.setText(mHouseShopDetailsBean.transferFee + "元");
			}else {
				tvHouseNumber.setText("N/A");
			}
			
			// Shop renovation codes run from 1 to 6 in a different order from the office and live
			// codes, so the two mappings cannot be shared. A null or empty code shows "N/A".
			if(mHouseShopDetailsBean.renovationTypeCode != null && !mHouseShopDetailsBean.renovationTypeCode.equals("")){
				switch (Integer.valueOf(mHouseShopDetailsBean.renovationTypeCode)) {
				case 1:
					tvDecoType.setText("豪装");
					break;
				case 2:
					tvDecoType.setText("简装");
					break;
				case 3:
					tvDecoType.setText("清水");
					break;
				case 4:
					tvDecoType.setText("精装");
					break;
				case 5:
					tvDecoType.setText("普装");
					break;
				case 6:
					tvDecoType.setText("毛坯");
					break;	
				default:
					break;
				}
			}else {
				tvDecoType.setText("N/A");
			}
			
			// Floor and layout do not apply to shops, so both labels are set to "N/A" before their
			// rows are hidden below.
			tvHouseFloor.setText("N/A");
			tvHouseStyle.setText("N/A");
			
			// The area is truncated by intValue. For example, 85.7 displays "85m²".
			if(mHouseShopDetailsBean.area != null){
				tvSize.setText(mHouseShopDetailsBean.area.intValue() +"m²");
			}
			
			
			if (mHouseShopDetailsBean.customerCommission != null) {
				tvDealExp.setText(mHouseShopDetailsBean.customerCommission.intValue() + "%");
			}
			// The split is the same as elsewhere: a partyARevenue of 4 shows "4:6".
			if (mHouseShopDetailsBean.partyARevenue != null) {
				tvDivPlan.setText(mHouseShopDetailsBean.partyARevenue.intValue() +":"+(10-mHouseShopDetailsBean.partyARevenue.intValue()));
			}
			if(mHouseShopDetailsBean.lookType != null) {
				switch (mHouseShopDetailsBean.lookType) {
				case 1:
					tvSeeType.setText("双方合作带看");
					break;
				case 2:
					tvSeeType.setText("我方带看");
					break;
				case 3:
					tvSeeType.setText("合作方带看");
					break;
				default:
					break;
				}
			}			
			if(mHouseShopDetailsBean.signType != null) {
				switch (mHouseShopDetailsBean.signType) {
				case 1:
					tvSignType.setText("我方签订合同");
					break;
				case 2:
					tvSignType.setText("合作方负责签订合同");
					break;
				case 3:
					tvSignType.setText("双方共同签订合同");
					break;
				default:
					break;
				}
			}
			tvOwnerName.setText(mHouseShopDetailsBean.contactName);
			tvOwnerTel.setText(mHouseShopDetailsBean.contactTelephone);
			picList.addAll(mHouseShopDetailsBean.shopPicture);
			mAdapter.notifyDataSetChanged();
			
			// Hides the number, renovation, floor and style rows, including the labels filled just
			// above.
			llNumber.setVisibility(View.GONE);
			llDec.setVisibility(View.GONE);
			llFloor.setVisibility(View.GONE);
			llStyle.setVisibility(View.GONE);
		}

	}

	/**
	 * Grid adapter over the activity's picList, with one image per item. It also passes itself to
	 * the image loader as its listener.
	 */
	private class MyGridAdapter extends BaseAdapter implements ImageLoadingListener {

		private List<ImageBean> list;
		private Context context;

		public MyGridAdapter(Context ctx, List<ImageBean> pics) {
			context = ctx;
			// Keeps the caller's list reference rather than a copy, which is what lets the
			// activity's addAll show up after notifyDataSetChanged.
			list = pics;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its tagged Holder when the grid recycles a cell, and inflates and
		 * tags a new one only when none is given.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_house_detail_gird_img, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Each bind starts a load of that position's picUrl into the cell's ImageView, with
			// this adapter as the loading listener.
			ImageLoadUtil.getInstance().load(list.get(position).picUrl, holder.iv, this);
			return convertView;
		}

		/**
		 * The four listener callbacks are empty, so load progress, failure and cancellation change
		 * nothing here.
		 */
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		/**
		 * Caches the cell's ImageView so a recycled cell skips findViewById.
		 */
		private class Holder {
			public Holder(View v) {
				iv = (ImageView) v.findViewById(R.id.item_house_detail_grid_img_pic);
			}

			public ImageView iv;
		}
	}
}
