/*
 * Binds a property entry form that the host activity has already inflated, and switches it between
 * two modes by addType. Mode 1 shows single area and price values plus building, unit and
 * house-number rows; any other value shows start-to-end ranges and hides the house-number rows.
 * Radio-group listeners keep the class-wide static codes (type, houseType, houseTypeId, floor,
 * decoration) in step with the checked buttons, and show or hide rows that depend on the deal type
 * and house type. Trimmed-text getters, presence checks and setters read, validate and refill the
 * form. Build it after the activity's layout is set, and call GroupListener before setRadioCheck
 * so that restored selections also update the statics and row visibility.
 */
package com.quavevia.manyshops.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.util.AppUtil;

import java.math.BigDecimal;

/**
 * Holds references to the form's views and the selection codes; the selection codes are static, so
 * every instance reads and writes the same values.
 */
public class AddResourceView {
	/**
	 * Mode flag: init tests it against 1, while the house-type listener tests it against 0, so a
	 * value other than 0 or 1 gets demand labels from init but listing rows from that listener.
	 */
	public int addType;
	/**
	 * Deal-type code: "1" when the buy button is checked and "0" when the rent button is checked;
	 * the house-type listener reads it to decide whether to show the transfer rows.
	 */
	public static String type="0";
	/**
	 * House-type name ("house", "shop" or "residence"); the deal-type listener reads it, and
	 * houseTypeId carries the numeric code for the same choice ("1", "0", "2").
	 */
	public static String houseType="residence";
	public static String houseTypeId="2";
	/**
	 * Floor code written by the floor listener: low "0", center "1", high "2".
	 */
	public static String floor="0";
	/**
	 * Decoration code: rinsing is "0", convenience is "2", luxury is "1".
	 */
	public static String decoration="0";
	public static String numRoom;
	public static String numHall;
	public static String numWash;
	public static String earaSatar;
	public static String earaEnd;
	public static String priceStart;
	public static String priceEnd;
	
	private BaseActivity activity;
	//FORM
	private  EditText etName;
	private  EditText etPhone;
	private  TextView txNameFrome;
	
	private LinearLayout llGpDecoration;
	private LinearLayout llGpFloor;
	private LinearLayout llNum;
	
	private RadioGroup rpDealtype;
	private RadioGroup rpdecoration;
	private RadioGroup rpFloor;
	private RadioGroup rpHousetype;
	private RadioButton dealtypeRent;
	private RadioButton dealBuy;
	
	private RadioButton houseHouse;
	private RadioButton houseShop;
	private RadioButton houseResidence;
	
	private RadioButton decoRins;
	private RadioButton decocConvenience;
	private RadioButton decoLuxury;
	
	private RadioButton floorLow;
	private RadioButton floorCenter;
	private RadioButton floorHigh;
	
	private EditText etNumRoom;
	private EditText etNumHall;
	private EditText etNumWash;
	private EditText etAreaStart;
	private EditText etAreaEnd;
	private EditText etPriceStart;
	private EditText etPriceEnd;
	private EditText etCommission;
	
	private EditText etNumBuild;
	private EditText etNumUnit;
	private EditText etNumHouse;
	private EditText etAddress;
	private TextView txMerchantName;
	private RelativeLayout llMerchantName;
	private RelativeLayout llAreaNmae;
	private TextView txAreaName;
	
	private LinearLayout llHint;
	private LinearLayout llHnum;
	private LinearLayout llAddressItem;
	private LinearLayout llTransItem;
	private RelativeLayout llTransPriceItem;
	private EditText etTransStartPrice;
	private EditText etTransEndPrice;
	
	private RelativeLayout rlShare;
	private TextView txShare;
	
	private RelativeLayout rlShProportion;
	private TextView txShProportion;
	
	private RelativeLayout rlLook;
	private TextView txlook;
	
	private RelativeLayout rlContract;		
	private TextView txContract;
	
