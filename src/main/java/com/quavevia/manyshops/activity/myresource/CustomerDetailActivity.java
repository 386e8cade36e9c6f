/*
 * Shows a read-only detail page for one Customer that arrives as a serializable extra under the
 * key "CUSTOMER". startAction packs the customer, starts this screen and plays a slide-in
 * animation on the calling screen. initView binds every TextView and reads the customer back;
 * initData then calls initCustomer, which needs both to be in place. initCustomer turns each
 * numeric or string code on the customer into display text, writing "N/A" or a fallback label
 * where a value is missing.
 */
package com.quavevia.manyshops.activity.myresource;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.Customer;

public class CustomerDetailActivity extends BaseActivity {

    private TextView tvArea,tvAdress,tvDealType,tvHouseType,tvHouseNumber,tvDecoType,
    tvHouseFloor,tvHouseStyle,tvSize,tvPrice,tvDealExp,tvDivPlan,tvSeeType,
    tvSignType,tvOwnerName,tvOwnerTel;
    private String customerId;
    private Customer mCustomer;
    /**
     * The caller must be a BaseActivity, because the cast that plays the slide animation would
     * throw a ClassCastException for any other Context.
     */
    public static void startAction(Context ctx,Customer customer){
        Intent intent=new Intent(ctx,CustomerDetailActivity.class);
        intent.putExtra("CUSTOMER", customer);
        ctx.startActivity(intent);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_customer_detail;
	}

	@Override
	protected void initView() {
		setTitleText("客源详情", R.drawable.title_back_btn,"");
		tvArea=(TextView)findViewById(R.id.house_detail_quyu);
		tvAdress=(TextView)findViewById(R.id.house_detail_loupan);
		tvDealType=(TextView)findViewById(R.id.house_detail_jiaoyileixing);
		tvHouseType=(TextView)findViewById(R.id.house_detail_leixing);
		tvHouseNumber=(TextView)findViewById(R.id.house_detail_fanghao);
		tvDecoType=(TextView)findViewById(R.id.house_detail_zhuangxiu);
		tvHouseFloor=(TextView)findViewById(R.id.house_detail_louceng);
		tvHouseStyle=(TextView)findViewById(R.id.house_detail_huxing);
		tvSize=(TextView)findViewById(R.id.house_detail_mianji);
		tvPrice=(TextView)findViewById(R.id.house_detail_jiage);
		tvDealExp=(TextView)findViewById(R.id.house_detail_chengjiaojine);
		tvDivPlan=(TextView)findViewById(R.id.house_detail_yongjinbili);
		tvSeeType=(TextView)findViewById(R.id.house_detail_lookType);
		tvSignType=(TextView)findViewById(R.id.house_detail_signType);
		tvOwnerName=(TextView)findViewById(R.id.house_detail_contactName);
		tvOwnerTel=(TextView)findViewById(R.id.house_detail_contactTelephone);
		// Reads the customer back with the same "CUSTOMER" key that startAction used, and keeps
		// its id as a string in customerId.
		mCustomer=(Customer)getIntent().getSerializableExtra("CUSTOMER");
		customerId=mCustomer.getId().toString();
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
			// initCustomer only sets view text and makes no network call, so the dialog closes as
			// soon as the fields are filled.
			showDialog();
		initCustomer();	
			dismissDialog();
		}
	
