/*
 * Collects a customer lead through the shared AddResourceView form and posts it either as a draft
 * or as a published entry. When the screen is opened with a house id, it first loads that
 * customer's details and fills the form, keeping the returned id for the save. Area, split,
 * viewing and contract choices come back from PopWindowActivity as an index, and the merchant
 * comes back from MerchantSelectActivity; both only set fields that submit reads later. Server
 * replies arrive in success or fail, told apart by the request code passed with each call.
 */
package com.quavevia.manyshops.activity.myresource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.PopWindowActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.Customer;
import com.quavevia.manyshops.model.sqare.Area;
import com.quavevia.manyshops.ui.view.AddResourceView;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加客源
 */
public class AddCustomerActivity extends BaseActivity implements HttpUtils.HttpCallBackListener{
	public static final String HOUSE_ID = "houseId";
	/**
	 * The extra key equals the literal "houseId" that initView reads, so the two must stay in
	 * step.
	 */
	public static void startAction(Activity ctx, String houseId) {
		Intent intent = new Intent(ctx, AddCustomerActivity.class);
		intent.putExtra(HOUSE_ID, houseId);
		ctx.startActivity(intent);
	}

	private HttpRequset httpRequset;
	/**
	 * HTTP_* and HTTPREQUEST_* codes tag server calls for success, while RESULT_POP_* codes come
	 * back as the popup's resultCode, so each value must stay unique within its group.
	 */
	private final static int HTTP_RESULT_AREA = 1004;
	private final static int HTTP_CUSTOMER_DETAIL = 1008;
	private final static int RESULT_POP_SHARE = 603;
	private final static int RESULT_POP_AREA = 604;
	private final static int RESULT_POP_LOOK = 605;
	private final static int RESULT_POP_SIGN = 606;
	private AddResourceView resourceView;
	private String houseId;
	/**
	 * The default 6:4 split matches proportion[4]; the pair always sums to 10.
	 */
	private String partyARevenue = "6";
	private String partyBRevenue = "4";
	private String shareRevenueType;
	/**
	 * lookType and signType hold 1-based positions in lookTypes and signTypes, so the defaults
	 * select 双方共同带看 and 双方共同签订合同.
	 */
	private String lookType = "1";
	private String signType = "3";
	private String status;
	/**
	 * Stays empty until an area is picked or loaded; while it is empty, the merchant picker and
	 * both save paths refuse to go on.
	 */
	private String areaCode = "";
	private String merchantId = "";
	private final static int HTTPREQUEST_ADD_CUSTOMER = 601;
	private List<Area> areas = new ArrayList<Area>();
	private String[] proportion = { "10:0", "9:1", "8:2", "7:3", "6:4", "5:5",
			"4:6", "3:7", "2:8", "1:9", "0:10" };
	private String[] lookTypes = { "双方共同带看", "我方带看", "合作方带看" };
	private String[] signTypes = { "我方负责签订合同", "合作方负责签订合同", "双方共同签订合同" };
	/**
	 * Empty for a new customer, and set from the loaded detail so that submit sends that record's
	 * id.
	 */
	private String id="";
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_add_person;
	}

	@Override
	protected void initView() {
		setTitleText("添加客源", R.drawable.title_back_btn, "");
		// 添加的是客源
		resourceView = new AddResourceView(this, 0);
		resourceView.GroupListener();
		httpRequset = new HttpRequset(this);
		// The form is filled from server data only when a house id is passed; otherwise it starts
		// with the field defaults.
		if(getIntent().getStringExtra("houseId")!=null){
			houseId = getIntent().getStringExtra("houseId");
			getInfo();
		}

		resourceView.BtnLisenter(new View.OnClickListener() {
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.add_draft:
					// 存为草稿
					status = "0";
					// A draft needs only phone, name and area, while publishing below also
					// requires the area range, the price range and the commission.
					if (AppUtil.isEmpty(resourceView.getPhone())) {
						showToast("请输电话号码");
					} else if (AppUtil.isEmpty(resourceView.getName())) {
						showToast("请输入姓名");
					} else if (AppUtil.isEmpty(areaCode)) {
						showToast("请选择区域");
					} else {
						submit();
					}
					break;
				case R.id.add_issue:
					// 发布
					status = "1";
					if (AppUtil.isEmpty(resourceView.getPhone())) {
						showToast("请输电话号码");
					} else if (AppUtil.isEmpty(resourceView.getName())) {
						showToast("请输入姓名");
					} else if (!resourceView.hasArea()) {
						showToast("请输入面积区间");
					} else if (!resourceView.hasPrice()) {
						showToast("请输入价格区间");
					} else if (AppUtil.isEmpty(resourceView.getCommission())) {
						showToast("请输入客户分佣金额");
					} else if (AppUtil.isEmpty(areaCode)) {
						showToast("请选择区域");
					} else {
						submit();
					}
					break;
				// 点击弹出区域选择
				case R.id.add_area_name_item:
				case R.id.add_area_name:
					// Areas are fetched once and later taps reuse the cached list; on the first
					// tap the popup opens only after the HTTP_RESULT_AREA reply arrives.
					if(!AppUtil.isEmpty(areas)) {
						PopWindowActivity.startAction(baseActivity,
								RESULT_POP_AREA, "选择区域", (Serializable)areas);
					} else {
						showDialog("加载中...");
						httpRequset.httpArea(HTTP_RESULT_AREA, AddCustomerActivity.this);
					}
					break;
				case R.id.add_merchant_name_item:
				case R.id.add_merchant_name:
					// 点击选择商圈
					if (!AppUtil.isEmpty(areaCode)) {

						// Merchant choices are scoped by areaCode, which is why an area must be
						// chosen first.
						MerchantSelectActivity.startAction(
								AddCustomerActivity.this, areaCode);
					} else {
						showToast("请先选择区域");
					}
					break;
				case R.id.add_share_proportion_item:
					// 分成
					PopWindowActivity
							.startAction(baseActivity, RESULT_POP_SHARE,
									"（我方：合作方）分成", proportion);
					break;
				case R.id.add_look_item:
					// 点击带看方式
					PopWindowActivity.startAction(baseActivity, RESULT_POP_LOOK,
							"带看方式", lookTypes);
					break;
				case R.id.add_contract_item:
					// 签订合同方
					PopWindowActivity.startAction(baseActivity, RESULT_POP_SIGN,
							"合同签订方", signTypes);
					break;
				}
			}
		});
	}

	// 从房源点击添加时回显数据
	private void getInfo(){
		// 客源详情
		httpRequset.httpCustomerDetail(HTTP_CUSTOMER_DETAIL, houseId, this);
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

	// 提交
	private void submit() {
		// 点击提交信息
		showDialog("保存中...");
		// The price start and end are sent in three positions, and type, house type, floor and
		// decoration come from static fields of AddResourceView rather than from this instance.
		httpRequset.httpAddCustomer(HTTPREQUEST_ADD_CUSTOMER,id, "028", areaCode,
				merchantId, AddResourceView.type, AddResourceView.houseTypeId,
				AddResourceView.floor, resourceView.getNumRoom(),
				resourceView.getNumHall(), resourceView.getNumWash(),
				AddResourceView.decoration, resourceView.getPriceStart(),
				resourceView.getPriceEnd(), resourceView.getPriceStart(),
				resourceView.getPriceEnd(), resourceView.getCommission(),
				shareRevenueType, resourceView.getPriceStart(),
				resourceView.getPriceEnd(), partyARevenue, partyBRevenue, lookType, signType,
				status, resourceView.getName(), resourceView.getPhone(),
				resourceView.getAreaStart(), resourceView.getAreaEnd(), this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For PopWindowActivity the resultCode says which popup answered, and RESULT holds the
		// chosen index.
		if (requestCode == PopWindowActivity.REQUEST_CODE && data != null) {
			Bundle bundle = data.getExtras();
			switch (resultCode) {
			case RESULT_POP_SHARE:
				// 点击分成
				String[] parts = proportion[bundle.getInt("RESULT")].split(":");
				partyARevenue = parts[0];
				partyBRevenue = parts[1];
				resourceView.setProportion(proportion[bundle.getInt("RESULT")]);
				break;
			case RESULT_POP_AREA:
				// 点击区域
				int position = bundle.getInt("RESULT");
				resourceView.setAreaName(areas.get(position).getCantonName());
				areaCode = areas.get(position).getCantonCode();
				// Changing the area clears the merchant, because a merchant chosen under the old
				// area code would no longer match.
				merchantId = "";
				resourceView.setMerchantName("");
				break;
			case RESULT_POP_LOOK:
				// Stored 1-based, so index 0 becomes "1" and index 2 becomes "3"; setCustomer
				// subtracts 1 to reverse this, and the sign case below works the same way.
				lookType = (bundle.getInt("RESULT") + 1) + "";
				resourceView.setLook(lookTypes[bundle.getInt("RESULT")]);
				break;
			case RESULT_POP_SIGN:
				signType = (bundle.getInt("RESULT") + 1) + "";
				resourceView.setContract(signTypes[bundle.getInt("RESULT")]);
				break;
			}

		} else if (requestCode == MerchantSelectActivity.REQUEST_CODE
				&& resultCode == MerchantSelectActivity.REQUEST_CODE) {
			// 商圈选择返回
			Bundle bundle = data.getExtras();
			// The picker's reply is used only when its resultCode equals the same REQUEST_CODE
			// value.
			merchantId = bundle.getString("merchantId");
			resourceView.setMerchantName(bundle.getString("merchantName"));
		}
	}

	@Override
	public void success(int httpResultCode, String result) {
		dismissDialog();
		// On a successful save the screen finishes and the toast is still shown.
		if (httpResultCode == HTTPREQUEST_ADD_CUSTOMER) {
			// 添加客源成功
			finish();
			showToast("添加成功");
		} else if (httpResultCode == HTTP_RESULT_AREA) {
			// 返回区域
			try {
				// An empty reply or a parse error leaves areas unchanged and shows no popup, so
				// the next tap retries the request.
				if (!AppUtil.isEmpty(result)) {
					areas = JSONArray.parseArray(result,
							Area.class);
					PopWindowActivity
					.startAction(baseActivity, RESULT_POP_AREA,
							"选择区域", (Serializable)areas);
							}
			} catch (Exception ex) {}
		} else if(httpResultCode == HTTP_CUSTOMER_DETAIL){
			// Any exception while parsing or filling the form, including a non-numeric floor in
			// setCustomer, is swallowed and leaves the fields already set.
			if (result != null) {
				try {
					Customer tempDetail = GsonTools.getVo(result,
							Customer.class);
					if (tempDetail != null) {
						setCustomer(tempDetail);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	private void setCustomer(Customer tempDetail){
		if(tempDetail!=null){
			id = tempDetail.getId()+"";
		}
		resourceView.setUserInfo(tempDetail.getCustomerName(), tempDetail.getCustomerMobile());
		// 区域编号
		resourceView.setAreaName(tempDetail.getAreaName());
		areaCode = tempDetail.getAreaCode();

		// 商圈编号
		resourceView.setMerchantName(tempDetail.merchantName);
		if (tempDetail.getMerchantId() != null) {
			merchantId = tempDetail.getMerchantId() + "";
		}
		// 客户佣金
		if (tempDetail.getCustomerCommission() != null) {
			resourceView.setCommission(tempDetail.getCustomerCommission() + "");
		}
		
		// 签订合同方
		if (tempDetail.signType != null) {
			// signType is 1-based, so a stored 2 selects signTypes[1].
			resourceView.setContract(signTypes[tempDetail.signType-1]);
			signType = tempDetail.signType+"";
		}

		// Type 1 takes the sale price range; every other type takes the rent range.
		if (tempDetail.getType() == 1) {
			// 出售
			resourceView.setPrice(tempDetail.getSalePriceStart(), tempDetail.getSalePriceEnd());
		} else {
			// 出租
			resourceView.setPrice(tempDetail.getRentPriceStart(), tempDetail.getRentPriceEnd());
		}

		resourceView.setArea(tempDetail.getBuildingAreaStart(),tempDetail.getBuildingAreaEnd());
		// 室，厅，卫
		resourceView.setHouseType(tempDetail.getRoomNum(), tempDetail.getHallNum(),
				tempDetail.getWashNum());
		// 分成
		if (tempDetail.partyARevenue != null) {
			partyARevenue = tempDetail.partyARevenue+"";
			// Party B gets the rest of 10, so a party A value of 7 gives the split "7:3".
			partyBRevenue = (10 - AppUtil.BigDecimaltoInt(tempDetail.partyARevenue))+"";
			resourceView.setProportion(partyARevenue + ":" + partyBRevenue);
		}

		// 带看方式
		if (tempDetail.lookType != null) {
			resourceView.setLook(lookTypes[tempDetail.getLookType() - 1]);
			lookType = tempDetail.getLookType()+"";
		}

		// 求租、求购、在租、在售
		resourceView.setRadioCheck(tempDetail.getType(), tempDetail.getHouseType()+ "",
				tempDetail.getDecorate()+"", Integer.parseInt(tempDetail.getFloor()));
	}
	@Override
	public void fail(int httpResultCode, String errMessage) {
		// Shows the server's message for a failed request, whichever code it carried.
		dismissDialog();
		showToast(errMessage);	
	}
	
}
