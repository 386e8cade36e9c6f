/*
 * Fills one cooperation card from a Square, using a layout inflated once. The constructor inflates
 * the layout and init caches its child views. setInfo and btnLisenter then work only on those
 * cached views. setInfo chooses which source object to read (shop, house, residence, or a customer
 * demand for any other value) from the square's source type. It chooses the rent or sale wording
 * and the price format from the square's type code.
 */
package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.model.Customer;
import com.quavevia.manyshops.model.House;
import com.quavevia.manyshops.model.Residence;
import com.quavevia.manyshops.model.Shop;
import com.quavevia.manyshops.model.Square;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.view.RoundImageView;

public class SquareCooperationView extends LinearLayout{
	/**
	 * Root of the inflated layout; every child view is looked up from it, not from this
	 * LinearLayout directly.
	 */
	private View view;
	private Context context;
	private PaperButton paperButton;
	private TextView txArea,txHouseName,txHouseType,txName,txNext,txPersonCount,
						txPrice,txRentType,txSharePrice,txShareProportion,
						txSquareType,txTime,txNowSize,txCommFrom,txCommShare,txHouseInfo;
	private RoundImageView icon;
	
	public SquareCooperationView(Context context) {
		super(context);
		this.context = context;
		// Inflated with no parent, then added with width filling the parent and height wrapping
		// the content.
		view = View.inflate(context, R.layout.view_square_cooperation, null);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		// Must run after the inflate above, because init searches the inflated view for its
		// children.
		init();
	}

	private void init() {
		paperButton = (PaperButton) view.findViewById(R.id.square_detail);
		txArea = (TextView) view.findViewById(R.id.square_area);
		txHouseName = (TextView) view.findViewById(R.id.square_house_name);
		txHouseType = (TextView) view.findViewById(R.id.square_house_type);
		txName = (TextView) view.findViewById(R.id.square_name);
		txNext = (TextView) view.findViewById(R.id.square_next);
		txPersonCount = (TextView) view.findViewById(R.id.square_person_count);
		txPrice = (TextView) view.findViewById(R.id.square_price);
		txRentType = (TextView) view.findViewById(R.id.square_renttype);
		txSharePrice = (TextView) view.findViewById(R.id.square_share_price);
		txShareProportion = (TextView) view.findViewById(R.id.square_share_proportion);
		txSquareType = (TextView) view.findViewById(R.id.square_type);
		txTime = (TextView) view.findViewById(R.id.square_time);
		icon = (RoundImageView) view.findViewById(R.id.square_icon);
		txNowSize = (TextView) view.findViewById(R.id.square_nowsize);
		txCommFrom = (TextView) view.findViewById(R.id.square_commion_from);
		txCommShare = (TextView) view.findViewById(R.id.square_commion_scale);
		txHouseInfo = (TextView) view.findViewById(R.id.house_info_left);
	}

