/*
 * Shows the detail of one cooperation listing each time the screen resumes. It reads the "id"
 * extra, shows a loading dialog and requests the detail over HTTP, with this activity as the
 * callback. On success, the JSON is parsed into a MatchingDto and setInfo writes the reputation,
 * commitment and listing sections into the injected TextViews; a non-empty guest list is then
 * shown through guestView. Both callbacks rely on initView having injected the views and found
 * llGuest, and on initData having created guestView, before a response arrives.
 */
package com.quavevia.manyshops.activity.square;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.adapter.GuestAdapter;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.Customer;
import com.quavevia.manyshops.model.House;
import com.quavevia.manyshops.model.Residence;
import com.quavevia.manyshops.model.Shop;
import com.quavevia.manyshops.model.sqare.Matching;
import com.quavevia.manyshops.model.sqare.MatchingDto;
import com.quavevia.manyshops.model.sqare.Sincerity;
import com.quavevia.manyshops.ui.view.GuestListView;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ViewInject;
import com.quavevia.manyshops.util.ViewInjectUtil;
import com.quavevia.manyshops.view.RoundImageView;

public class CooperationDetailActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {

	/**
	 * Request code passed with the detail request and echoed back to success and fail, so that
	 * success can tell this response apart from others.
	 */
	private static final int HTTP_RESULT_SQUAREDETAIL = 1008;

	@ViewInject(id = R.id.cooper_deatil_person_icon)
	RoundImageView icon;
	@ViewInject(id = R.id.square_detail_person_name)
	TextView txPerName;

	// 信誉层开始ID
	@ViewInject(id = R.id.square_deatil_allcunt)
	private TextView txAllCunt;
	@ViewInject(id = R.id.square_detail_success_cunt)
	private TextView txSuccess;
	@ViewInject(id = R.id.square_detail_shamhouse)
	TextView txShamHouse;
	@ViewInject(id = R.id.square_detail_shamcustomer)
	TextView txShamCustomer;
	@ViewInject(id = R.id.square_detail_bill_complaint)
	TextView txBillCat;
	@ViewInject(id = R.id.square_detail_look_complaint)
	TextView txlookCat;
	@ViewInject(id = R.id.square_detail_qiangdan)
	TextView txQiangdan;
	@ViewInject(id = R.id.square_detail_contract)
	TextView txContractCunt;
	// 信誉层ID结束

	@ViewInject(id = R.id.square_detail_commissionfrom)
	TextView txCommFrom;
	@ViewInject(id = R.id.square_detail_commissionshare)
	TextView txCommShare;

	@ViewInject(id = R.id.square_detail_type)
	TextView txType;

	@ViewInject(id = R.id.square_detail_personcunt)
	TextView txPersonCunt; // 多少人抢单
	@ViewInject(id = R.id.square_detail_dealtype)
	TextView txDealType; // 求租 还是出租
	@ViewInject(id = R.id.square_detail_housename)
	TextView txHouseName;
	@ViewInject(id = R.id.square_detail_floor)
	TextView txFloor;
	@ViewInject(id = R.id.square_detail_source)
	TextView txSourceType;
	@ViewInject(id = R.id.square_detail_fitment)
	TextView txFitment;
	@ViewInject(id = R.id.square_detail_area)
	TextView txArea;
	@ViewInject(id = R.id.square_detail_housetype)
	TextView txHouseType;// 户型
	@ViewInject(id = R.id.square_detail_price)
	TextView txPrice;// 价格
	@ViewInject(id = R.id.square_detail_commission)
	TextView txCommission;// 佣金收取
	@ViewInject(id = R.id.square_detail_proportion)
	TextView txproportion;// 佣金供求比例
	@ViewInject(id = R.id.square_detail_looktype)
	TextView txLookType;
	@ViewInject(id = R.id.square_detail_contracttype)
	TextView txContracttype;