	private TextView txDraft;
	private TextView txIssue;
	private TextView txUnit;
	private TextView txAreaPro;
	private TextView txPricePro;
	private TextView txTransPricePro;
	private TextView txComminPost;
	private TextView txInfoNeed;
	private TextView txInfoUser;
	
	/**
	 * Each of these plain views is shown or hidden together with the row named before it, so the
	 * two always share one visibility.
	 */
	private View MerchantXian;
	private View HintXian;
	private View addressXian;
	private View transXian;
	private View transPriceXian;
	private RelativeLayout rlArea;
	private RelativeLayout rlPrice;
	
	private RadioGroup rgTrans;
	private RadioButton rbTransHas;
	private RadioButton rbTransNo;
	
	private View floorXian;
	private View decoXian;
	private View numXian;
	
	/**
	 * The static codes are reset before init so that a new form does not start with selections
	 * left by an earlier instance.
	 */
	public AddResourceView(BaseActivity activity,int addType) {
		this.activity=activity;
		this.addType=addType;
		type="0";
		houseType="residence";
		houseTypeId="2";
		floor="0";
		decoration="0";
		init();
	}
	
	/**
	 * Looks up every widget in the activity's current content view; findViewById returns null for
	 * an id missing from that layout, and the setVisibility calls below would then throw, so the
	 * layout must already be set.
	 */
	private void init(){
		etName=(EditText) activity.findViewById(R.id.add_name);
		etPhone=(EditText) activity.findViewById(R.id.add_phone);
		txNameFrome=(TextView) activity.findViewById(R.id.add_name_frome);
		
		llGpDecoration=(LinearLayout)activity.findViewById(R.id.add_decoration_item);
		llGpFloor=(LinearLayout)activity.findViewById(R.id.add_floor_item);
		llNum=(LinearLayout)activity.findViewById(R.id.add_num_item);
		
		rpDealtype = (RadioGroup)activity.findViewById(R.id.add_dealtype_item);
		rpdecoration=(RadioGroup) activity.findViewById(R.id.add_decoration_group);
		rpFloor=(RadioGroup) activity.findViewById(R.id.add_floor_group);
		rpHousetype = (RadioGroup)activity.findViewById(R.id.add_housetype_item);
		
		dealtypeRent=(RadioButton)activity.findViewById(R.id.add_dealtype_rent);
		dealBuy=(RadioButton)activity.findViewById(R.id.add_dealtype_buy);
		
		houseHouse = (RadioButton)activity.findViewById(R.id.add_housetype_house);
		houseShop = (RadioButton)activity.findViewById(R.id.add_housetype_shop);
		houseResidence = (RadioButton)activity.findViewById(R.id.add_housetype_residence);
		
		decoRins=(RadioButton)activity.findViewById(R.id.add_decoration_rinsing);
		decocConvenience=(RadioButton)activity.findViewById(R.id.add_decoration_convenience);
		decoLuxury =(RadioButton)activity.findViewById(R.id.add_decoration_luxury);
		
		floorLow=(RadioButton)activity.findViewById(R.id.add_floor_low);
		floorCenter=(RadioButton)activity.findViewById(R.id.add_floor_center);
		floorHigh=(RadioButton)activity.findViewById(R.id.add_floor_high);
		
		etNumRoom=(EditText)activity.findViewById(R.id.add_num_room);
		etNumHall=(EditText) activity.findViewById(R.id.add_num_hall);
		etNumWash=(EditText)activity.findViewById(R.id.add_num_wash);
		etAreaStart = (EditText)activity.findViewById(R.id.add_area_start);
		etAreaEnd = (EditText)activity.findViewById(R.id.add_area_end);
		etPriceStart=(EditText) activity.findViewById(R.id.add_price_start);
		etPriceEnd = (EditText)activity.findViewById(R.id.add_price_end);
		etCommission = (EditText)activity.findViewById(R.id.add_commission_price);
		
		rlShare = (RelativeLayout)activity.findViewById(R.id.add_share_item);
		txShare = (TextView)activity.findViewById(R.id.add_share_price);
		rlShProportion = (RelativeLayout)activity.findViewById(R.id.add_share_proportion_item);
		txShProportion=(TextView)activity.findViewById(R.id.add_share_proportion);
		rlLook = (RelativeLayout)activity.findViewById(R.id.add_look_item);
		txlook=(TextView)activity.findViewById(R.id.add_look);
		rlContract = (RelativeLayout)activity.findViewById(R.id.add_contract_item);
		txContract=(TextView)activity.findViewById(R.id.add_contract);
		
		txDraft=(TextView)activity.findViewById(R.id.add_draft);
		txIssue=(TextView)activity.findViewById(R.id.add_issue);
		floorXian=activity.findViewById(R.id.add_floor_xian);
		decoXian=activity.findViewById(R.id.add_decoration_xian);
		numXian=activity.findViewById(R.id.add_num_xian);
		
		llHnum=(LinearLayout)activity.findViewById(R.id.add_hnum_item);
		etNumBuild=(EditText)activity.findViewById(R.id.add_hnum_build);
		etNumUnit=(EditText)activity.findViewById(R.id.add_hnum_unit);
		etNumHouse=(EditText)activity.findViewById(R.id.add_hnum_house);
		llHint =(LinearLayout)activity.findViewById(R.id.add_hnum_hint);
		HintXian=activity.findViewById(R.id.add_hnum_xian);
		
		llAreaNmae=(RelativeLayout)activity.findViewById(R.id.add_area_name_item);
		
		txAreaName=(TextView)activity.findViewById(R.id.add_area_name);
		
		llMerchantName=(RelativeLayout)activity.findViewById(R.id.add_merchant_name_item);
		txMerchantName=(TextView)activity.findViewById(R.id.add_merchant_name);
		MerchantXian = activity.findViewById(R.id.add_merchant_xian);
		llAddressItem = (LinearLayout)activity.findViewById(R.id.add_address_item);
		etAddress = (EditText)activity.findViewById(R.id.add_address_name);
		addressXian=activity.findViewById(R.id.add_address_xian);
		// The address row starts hidden; only the shop branch of the house-type listener shows it,
		// and only when addType is not 0.
		llAddressItem.setVisibility(View.GONE);
		addressXian.setVisibility(View.GONE);		
		
		txUnit=(TextView)activity.findViewById(R.id.add_price_unit);
		llTransItem = (LinearLayout)activity.findViewById(R.id.add_transfer_item);
		
		rgTrans = (RadioGroup)activity.findViewById(R.id.add_transfer_group);
		rbTransHas = (RadioButton)activity.findViewById(R.id.add_transfer_has);
		rbTransNo = (RadioButton)activity.findViewById(R.id.add_transfer_no);
		transXian=activity.findViewById(R.id.add_transfer_xian);
		
		llTransPriceItem = (RelativeLayout)activity.findViewById(R.id.add_tr_price_item);
		etTransStartPrice = (EditText)activity.findViewById(R.id.add_tr_price_start);
		etTransEndPrice = (EditText)activity.findViewById(R.id.add_tr_price_end);
		transPriceXian = activity.findViewById(R.id.add_tr_price_xian);
		// Transfer and transfer-price rows start hidden; the deal-type, house-type and transfer
		// listeners decide later whether they appear.
		llTransPriceItem.setVisibility(View.GONE);
		transPriceXian.setVisibility(View.GONE);
		
		llTransItem.setVisibility(View.GONE);
		transXian.setVisibility(View.GONE);
		
		txAreaPro=(TextView)activity.findViewById(R.id.add_area_pro);
		txPricePro=(TextView)activity.findViewById(R.id.add_price_pro);
		txTransPricePro=(TextView)activity.findViewById(R.id.add_tr_price_pro);
		txComminPost=(TextView)activity.findViewById(R.id.add_commission_post);
		txInfoNeed=(TextView)activity.findViewById(R.id.add_title_info_need);
		txInfoUser=(TextView)activity.findViewById(R.id.add_title_info_user);
		
		
		// Mode 1 collects one value per field, so the end-of-range inputs and their separator
		// labels are hidden and the house-number rows are shown.
		if(addType==1){
			llHnum.setVisibility(View.VISIBLE);
			llHint.setVisibility(View.VISIBLE);
			HintXian.setVisibility(View.VISIBLE);
			dealBuy.setText("出售");
			dealtypeRent.setText("出租");
			txShare.setText("房东支付佣金");
			txComminPost.setText("房东承诺给拥");
			txNameFrome.setText("房东姓名");
			txInfoNeed.setText("房源信息");
			txInfoUser.setText("房东信息");
			txAreaPro.setVisibility(View.GONE);
			txPricePro.setVisibility(View.GONE);
			
			etAreaEnd.setVisibility(View.GONE);
			etPriceEnd.setVisibility(View.GONE);
			txTransPricePro.setVisibility(View.GONE);
			etTransEndPrice.setVisibility(View.GONE);
		}else{
			llHnum.setVisibility(View.GONE);
			llHint.setVisibility(View.GONE);
			HintXian.setVisibility(View.GONE);
			dealBuy.setText("求购");
			dealtypeRent.setText("求租");
			txShare.setText("客户支付佣金");
			txComminPost.setText("客户承诺给拥");
			txNameFrome.setText("客户姓名");
			txInfoNeed.setText("需求信息");
			txInfoUser.setText("客户信息");
			txAreaPro.setVisibility(View.VISIBLE);
			txPricePro.setVisibility(View.VISIBLE);
			etAreaEnd.setVisibility(View.VISIBLE);
			etPriceEnd.setVisibility(View.VISIBLE);
			txTransPricePro.setVisibility(View.VISIBLE);
			etTransEndPrice.setVisibility(View.VISIBLE);
		}
	}
	////////////////ONCLICK
	public void BtnLisenter(View.OnClickListener listener){
		txDraft.setOnClickListener(listener);
		txIssue.setOnClickListener(listener);
		rlShare.setOnClickListener(listener);
		rlLook.setOnClickListener(listener);
		rlShProportion.setOnClickListener(listener);
		rlContract.setOnClickListener(listener);
		llAreaNmae.setOnClickListener(listener);
		txAreaName.setOnClickListener(listener);
		llMerchantName.setOnClickListener(listener);
		txMerchantName.setOnClickListener(listener);
	}
	/////////////LISENTER
	public void GroupListener(){
		rpDealtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Buy switches the price unit label; for a mode-1 shop, transfer rows are hidden
				// because they only apply to renting.
				if(checkedId==dealBuy.getId()){
					type="1";
					txUnit.setText("万");
					// Relies on the static houseType set by the house-type listener, so the result
					// depends on which group the user changed last.
					if(addType==1&&houseType.equals("shop")){
						llTransPriceItem.setVisibility(View.GONE);
						transPriceXian.setVisibility(View.GONE);
						
						llTransItem.setVisibility(View.GONE);
						transXian.setVisibility(View.GONE);
					}
				}else if(checkedId==dealtypeRent.getId()){
					type="0";
					txUnit.setText("元/月");
					if(addType==1&&houseType.equals("shop")){
						// The price row follows the transfer choice, as rgTrans's listener sets it.
						llTransPriceItem.setVisibility(rbTransHas.isChecked()?View.VISIBLE:View.GONE);
						transPriceXian.setVisibility(rbTransHas.isChecked()?View.VISIBLE:View.GONE);
						
						llTransItem.setVisibility(View.VISIBLE);
						transXian.setVisibility(View.VISIBLE);
					}
				}
			}
			
		});
		// Each branch sets the full visibility of every dependent row, so switching types never
		// leaves rows from the previous type showing, except the transfer rows noted in the shop
		// branch.
		rpHousetype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==houseHouse.getId()){
					houseType="house";
					houseTypeId="1";
					llGpDecoration.setVisibility(View.VISIBLE);
					llNum.setVisibility(View.GONE);
					llGpFloor.setVisibility(View.VISIBLE);
					
					decoXian.setVisibility(View.VISIBLE);
					numXian.setVisibility(View.GONE);
					floorXian.setVisibility(View.VISIBLE);
					
					llAddressItem.setVisibility(View.GONE);
					addressXian.setVisibility(View.GONE);
					llTransPriceItem.setVisibility(View.GONE);
					transPriceXian.setVisibility(View.GONE);
					llTransItem.setVisibility(View.GONE);
					transXian.setVisibility(View.GONE);
					// Here 0 means the demand form, which has no house-number rows; every other
					// addType shows them.
					if(addType==0){
						llHnum.setVisibility(View.GONE);
						llHint.setVisibility(View.GONE);
						HintXian.setVisibility(View.GONE);
					}else{
						llHnum.setVisibility(View.VISIBLE);
						llHint.setVisibility(View.VISIBLE);
						HintXian.setVisibility(View.VISIBLE);
					}
					MerchantXian.setVisibility(View.VISIBLE);
					llMerchantName.setVisibility(View.VISIBLE);
				}else if(checkedId==houseShop.getId()){
					houseType="shop";
					houseTypeId="0";
					llGpDecoration.setVisibility(View.GONE);
					llNum.setVisibility(View.GONE);
					llGpFloor.setVisibility(View.GONE);
					
					decoXian.setVisibility(View.GONE);
					numXian.setVisibility(View.GONE);
					floorXian.setVisibility(View.GONE);
					
					llHnum.setVisibility(View.GONE);
					llHint.setVisibility(View.GONE);
					HintXian.setVisibility(View.GONE);
					
					if(addType==0){
						llAddressItem.setVisibility(View.GONE);
						addressXian.setVisibility(View.GONE);
						llTransPriceItem.setVisibility(View.GONE);
						transPriceXian.setVisibility(View.GONE);
						llTransItem.setVisibility(View.GONE);
						transXian.setVisibility(View.GONE);
						MerchantXian.setVisibility(View.VISIBLE);
						llMerchantName.setVisibility(View.VISIBLE);
					}else{
						llAddressItem.setVisibility(View.VISIBLE);
						addressXian.setVisibility(View.VISIBLE);
						// With rent ("0") the transfer rows are shown; with buy they are not
						// touched here, and the deal-type listener hid them when buy was picked.
						if(type.equals("0")){
							llTransPriceItem.setVisibility(View.VISIBLE);
							transPriceXian.setVisibility(View.VISIBLE);
							llTransItem.setVisibility(View.VISIBLE);
							transXian.setVisibility(View.VISIBLE);
						}
						// In this mode a shop uses the free-text address row in place of the
						// merchant-name row.
						MerchantXian.setVisibility(View.GONE);
						llMerchantName.setVisibility(View.GONE);
					}
				}else if(checkedId==houseResidence.getId()){
					houseType="residence";
					houseTypeId="2";
					llGpDecoration.setVisibility(View.VISIBLE);
					llNum.setVisibility(View.VISIBLE);
					llGpFloor.setVisibility(View.VISIBLE);
					
					decoXian.setVisibility(View.VISIBLE);
					numXian.setVisibility(View.VISIBLE);
					floorXian.setVisibility(View.VISIBLE);
					
					llAddressItem.setVisibility(View.GONE);
					addressXian.setVisibility(View.GONE);
					llTransPriceItem.setVisibility(View.GONE);
					transPriceXian.setVisibility(View.GONE);
					llTransItem.setVisibility(View.GONE);
					transXian.setVisibility(View.GONE);
					MerchantXian.setVisibility(View.VISIBLE);
					llMerchantName.setVisibility(View.VISIBLE);
					if(addType==0){
						llHnum.setVisibility(View.GONE);
						llHint.setVisibility(View.GONE);
						HintXian.setVisibility(View.GONE);
					}else{
						llHnum.setVisibility(View.VISIBLE);
						llHint.setVisibility(View.VISIBLE);
						HintXian.setVisibility(View.VISIBLE);
					}
				}
			}
			
		});
		// An unmatched id, such as -1 when the group is cleared, leaves floor unchanged.
		rpFloor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==floorLow.getId()){
					floor="0";
				}else if(checkedId==floorCenter.getId()){
					floor="1";
				}else if(checkedId==floorHigh.getId()){
					floor="2";
				}
			}
			
		});
		rpdecoration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==decoRins.getId()){
					decoration="0";
				}else if(checkedId==decocConvenience.getId()){
					decoration="2";
				}else if(checkedId==decoLuxury.getId()){
					decoration="1";
				}
			}
			
		});
		// Any id other than the has-transfer button, including -1 after a clear, hides the
		// transfer price row.
		rgTrans.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==rbTransHas.getId()){
					llTransPriceItem.setVisibility(View.VISIBLE);
					transPriceXian.setVisibility(View.VISIBLE);
				}else{
					llTransPriceItem.setVisibility(View.GONE);
					transPriceXian.setVisibility(View.GONE);
				}
			}
		});
	}
	/////////////////请求有用的组件
	public String getNumRoom(){
		String result="";
		if(!AppUtil.isEmpty(etNumRoom.getText().toString().trim())){
			result=etNumRoom.getText().toString().trim();
		}
		return result;
	}
	public String getNumHall(){
		String result="";
		if(!AppUtil.isEmpty(etNumHall.getText().toString().trim())){
			result=etNumHall.getText().toString().trim();
		}
		return result;
	}
	public String getNumWash(){
		String result="";
		if(!AppUtil.isEmpty(etNumWash.getText().toString().trim())){
			result=etNumWash.getText().toString().trim();
		}
		return result;
	}
	public String getAreaStart(){
		String result="";
		if(!AppUtil.isEmpty(etAreaStart.getText().toString().trim())){
			result=etAreaStart.getText().toString().trim();
		}
		return result;
	}
	public String getAreaEnd(){
		String result="";
		if(!AppUtil.isEmpty(etAreaEnd.getText().toString().trim())){
			result=etAreaEnd.getText().toString().trim();
		}
		return result;
	}
	public String getPriceStart(){
		String result="";
		if(!AppUtil.isEmpty(etPriceStart.getText().toString().trim())){
			result=etPriceStart.getText().toString().trim();
		}
		return result;
	}
	public String getPriceEnd(){
		String result="";
		if(!AppUtil.isEmpty(etPriceEnd.getText().toString().trim())){
			result=etPriceEnd.getText().toString().trim();
		}
		return result;
	}
	//房客信息
	public String getName(){
		String result="";
		if(!AppUtil.isEmpty(etName.getText().toString().trim())){
			result=etName.getText().toString().trim();
		}
		return result;
	}
	public String getPhone(){
		String result="";
		if(!AppUtil.isEmpty(etPhone.getText().toString().trim())){
			result=etPhone.getText().toString().trim();
		}
		return result;
	}
	//佣金
	public String getCommission(){
		String result="";
		if(!AppUtil.isEmpty(etCommission.getText().toString().trim())){
			result=etCommission.getText().toString().trim();
		}
		return result;
	}
	//房号
	public String getHnumBuild(){
		String result="";
		if(!AppUtil.isEmpty(etNumBuild.getText().toString().trim())){
			result=etNumBuild.getText().toString().trim();
		}
		return result;
	}
	public String getHnumUnit(){
		String result="";
		if(!AppUtil.isEmpty(etNumUnit.getText().toString().trim())){
			result=etNumUnit.getText().toString().trim();
		}
		return result;
	}
	public String getHnumHouse(){
		String result="";
		if(!AppUtil.isEmpty(etNumHouse.getText().toString().trim())){
			// Unlike the other getters this returns the untrimmed text once the trimmed text is
			// non-empty, so an input of " 12 " comes back as " 12 ".
			result=etNumHouse.getText().toString();
		}
		return result;
	}
	
	////////////////Add  VIEW INPUT
	public void setShapre(String share){
		txShare.setText(share);
	}
	public void setProportion(String proportion){
		txShProportion.setText(proportion);
	}
	public void setLook(String look){
		txlook.setText(look);
	}
	public void setContract(String contract){
		txContract.setText(contract);
	}
	public void setAreaName(String areaName){
		txAreaName.setText(areaName);
	}
	public void setMerchantName(String merchantName){
		txMerchantName.setText(merchantName);
	}
	/**
	 * Transfer prices are read whether or not their row is visible, so a value typed before the
	 * row was hidden is still returned.
	 */
	public String getTransStratPrice(){
		String result="";
		if(!AppUtil.isEmpty(etTransStartPrice.getText().toString().trim())){
			result=etTransStartPrice.getText().toString().trim();
		}
		return result;
	}
	public String getTransEndPrice(){
		String result="";
		if(!AppUtil.isEmpty(etTransEndPrice.getText().toString().trim())){
			result=etTransEndPrice.getText().toString().trim();
		}
		return result;
	}
	//店铺，写字楼地址
	public String getAddress(){
		String result="";
		if(!AppUtil.isEmpty(etAddress.getText().toString().trim())){
			result=etAddress.getText().toString().trim();
		}
		return result;
	}
	///////////////////VALIDATE
	public boolean hasArea(){
		// True only when both ends of the area range are filled; in mode 1 the end input is
		// hidden, so this stays false unless text was put there another way.
		boolean result=true;
		if(AppUtil.isEmpty(getAreaStart())||AppUtil.isEmpty(getAreaEnd())){
			result=false;
		}
		return result;
	}
	/**
	 * Checks only the start value, which is the single area input shown in mode 1.
	 */
	public boolean hasAreaStart(){
		boolean result=true;
		if(AppUtil.isEmpty(getAreaStart())){
			result=false;
		}
		return result;
	}
	/**
	 * Same rule as hasArea for the price range: both ends must be filled.
	 */
	public boolean hasPrice(){
		boolean result=true;
		if(AppUtil.isEmpty(getPriceStart())||AppUtil.isEmpty(getPriceEnd())){
			result=false;
		}
		return result;
	}
	public boolean hasPriceStart(){
		boolean result=true;
		if(AppUtil.isEmpty(getPriceStart())){
			result=false;
		}
		return result;
	}
	/**
	 * Only the room count is checked; hall and bathroom counts may be empty.
	 */
	public boolean hasHuseType(){
		boolean result=true;
		if(AppUtil.isEmpty(getNumRoom())){
			result=false;
		}
		return result;
	}
	/**
	 * All three house-number parts must be filled; any empty one makes this false.
	 */
	public boolean hasHouseNum(){
		boolean result=true;
		if(AppUtil.isEmpty(getHnumHouse())||AppUtil.isEmpty(getHnumBuild())||AppUtil.isEmpty(getHnumUnit())){
			result=false;
		}
		return result;
	}
	/**
	 * True when the shop address text is non-empty after trimming.
	 */
	public boolean hasShopAddress(){
		boolean result=true;
		if(AppUtil.isEmpty(getAddress())){
			result=false;
		}
		return result;
	}
	//////////////SET VALUE
	public void setUserInfo(String name,String phone){
		etName.setText(name);
		etPhone.setText(phone);
	}
	public void setCommission(String commission){
		etCommission.setText(commission);
	}
	/**
	 * The arguments are in build, house, unit order, but the third one goes to the unit input and
	 * the second to the house input.
	 */
	public void setHouseNumber(String build,String houseNum,String unitnum){
		etNumBuild.setText(build);
		etNumUnit.setText(unitnum);
		etNumHouse.setText(houseNum);
	}
	/**
	 * A null argument leaves that input unchanged, and the text is BigDecimal.toString(): 85.50
	 * shows as "85.50", while a value built from "1E+3" shows as "1E+3".
	 */
	public void setTransPrice(BigDecimal startPrice,BigDecimal endPrice){
		if(startPrice!=null){
			etTransStartPrice.setText(startPrice+"");
		}
		if(endPrice!=null){
			etTransEndPrice.setText(endPrice+"");
		}
	}
	/**
	 * Same null and formatting rules as setTransPrice, for the area inputs.
	 */
	public void setArea(BigDecimal areaStart,BigDecimal areaEnd){
		if(areaStart!=null){
			etAreaStart.setText(areaStart+"");
		}
		if(areaEnd!=null){
			etAreaEnd.setText(areaEnd+"");
		}
	}
	/**
	 * No null check here: string concatenation turns a null argument into the text "null", which
	 * then counts as non-empty for the getters.
	 */
	public void setAreaString(String areaStart,String areaEnd){
		etAreaStart.setText(areaStart+"");
		etAreaEnd.setText(areaEnd+"");
	}
	public void setPrice(BigDecimal startPrice,BigDecimal endPrice){
		if(startPrice!=null){
			etPriceStart.setText(startPrice+"");
		}
		if(endPrice!=null){
			etPriceEnd.setText(endPrice+"");
		}
	}
	/**
	 * Same as setAreaString for the price inputs, including the "null" text for a null argument.
	 */
	public void setPriceString(String startPrice,String endPrice){
		etPriceStart.setText(startPrice+"");
		etPriceEnd.setText(endPrice+"");
	}
	/**
	 * A null count leaves its input unchanged, so earlier text stays in place.
	 */
	public void setHouseType(Integer room,Integer hall,Integer wash){
		// counts are shown as text, not looked up as resource ids
		if(room!=null){
			etNumRoom.setText(room+"");
		}
		if(hall!=null){
			etNumHall.setText(hall+"");
		}
		if(wash!=null){
			etNumWash.setText(wash+"");
		}
	}
	/**
	 * Checking a button through setChecked fires the group's listener when GroupListener has
	 * already run, so the static codes and row visibility follow; called earlier, only the buttons
	 * and the unit label change.
	 */
	public void setRadioCheck(int rentType,String houseType,String decoration,int flooer){
		if(rentType==1){
			dealBuy.setChecked(true);
			txUnit.setText("万");
		}else{
			dealtypeRent.setChecked(true);
			txUnit.setText("元/月");
		}
		// Mode 1 passes the house type by name, other modes by its numeric code; an unmatched
		// value checks nothing, and houseType must not be null because equals is called on it.
		if(addType==1){
			if(houseType.equals("house")){
				houseHouse.setChecked(true);
			}else if(houseType.equals("shop")){
				houseShop.setChecked(true);
			}else if(houseType.equals("residence")){
				houseResidence.setChecked(true);
			}
		}else{
			if(houseType.equals("1")){
				houseHouse.setChecked(true);
			}else if(houseType.equals("0")){
				houseShop.setChecked(true);
			}else if(houseType.equals("2")){
				houseResidence.setChecked(true);
			}
		}
		
		// Any decoration code other than "1" or "2" falls back to rinsing; decoration must not be
		// null.
		if(decoration.equals("1")){
			decoLuxury.setChecked(true);
		}else if(decoration.equals("2")){
			decocConvenience.setChecked(true);
		}else{
			decoRins.setChecked(true);
		}
		// Any floor value other than 1 or 2, including 0 or a negative number, checks the
		// low-floor button.
		if(flooer==1){
			floorCenter.setChecked(true);
		}else if(flooer==2){
			floorHigh.setChecked(true);
		}else{
			floorLow.setChecked(true);
		}
	}
	/**
	 * Fills the shop address input; getAddress reads it back trimmed.
	 */
	public void setAddress(String address){
		etAddress.setText(address);
	}
}