	/**
	 * Fills the shared fields first, then one branch by source type. Any field the chosen branch
	 * does not touch keeps the text it had before. For example, a shop of type 2 leaves the price
	 * as it was.
	 */
	public void setInfo(Square square) {
		Log.d("", "===type====");
		ImageLoader.getInstance().displayImage(square.getPicUrl(), icon);
		txName.setText(square.getSourceAgentName());
		txPersonCount.setText(square.getNum() + "");
		// Shows one less than the count, e.g. a count of 3 is displayed as "2".
		txNowSize.setText((square.getCount() - 1) + "");
		// These three labels carry the property-side wording and are set before the branch, so
		// that the customer branch can overwrite them.
		txCommFrom.setText("房东承诺给佣，成交金额");
		txCommShare.setText("合作分成方案：房东支付佣金，我承诺按：");
		txHouseInfo.setText("房源信息");
		// Source type 0 reads the Shop, 1 the House and 2 the Residence; every other value falls
		// through to the customer branch.
		if(square.getSourceType() == 0){
			txSquareType.setText("找客户");
			// When the source object is null, only the shared fields set above are filled.
			if (null != square.getSourceShop()) {
				Shop shop = square.getSourceShop();
				txTime.setText(AppUtil.long2Date(shop.getPublishDate() + "",
						"yyyy-MM-dd HH:mm"));
				txArea.setText(shop.getArea() + "m²");
				txHouseName.setText(shop.getMerchantName() + "");
				txHouseType.setText("");
				txSharePrice.setText(shop.getCustomerCommission() + "%");
				// Shown as a split out of 10: if BigDecimaltoInt returns 7 for party A's revenue,
				// the text is "7:3".
				txShareProportion.setText(AppUtil.BigDecimaltoInt(shop.getPartyARevenue())
						+ ":"
						+ (10 - AppUtil.BigDecimaltoInt(shop.getPartyARevenue())));
				// Type codes: 4 is want-to-buy, 0 for rent with a monthly rent, 1 for sale with a
				// price in 万, 2 transfer, 3 want-to-rent. Only 0 and 1 set a price here. getType()
				// is unboxed, so it must not be null.
				if (square.getType().intValue() == 4) {
					txRentType.setText("求购");
				} else if (square.getType().intValue() == 0) {
					txRentType.setText("出租");
					txPrice.setText(shop.getRent() + "元/月");
				} else if (square.getType().intValue() == 1) {
					txRentType.setText("出售");
					txPrice.setText(shop.getSellPrice() + "万");
				} else if (square.getType().intValue() == 2) {
					txRentType.setText("转让");
				} else if (square.getType().intValue() == 3) {
					txRentType.setText("求租");
				}
			}
		}else if(square.getSourceType() == 2){
			txSquareType.setText("找客户");
			if(null!=square.getSourceResidence()){
				Residence residence = square.getSourceResidence();
				txArea.setText(residence.getBuildingArea()+"m²");
				txHouseName.setText(residence.getMerchantName());
				txTime.setText(AppUtil.long2Date(residence.getPublishDate()+"", "yyyy-MM-dd HH:mm"));
				String room="",hall="",wash="";
				// The number is concatenated with "" before the emptiness check; isEmpty counts the
				// "null" of a missing count as empty, so nothing is shown for it.
				if(!AppUtil.isEmpty(residence.getRoomNum()+""))
					room = residence.getRoomNum()+"室";
				if(!AppUtil.isEmpty(residence.getHallNum()+""))
					hall = residence.getHallNum()+"厅";
				if(!AppUtil.isEmpty(residence.getWashNum()+""))
					wash = residence.getWashNum()+"卫";
				txHouseType.setText(room+hall+wash);
				// Written first as a bare number. Types 0 and 1 overwrite it with a unit below;
				// the other types keep the bare number.
				txPrice.setText(residence.getPrice()+"");
				txSharePrice.setText(residence.getCustomerCommission()+"%");
				txShareProportion.setText(AppUtil.BigDecimaltoInt(residence.getPartyARevenue())+":"+(10-AppUtil.BigDecimaltoInt(residence.getPartyARevenue())));
				if(square.getType().intValue()==4){
					txRentType.setText("求购");
				}
				else if(square.getType().intValue()==0){
					txRentType.setText("出租");
					txPrice.setText(residence.getPrice()+"元/月");
				}
				else if(square.getType().intValue()==1){
					txRentType.setText("出售");
					txPrice.setText(residence.getTotalPrice()+"万");
				}
				else if(square.getType().intValue()==2){
					txRentType.setText("转让");
				}
				else if(square.getType().intValue()==3){
					txRentType.setText("求租");
				}
			}
		}else if(square.getSourceType() == 1){
			txSquareType.setText("找客户");
			if (null != square.getSourceHouse()) {
				House house = square.getSourceHouse();
				txTime.setText(AppUtil.long2Date(house.getPublishDate() + "",
						"yyyy-MM-dd HH:mm"));
				txArea.setText(house.getBuildingArea() + "m²");
				txHouseName.setText(house.getMerchantName() + "");
				// Cleared because this branch has no room layout to show.
				txHouseType.setText("");
				txSharePrice.setText(house.getCustomerCommission() + "%");
				txShareProportion.setText(AppUtil.BigDecimaltoInt(house.getPartyARevenue())
						+ ":"
						+ (10 - AppUtil.BigDecimaltoInt(house.getPartyARevenue())));

				if (square.getType().intValue() == 4) {
					txRentType.setText("求购");
				} else if (square.getType().intValue() == 0) {
					txRentType.setText("出租");
					txPrice.setText(house.getPrice() + "元/月");
				} else if (square.getType().intValue() == 1) {
					txRentType.setText("出售");
					txPrice.setText(house.getTotalPrice() + "万");
				} else if (square.getType().intValue() == 2) {
					txRentType.setText("转让");
				} else if (square.getType().intValue() == 3) {
					txRentType.setText("求租");
				}
			}
		}else{
			// The labels switch to customer-side wording, overwriting the defaults set before the
			// branch.
			txCommFrom.setText("客户承诺给佣，成交金额");
			txCommShare.setText("客户作分成方案：房东支付佣金，我承诺按：");
			txHouseInfo.setText("客户需求");
			if (null != square.getSourceCustomer()) {
				Customer customer = square.getSourceCustomer();
				txTime.setText(AppUtil.long2Date(customer.getEntrustDate() + "",
						"yyyy-MM-dd HH:mm"));
				// House type 1 is shown as looking for an office and 2 as looking for a residence;
				// any other value is shown as looking for a shop.
				if (customer.getHouseType().intValue() == 1){
					txSquareType.setText("找写字楼");
				}
				else if (customer.getHouseType().intValue() == 2){
					txSquareType.setText("找住宅");
				}
				else {
					txSquareType.setText("找商铺");
				}
				// The area is a range, e.g. start 50 and end 80 give "50~80m²".
				txArea.setText(customer.getBuildingAreaStart() + "~"
						+ customer.getBuildingAreaEnd() + "m²");
				txHouseName.setText(customer.getMerchantName() + "");
				String room = "", hall = "", wash = "";
				if (!AppUtil.isEmpty(customer.getRoomNum() + ""))
					room = customer.getRoomNum() + "室";
				if (!AppUtil.isEmpty(customer.getHallNum() + ""))
					hall = customer.getHallNum() + "厅";
				if (!AppUtil.isEmpty(customer.getWashNum() + ""))
					wash = customer.getWashNum() + "卫";
				txHouseType.setText(room + hall + wash);
				txSharePrice.setText(customer.getCustomerCommission() + "%");
				txShareProportion.setText(AppUtil.BigDecimaltoInt(customer.getPartyARevenue())
						+ ":"
						+ (10 - AppUtil.BigDecimaltoInt(customer.getPartyARevenue())));

				// Customer prices are ranges. Types 4 and 1 show the sale range in 万, types 0 and
				// 3 the monthly rent range, and type 2 leaves the price unchanged.
				if (square.getType().intValue() == 4) {
					txRentType.setText("求购");
					txPrice.setText(customer.getSalePriceStart()+"~"+customer.getSalePriceEnd()+"万");
				} else if (square.getType().intValue() == 0) {
					txRentType.setText("出租");
					txPrice.setText(customer.getRentPriceStart()+"~"+customer.getRentPriceEnd()+"元/月");
				} else if (square.getType().intValue() == 1) {
					txRentType.setText("出售");
					txPrice.setText(customer.getSalePriceStart()+"~"+customer.getSalePriceEnd()+"万");
				} else if (square.getType().intValue() == 2) {
					txRentType.setText("转让");
				} else if (square.getType().intValue() == 3) {
					txRentType.setText("求租");
					txPrice.setText(customer.getRentPriceStart()+"~"+customer.getRentPriceEnd()+"元/月");
				}
			}
		}
	}
	/**
	 * The same listener is attached to both the detail button and the next text, replacing any
	 * listener either one had before.
	 */
	public void btnLisenter(OnClickListener olClickListener) {
		paperButton.setOnClickListener(olClickListener);
		txNext.setOnClickListener(olClickListener);
	}
}