	/**
	 * Container for the guest list, emptied and refilled on each successful response.
	 */
	private LinearLayout llGuest;
	/**
	 * Replaced with a new instance on every response that has a guest list, so entries from an
	 * earlier load are not carried over.
	 */
	private GuestAdapter guestAdapter;

	/**
	 * Created once in initData and reused; success removes it from llGuest before adding it again.
	 */
	private GuestListView guestView;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_cooperation_detail;
	}

	@Override
	protected void initView() {
		ViewInjectUtil.inject(this);
		setTitleText("详情", R.drawable.title_back_btn, "");
		llGuest = (LinearLayout) findViewById(R.id.cooper_deatil_guest);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		guestView = new GuestListView(this);
	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		String resourceid = getIntent().getStringExtra("id");
		showDialog("加载中...");
		new HttpRequset(baseActivity).httpSquareDetail(HTTP_RESULT_SQUAREDETAIL, resourceid, this);
	}

	/**
	 * Fills the screen from one response in three layers: reputation counts, commitment labels,
	 * and a listing section chosen by source type. Views that a branch does not touch keep
	 * whatever text they already had, whether from the layout or from an earlier response.
	 */
	private void setInfo(MatchingDto matchingDto) {
		txPerName.setText(matchingDto.getSourceAgentName());
		ImageLoader.getInstance().displayImage(matchingDto.getPicUrl(), icon);
		// 信誉层
		if (matchingDto.getSincerity() != null) {
			Log.d("", "=========");
			Sincerity sincerity = matchingDto.getSincerity();
			// Each count is joined with "" so that setText receives a string; passing the number
			// directly would select setText(int), which treats it as a resource id.
			txAllCunt.setText(sincerity.getCooperationNum() + "");
			txSuccess.setText(sincerity.getTurnover() + "");
			txShamHouse.setText(sincerity.getShamHouseNum() + "");
			txShamCustomer.setText(sincerity.getShamCustomerNum() + "");
			txBillCat.setText(sincerity.getJumpNum() + "");
			txlookCat.setText(sincerity.getViewMissNum() + "");
			txQiangdan.setText(sincerity.getEvilOrderNum() + "");
			txContractCunt.setText(sincerity.getBadBrokerageNum() + "");
		}
		// 承诺层
		txCommFrom.setText("房东承诺给拥：");
		txCommShare.setText("房东支付佣金我承诺按");

		// Types 3 and 4 get the demand heading and every other type gets the listing heading;
		// types 3 and 4 are also the wanting-to-rent and wanting-to-buy deal types below.
		if (matchingDto.getType() == 4 || matchingDto.getType() == 3) {
			txType.setText("客户需求");
		} else {
			txType.setText("房源信息");
		}
		// 房源层
		if (matchingDto.getMatching() != null) {
			Matching matching = matchingDto.getMatching();
			txPersonCunt.setText(matching.getNum() + "");
			// Sets a first deal label from the matching type. An unlisted type leaves the previous
			// text, and each property branch below repeats this mapping.
			if (matching.getType() == 4) {
				txDealType.setText("求购");
			} else if (matching.getType() == 0) {
				txDealType.setText("出租");
			} else if (matching.getType() == 1) {
				txDealType.setText("出售");
			} else if (matching.getType() == 2) {
				txDealType.setText("转让");
			} else if (matching.getType() == 3) {
				txDealType.setText("求租");
			}

			// The residence case checks the DTO's sourceType, while the shop and office cases that
			// follow check the Matching's own sourceType.
			if (matchingDto.getSourceType() == 2) {
				// 住宅
				if (matching.getSourceResidence() != null) {
					Residence residence = matching.getSourceResidence();
					txHouseName.setText(residence.getAreaName() + residence.getMerchantName());
					txFitment.setText(residence.getRenovationType());
					txSourceType.setText("住宅");
					// Floor code 1 means middle, 2 means high, and any other value falls to low.
					if (residence.getHouseFloor() == 1) {
						txFloor.setText("中层");
					} else if (residence.getHouseFloor() == 2) {
						txFloor.setText("高层");
					} else {
						txFloor.setText("低层");
					}

					// Viewing arrangement: 1 is joint viewing, 2 is viewing led by our side, and
					// anything else is led by the partner.
					if (residence.getLookType() == 1) {
						txLookType.setText("双方共同看房");
					} else if (residence.getLookType() == 2) {
						txLookType.setText("我方带看");
					} else {
						txLookType.setText("合作方带看");
					}

					// Signing: 1 is signed by our side, 2 by the partner, and any other value
					// means both parties sign.
					if (residence.getSignType() == 1) {
						txContracttype.setText("我方签订");
					} else if (residence.getSignType() == 2) {
						txContracttype.setText("合作方签订");
					} else {
						txContracttype.setText("双方共同签订合同");
					}

					txArea.setText(residence.getBuildingArea() + "m²");
					// The room, hall and bathroom parts are joined into one string; for example,
					// 3, 2 and 1 give "3室2厅1卫".
					String numRoom = "", hallRoom = "", washRoom = "";
					if (!AppUtil.isEmpty(residence.getRoomNum() + ""))
						numRoom = residence.getRoomNum() + "室";
					if (!AppUtil.isEmpty(residence.getHallNum() + ""))
						hallRoom = residence.getHallNum() + "厅";
					if (!AppUtil.isEmpty(residence.getWashNum() + ""))
						washRoom = residence.getWashNum() + "卫";

					txHouseType.setText(numRoom + hallRoom + washRoom);

					// A plain price is written first; the type switch below replaces it with a
					// unit-bearing price only for rent (type 0) and sale (type 1).
					txPrice.setText(residence.getPrice() + "");
					txCommission.setText(residence.getCustomerCommission() + "%");

					// The partner share is 10 minus the integer form of partyARevenue; if that
					// integer is 7, b is 3 and the view shows the revenue's own string, then ":3".
					int b = 10 - AppUtil.BigDecimaltoInt(matching.getSourceResidence().getPartyARevenue());
					txproportion.setText(residence.getPartyARevenue() + ":" + b);

					// Repeats the deal-type mapping and adds units: type 0 shows the monthly price
					// with 元/月, and type 1 shows the total price in 万.
					if (matching.getType() == 4) {
						txDealType.setText("求购");
					} else if (matching.getType() == 0) {
						txDealType.setText("出租");
						txPrice.setText(residence.getPrice() + "元/月");
					} else if (matching.getType() == 1) {
						txDealType.setText("出售");
						txPrice.setText(residence.getTotalPrice() + "万");
					} else if (matching.getType() == 2) {
						txDealType.setText("转让");
					} else if (matching.getType() == 3) {
						txDealType.setText("求租");
					}
				}
			} else if (matching.getSourceType() == 0) {
				if (matching.getSourceShop() != null) {
					// For shops the floor is always shown as low and the house-type view is
					// cleared, since a shop has no room counts.
					txSourceType.setText("商铺");
					Shop shop = matching.getSourceShop();
					txHouseName.setText(shop.getAreaName() + shop.getMerchantName());
					txFloor.setText("低层");
					txFitment.setText(shop.getRenovationType());
					txArea.setText(shop.getArea() + "m²");
					// 户型
					txHouseType.setText("");
					txCommission.setText(shop.getCustomerCommission() + "%");
					int b = 10 - AppUtil.BigDecimaltoInt(shop.getPartyARevenue());
					txproportion.setText(shop.getPartyARevenue() + ":" + b);
					if (shop.getLookType() == 1) {
						txLookType.setText("双方共同看房");
					} else if (shop.getLookType() == 2) {
						txLookType.setText("我方带看");
					} else {
						txLookType.setText("合作方带看");
					}

					if (shop.getSignType() == 1) {
						txContracttype.setText("我方签订");
					} else if (shop.getSignType() == 2) {
						txContracttype.setText("合作方签订");
					} else {
						txContracttype.setText("双方共同签订合同");
					}

					// Rent (type 0) uses the shop's rent and sale (type 1) uses its sell price;
					// for other types txPrice is not written, so it keeps its earlier text.
					if (matching.getType() == 4) {
						txDealType.setText("求购");
					} else if (matching.getType() == 0) {
						txDealType.setText("出租");
						txPrice.setText(shop.getRent() + "元/月");
					} else if (matching.getType() == 1) {
						txDealType.setText("出售");
						txPrice.setText(shop.getSellPrice() + "万");
					} else if (matching.getType() == 2) {
						txDealType.setText("转让");
					} else if (matching.getType() == 3) {
						txDealType.setText("求租");
					}
				}

			} else if (matching.getSourceType() == 1) {
				// 写字楼
				if (matching.getSourceHouse() != null) {
					// Office branch: it mirrors the shop branch, but reads the floor level from
					// houseFloor and prices from price or totalPrice.
					House house = matching.getSourceHouse();
					txHouseName.setText(house.getAreaName() + house.getMerchantName());
					txSourceType.setText("写字楼");
					if (house.getHouseFloor() == 1) {
						txFloor.setText("中层");
					} else if (house.getHouseFloor() == 2) {
						txFloor.setText("高层");
					} else {
						txFloor.setText("低层");
					}

					txFitment.setText(house.getRenovationType());
					txArea.setText(house.getBuildingArea() + "m²");

					txHouseType.setText("");

					txCommission.setText(house.getCustomerCommission() + "%");
					int b = 10 - AppUtil.BigDecimaltoInt(house.getPartyARevenue());
					txproportion.setText(house.getPartyARevenue() + ":" + b);
					if (house.getSignType() == 1) {
						txContracttype.setText("我方签订");
					} else if (house.getSignType() == 2) {
						txContracttype.setText("合作方签订");
					} else {
						txContracttype.setText("双方共同签订合同");
					}

					if (house.getLookType() == 1) {
						txLookType.setText("双方共同看房");
					} else if (house.getLookType() == 2) {
						txLookType.setText("我方带看");
					} else {
						txLookType.setText("合作方带看");
					}

					if (matching.getType() == 4) {
						txDealType.setText("求购");
					} else if (matching.getType() == 0) {
						txDealType.setText("出租");
						txPrice.setText(house.getPrice() + "元/月");
					} else if (matching.getType() == 1) {
						txDealType.setText("出售");
						txPrice.setText(house.getTotalPrice() + "万");
					} else if (matching.getType() == 2) {
						txDealType.setText("转让");
					} else if (matching.getType() == 3) {
						txDealType.setText("求租");
					}
				}

			} else {
				// Reached for a matching whose source type is neither 0 nor 1 when the DTO's type
				// is not 2. It describes a customer's demand, so area and price are shown as
				// ranges.
				if (matching.getSourceCustomer() != null) {
					Customer customer = matching.getSourceCustomer();
					txHouseName.setText(customer.getAreaName() + customer.getMerchantName());
					txCommFrom.setText("客户承诺给拥：");
					txCommShare.setText("客户支付佣金我承诺按");

					// The floor is compared as a string; if getFloor() returns null, equals
					// throws, and the exception is swallowed in success, leaving the remaining
					// views unchanged.
					if (customer.getFloor().equals("1")) {
						txFloor.setText("中层");
					} else if (customer.getFloor().equals("2")) {
						txFloor.setText("高层");
					} else {
						txFloor.setText("低层");
					}

					// Decoration code 1 is luxury, 2 is simple, and any other value is bare.
					if (customer.decorate == 1) {
						txFitment.setText("豪装");
					} else if (customer.decorate == 2) {
						txFitment.setText("简装");
					} else {
						txFitment.setText("清水");
					}

					// The customer's wanted property kind: 1 is office, 2 is residence, and any
					// other value is shop.
					if (customer.getHouseType() == 1) {
						txSourceType.setText("写字楼");
					} else if (customer.getHouseType() == 2) {
						txSourceType.setText("住宅");
					} else {
						txSourceType.setText("商铺");
					}

					if (customer.getLookType() == 1) {
						txLookType.setText("双方共同看房");
					} else if (customer.getLookType() == 2) {
						txLookType.setText("我方带看");
					} else {
						txLookType.setText("合作方带看");
					}

					if (customer.getSignType() == 1) {
						txContracttype.setText("我方签订");
					} else if (customer.getSignType() == 2) {
						txContracttype.setText("合作方签订");
					} else {
						txContracttype.setText("双方共同签订合同");
					}

					String numRoom = "", hallRoom = "", washRoom = "";
					if (!AppUtil.isEmpty(customer.getRoomNum() + ""))
						numRoom = customer.getRoomNum() + "室";
					if (!AppUtil.isEmpty(customer.getHallNum() + ""))
						hallRoom = customer.getHallNum() + "厅";
					if (!AppUtil.isEmpty(customer.getWashNum() + ""))
						washRoom = customer.getWashNum() + "卫";

					txHouseType.setText(numRoom + hallRoom + washRoom);

					// Shows the area as start~end; for example, 80 and 120 give "80~120m²".
					txArea.setText(customer.getBuildingAreaStart() + "~" + customer.getBuildingAreaEnd() + "m²");

					txCommission.setText(customer.getCustomerCommission() + "%");
					int b = 10 - AppUtil.BigDecimaltoInt(customer.getPartyARevenue());
					txproportion.setText(customer.getPartyARevenue() + ":" + b);
					// Wanting to buy (type 4) and sale (type 1) both show the sale price range in
					// 万; rent (type 0) and wanting to rent (type 3) show the rent range per month;
					// transfer (type 2) writes no price.
					if (matching.getType() == 4) {
						txDealType.setText("求购");
						txPrice.setText(customer.getSalePriceStart() + "~" + customer.getSalePriceEnd() + "万");
					} else if (matching.getType() == 0) {
						txDealType.setText("出租");
						txPrice.setText(customer.getRentPriceStart() + "~" + customer.getRentPriceEnd() + "元/月");
					} else if (matching.getType() == 1) {
						txDealType.setText("出售");
						txPrice.setText(customer.getSalePriceStart() + "~" + customer.getSalePriceEnd() + "万");
					} else if (matching.getType() == 2) {
						txDealType.setText("转让");
					} else if (matching.getType() == 3) {
						txDealType.setText("求租");
						txPrice.setText(customer.getRentPriceStart() + "~" + customer.getRentPriceEnd() + "元/月");
					}

				}
			}
		}
	}

	@Override
	public void success(int httpResultCode, String result) {
		if (httpResultCode == HTTP_RESULT_SQUAREDETAIL) {
			// The dialog is dismissed before parsing, so it closes even if the parse or setInfo
			// throws.
			dismissDialog();
			try {
				if (!AppUtil.isEmpty(result)) {
					MatchingDto matchingDto = GsonTools.getVo(result, MatchingDto.class);
					setInfo(matchingDto);
					// The guest list is attached only when the response has entries; otherwise
					// llGuest keeps its current children.
					if (!AppUtil.isEmpty(matchingDto.getList())) {
						// Removing every child first detaches guestView, because Android throws if
						// a view that already has a parent is added again on a later resume.
						llGuest.removeAllViews();
						llGuest.addView(guestView);
						guestAdapter = new GuestAdapter(this);
						guestView.setGusetAdapter(guestAdapter);
						// The guest type and adapter info are both taken from the DTO's
						// sourceType, so the rows follow the same property kind as the detail
						// above.
						guestView.setGuestType(matchingDto.getSourceType());
						guestAdapter.addFirst(matchingDto.getList());
						guestAdapter.setAdapterInfo(matchingDto.getSourceAgentName(), matchingDto.getSourceType());
					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void fail(int httpResultCode, String errMessage) {
		// Unlike success, this does not check the request code; any failure closes the dialog and
		// shows the error message as a toast.
		dismissDialog();
		showToast(errMessage);
	}
}