	protected void initCustomer(){
		if(mCustomer!=null){
			tvArea.setText(mCustomer.areaName+"");//区域
			if(mCustomer.merchantName==null||mCustomer.merchantName.equals("")){
				tvAdress.setText("不限");//楼盘
			}else{
				
			tvAdress.setText(mCustomer.merchantName+"");
			}
			// type is parsed as an int. "0" writes the rent label with a monthly range, and "1"
			// writes the purchase label with a range in 万. A null, empty or other value leaves
			// both the deal type and the price untouched. Either bound being null shows the
			// negotiable label, while rentPriceStart 2000 with rentPriceEnd 3000 gives
			// "2000元/月~3000元/月".
			if(mCustomer.type==null||mCustomer.type.equals("")){//交易类型
				
			}else{
			switch(Integer.valueOf(mCustomer.type)){
			case 0:	
				tvDealType.setText("求租");//0
				if(mCustomer.rentPriceStart==null||mCustomer.rentPriceEnd==null){
					tvPrice.setText("面议");
				}else{
					tvPrice.setText(mCustomer.rentPriceStart+"元/月~"+mCustomer.rentPriceEnd+"元/月");
				}
				break;
			case 1:
				tvDealType.setText("求购");//1
				if(mCustomer.salePriceStart==null||mCustomer.salePriceEnd==null){
					tvPrice.setText("面议");
				}else{
					tvPrice.setText(mCustomer.salePriceStart+"万~"+mCustomer.salePriceEnd+"万");
				}
				break;
			}
		}
			// Only 0 and 1 count as non-residential and show "N/A" for the layout. Every other
			// value is treated as residential, and the layout is built from the non-null room,
			// hall and bathroom counts: 3, 2 and null give "3室2厅", and all null gives empty text.
			if(mCustomer.getHouseType()==0){
				tvHouseType.setText("商铺");//0为商铺，1为写字楼 2 住宅
				tvHouseStyle.setText("N/A");
			}else if(mCustomer.getHouseType()==1){
				tvHouseType.setText("写字楼");
				tvHouseStyle.setText("N/A");
			}else{
				tvHouseType.setText("住宅");
				StringBuffer sf=new StringBuffer();
				if(mCustomer.roomNum!=null){
				sf.append(mCustomer.roomNum + "室");
				}
				if(mCustomer.hallNum!=null){
				sf.append(mCustomer.hallNum + "厅");
				}
				if(mCustomer.washNum!=null){
				sf.append(mCustomer.washNum + "卫");
				}
				tvHouseStyle.setText(sf);
			}
			tvHouseNumber.setText("N/A");//房号不显示
			if(mCustomer.decorate==null||mCustomer.decorate.equals("")){
				tvDecoType.setText("N/A");
			}else{
			// Codes 0 to 5 map to the decoration labels listed in the comment below. Any other
			// value leaves the view's text unchanged.
			switch(mCustomer.decorate){
			case  0:
				tvDecoType.setText("清水");// 0清水，1精装，2简装，3毛坯，4普装，5豪装
				  break;
			case  1:
						tvDecoType.setText("精装");
				 break;
			case  2:
				   tvDecoType.setText("简装");
				break;
			case  3:
				   tvDecoType.setText("毛坯");
				 break;
			case  4:
				 tvDecoType.setText("普装");
				break;
			case  5:
				 tvDecoType.setText("豪装");
				 break;
			       }
			}
			
			if(mCustomer.floor==null||mCustomer.floor.equals("")){
				tvHouseFloor.setText("N/A");
			}else{			
			// floor is a string parsed as an int, with 0, 1 and 2 giving low, middle and high.
			// Other numbers leave the text unchanged.
			switch(Integer.valueOf(mCustomer.floor)){
			case 0:
				tvHouseFloor.setText("低层");
				break;
			case 1:
				tvHouseFloor.setText("中层");
				break;
			case 2:
				tvHouseFloor.setText("高层");
				break;
			}
			}
			// The area row shows only when both bounds exist and is hidden otherwise. For example,
			// 80 and 120 render as "80m²~120m²".
			if(mCustomer.buildingAreaStart!=null&&mCustomer.buildingAreaEnd!=null){//面积
				tvSize.setVisibility(View.VISIBLE);
				tvSize.setText(mCustomer.buildingAreaStart+"m"+"\u00B2"+"~"+mCustomer.buildingAreaEnd+"m"+"\u00B2");
			}else{
				tvSize.setVisibility(View.GONE);
			}
			if(mCustomer.customerCommission!=null){//成交金额
				tvDealExp.setText(mCustomer.customerCommission+"%");
			}else{
				tvDealExp.setText("无");
			}
			if(mCustomer.partyARevenue!=null){//佣金比例
				// The split is shown as parts of 10, so a partyARevenue of 3 gives "3:7". intValue
				// drops any fraction first. When partyARevenue is null the view keeps the text it
				// came with from the layout.
				tvDivPlan.setText(mCustomer.partyARevenue.intValue()+":"+(10-mCustomer.partyARevenue.intValue()));
			}
			// lookType here, and signType below, use codes 1 to 3. A null or unknown code leaves
			// the view unchanged.
			if(mCustomer.lookType!=null){
			switch(mCustomer.lookType){
			case 1:
				tvSeeType.setText("双方合作带看");
				break;
			case 2:
				tvSeeType.setText("我方带看");
				break;
			case 3:
				tvSeeType.setText("合作方带看");
				break;
			}
			}
			if(mCustomer.signType!=null){
			switch(mCustomer.signType){
			case 1:
				tvSignType.setText("我方签订合同");
				break;
			case 2:
				
				tvSignType.setText("合作方负责签订合同");
				break;
			case 3:
				tvSignType.setText("双方共同签订合同");
				break;
			}
			}
			tvOwnerName.setText(mCustomer.customerName);//客源联系人
			tvOwnerTel.setText(mCustomer.customerMobile);//客源联系人电话
			
		}
		
		
	}
	@Override
	protected void refreshData(int flag) {
		
	}
	
   
}
