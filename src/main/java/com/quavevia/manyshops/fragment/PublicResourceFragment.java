/*
 * Shows the newest pushed resource (a shop, office or residence listing, or a customer request)
 * and lets the agent grab it before a countdown ends. A MessageReceiver takes push broadcasts:
 * "MSG" pushes set the call-time text, and types ending in "RES" fill the detail views through
 * addResourceView and setData. Such a push starts CounterService when no round is running, and its
 * "COUNTERSERVICE" tick broadcasts turn the rob button on or off. A click sends the rob request,
 * stops the counter and copies the current order fields into the now* fields. success and fail
 * then show result dialogs, and closing one ends the round. The static flags robStop and
 * buttonstop are the state shared by the receiver, the click handler and the HTTP callbacks.
 */
package com.quavevia.manyshops.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.MainActivity;
import com.quavevia.manyshops.activity.myresource.AddCustomerActivity;
import com.quavevia.manyshops.activity.myresource.AddHouseActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.base.BaseFragment;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.Customer;
import com.quavevia.manyshops.model.House;
import com.quavevia.manyshops.model.Residence;
import com.quavevia.manyshops.model.Shop;
import com.quavevia.manyshops.umeng.CounterService;
import com.quavevia.manyshops.umeng.PushMessage;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.quavevia.manyshops.util.ViewInject;
import com.quavevia.manyshops.util.ViewInjectUtil;
import com.quavevia.manyshops.view.DialogForResult;
import com.quavevia.manyshops.view.LoadingPage;
import com.quavevia.manyshops.view.RobOrderDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * httprequest reports each request back to success or fail, and the int request code tells which
 * request finished.
 */
public class PublicResourceFragment extends BaseFragment implements HttpUtils.HttpCallBackListener{
	@ViewInject(id=R.id.fra_conn_trumpet)
	LinearLayout llTrumpet;
	@ViewInject(id=R.id.tv_call_time)
	TextView tv_call_time;
	@ViewInject(id=R.id.pub_resourse_type_from)
	TextView txTypeFrom;	
	@ViewInject(id=R.id.pub_resourse_type)
	TextView txType;
	@ViewInject(id=R.id.pub_resourse_from)
	TextView txFrom;
	@ViewInject(id=R.id.pub_resourse_time)
	TextView txTime;
	@ViewInject(id=R.id.pub_resourse_housename)
	TextView txHouseName;
	@ViewInject(id=R.id.pub_resourse_rob_time)
	TextView txRobCount;
	@ViewInject(id=R.id.pub_resourse_houserent)
	TextView txRent;
	@ViewInject(id=R.id.pub_resourse_address)
	TextView txAddress;
	@ViewInject(id=R.id.pub_resourse_area)
	TextView txArea;
	@ViewInject(id=R.id.pub_resourse_housetype)
	TextView txHouseType;
	@ViewInject(id=R.id.pub_resourse_direction)
	TextView txDirection;
	@ViewInject(id=R.id.pub_resourse_fooler)
	TextView txFooler;
	@ViewInject(id=R.id.pub_resourse_sourcetype)
	TextView txSorceType;
	@ViewInject(id=R.id.pub_resourse_fitment)
	TextView txFitment;
	@ViewInject(id=R.id.pub_resourse_price)
	TextView txPrice;
	@ViewInject(id=R.id.pub_resourse_hint)
	TextView txHint;
	@ViewInject(id=R.id.pub_resourse_rob)
	LinearLayout llRobItem;
	/** 消息接收器 */
	private MessageReceiver mMessageReceiver;
	/**滚动list*/
	private List<String> trumpetStr =new ArrayList<String>();
	private View view;
	BaseActivity baseActivity;
	/**订单接口*/
	private HttpRequset httprequest;
	/**当前订单id以及数据*/
	private String orderid,tel,type,sourceType,nowOderid,nowTel,nowTyep,nowSourceType;
	/**抢单次数*/
	private int robCount;
	/**
	 * The latest remaining seconds from a COUNTERSERVICE tick, written by the receiver and shown
	 * by startRob.
	 */
	private volatile int count;
	/**抢单与计时器*/
	private static boolean robStop=true;
	/**
	 * Both flags are static, so they outlive the view and are shared by all instances. robStop
	 * true means no round is running, so a RES push may start the counter. buttonstop true stops a
	 * tick from turning the button back on after a click or a result.
	 */
	private static  boolean buttonstop=false;
	/** 抢单请求**/
	private final int HTTP_ORDER_ROB=0x0898;
	/**订单禁用请求*/
	private final int HTTP_ORDER_DISABLE=0x0899;
	 /**
	  * The same intent starts the counter on a push and stops it on a click or on a final tick.
	  */
	 Intent counterIntent=null;
	
	public PublicResourceFragment(){
		
	}

	/**
	 * The argument is not stored; baseActivity is taken from getActivity() in onCreateView
	 * instead.
	 */
	public PublicResourceFragment(BaseActivity baseActivity){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_resuource, container,false);
		// Injection must run before init, because init and the methods it calls use the injected
		// views.
		ViewInjectUtil.inject(this,view);
		setTitleText(view,"公共资源", R.drawable.hegc_grzx, null);
		// Built before init so the click listener that rob installs can stop the service.
		counterIntent=new Intent(getActivity(), CounterService.class);
		init();
		// The click listener only reads baseActivity when a click happens, so assigning it after
		// init is enough.
		baseActivity=(BaseActivity) getActivity();
		// The view is built again after paging away and back; the receiver stays registered until
		// onDestroy.
		if (mMessageReceiver==null) {
			registerMessageReceiver();
		}
		return view;
	}
	/**
	 * 初始化
	 */
	private void init(){
		String str="提示：来自其它网站的个人房源，系平台自动抓取，有可能已被平台经纪人掌握并发布，也可能已成交，需要你在抢到后去验证。系统无法保证其真实和有效。";
		// Colours just the leading "提示：" of the hint orange.
		setTextView(txHint, str, "提示：");
		httprequest=new HttpRequset(getActivity());
		llTrumpet=(LinearLayout) view.findViewById(R.id.fra_conn_trumpet);
		// The button starts disabled and is only enabled by a tick with a positive count.
		stopRob();
		rob();
	}
	
	
	/**
	 * 抢单时间完后禁用抢单按钮
	 */
	private void stopRob(){
		// Disables the button, greys it and hides the seconds label; called at start-up, on click
		// and on a final tick.
		llRobItem.setEnabled(false);
		llRobItem.setBackgroundResource(R.drawable.circle_gray);
		txRobCount.setVisibility(View.GONE);
	}
	/**
	 * 有新的信息是启用抢单
	 */
	private void startRob(){
		txRobCount.setVisibility(View.VISIBLE);
		// A tick with count 15 shows "15秒".
		txRobCount.setText(count+"秒");
		llRobItem.setEnabled(true);
		llRobItem.setBackgroundResource(R.drawable.circle_orange_select);
	}
	/**
	 * 抢单
	 */
	private void rob(){
		llRobItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				baseActivity.showDialog("疯狂抢单中...");
				// Sends the current orderid with the stored device token; the reply arrives in
				// success or fail, tagged HTTP_ORDER_ROB.
				httprequest.httpOrderRob(HTTP_ORDER_ROB,orderid, SharedPreUtil.getStringData(getActivity(), "deviceToken"), PublicResourceFragment.this);
				getActivity().stopService(counterIntent);
				// Marks the round as running and the button as stopped, so further ticks and
				// pushes cannot re-enable it before the result.
				robStop=false;
				buttonstop=true;
				stopRob();
				// A push during the request can overwrite tel, type, orderid and sourceType, so
				// the result dialogs read these copies instead.
				nowTel=tel;
				nowTyep=type;
				nowOderid=orderid;
				nowSourceType=sourceType;
			}
		});
	}
	/**
	 * 设置部分文字的颜色
	 * @param tx
	 * @param str
	 * @param strUpdate1
	 */
	private void setTextView(TextView tx,String str,String strUpdate1){
		// strUpdate1 must occur in str; only its first occurrence is coloured, over bstart1 to
		// bend1.
		int bstart1 = str.indexOf(strUpdate1);
		int bend1 = bstart1+strUpdate1.length();
		SpannableStringBuilder style=new SpannableStringBuilder(str);  
		// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would also take the
		// colour.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), bstart1, bend1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		tx.setText(style); 
	}
	/**
     * 接收通知广播
     */
    private void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only changes delivery order for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction("umMessage");
        filter.addAction("COUNTERSERVICE");
        // The flagged overload of registerReceiver exists from API 33, and RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mMessageReceiver, filter);
        }
    }
    
    private void robFail(){
    	// The button and the dismiss listener both set robStop, so however the dialog closes, the
    	// next push can start a new countdown.
    	RobOrderDialog.showFailDialogforResult(getActivity(), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RobOrderDialog.cancleDialogforResult();
				robStop=true;
			}
		});
    	RobOrderDialog.setOnDismissListener(endRound);
    }

    private void robSuccess(){
    	// The first button asks the server to disable the order using nowTyep. The second opens
    	// the form for entering the grabbed resource.
    	RobOrderDialog.showSuccessDialogforResult(getActivity(), nowTel, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RobOrderDialog.cancleDialogforResult();
				httprequest.httpOrderDisable(HTTP_ORDER_DISABLE, nowOderid,nowTyep, PublicResourceFragment.this);
				
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RobOrderDialog.cancleDialogforResult();
				robStop=true;
				// Customer orders open AddCustomerActivity; every other source type opens
				// AddHouseActivity with that type.
				if (nowSourceType.equals("customer")) {
					AddCustomerActivity.startAction(getActivity(),nowOderid);
				}else {
					AddHouseActivity.startAction(getActivity(), nowSourceType,nowOderid);
				}
				
			}
		});
    	RobOrderDialog.setOnDismissListener(endRound);
    }

	/** Closing a rob result dialog in any way (its buttons, X or back) ends the round, so the next push starts a countdown. */
	private final DialogInterface.OnDismissListener endRound = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			robStop=true;
		}
	};
	/**
	 * 0为抢单成功，其余为失败
	 * @param text
	 */
    private void robInfo(String text){
    	// Unlike robSuccess, this disables the order with nowSourceType, and neither its buttons
    	// nor a dismiss listener reset robStop.
    	if (text.equals("0")) {
    		RobOrderDialog.showSuccessDialogforResult(getActivity(), nowTel, new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				RobOrderDialog.cancleDialogforResult();
    				httprequest.httpOrderDisable(HTTP_ORDER_DISABLE, nowOderid, nowSourceType, PublicResourceFragment.this);
    				
    			}
    		}, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					RobOrderDialog.cancleDialogforResult();
					if (nowSourceType.equals("customer")) {
						AddCustomerActivity.startAction(getActivity(),nowOderid);
					}else {
						AddHouseActivity.startAction(getActivity(), nowSourceType,nowOderid);
					}
					
				}
			});
		}else{
			robFail();
		}
    }
	/**
     * 添加房源以及客源
     */
    private void addResourceView(String text,String sourceType){
    	
		// Any sourceType other than shop, house or residence is handled as a customer. Each branch
		// sets orderid, tel and type for the next click, and a parse error is swallowed.
		if (sourceType.equals("shop")) {
			try {
				Log.d("", "====shop===");
				Shop data=GsonTools.getVo(text, Shop.class);
				orderid=data.getId()+"";
				tel=data.getContactTelephone();
				type="shop";
				String price;
				String rentType;
				// Type 2 is a transfer with no price. Type 1 is a sale, shown in 万 when positive
				// (120 gives "120万") and as 面议 otherwise. Any other type is a rental.
				if (data.getShopSourceType()==2) {
					rentType="转让";
					 price="";
				
				}else if (data.getShopSourceType()==1) {
					rentType="出售";
					if (data.getSellPrice().compareTo(BigDecimal.ZERO)>0) {
						price=data.getSellPrice()+"万";
					}else {
						price="面议";
					}
				}else {
					rentType="出租";
					// For shop rentals the rent per m² is shown only when the sell price is
					// exactly zero; otherwise 面议.
					if (data.getSellPrice().compareTo(BigDecimal.ZERO)==0) {
						price=data.getRent()+"元/m²";
					}else {
						price="面议";
					}
				}
				// Shops pass a fixed floor "低层" and an empty layout and direction.
				setData("房源：", "商铺", data.getTitle(), data.getCreateDate(), data.getMerchantName(), rentType, data.getAreaName(),data.getArea()+"m²", "","", "低层", "商铺", data.getRenovationType(), price);
				Log.d("", "==date======"+data.getCreateDate());
			} catch (Exception e) {
			}
		}else if (sourceType.equals("house")) {
			try {
				
				Log.d("", "====house===");
				type="house";
				House data=GsonTools.getVo(text, House.class);
				orderid=data.getId()+"";
				tel=data.getContractTelephone();
				String price;
				String rentType;
				if (data.getType()==2) {
					rentType="转让";
					 price="";
				
				}else if (data.getType()==1) {
					rentType="出售";
					if (data.getTotalPrice().compareTo(BigDecimal.ZERO)>0) {
						price=data.getTotalPrice()+"万";
					}else {
						price="面议";
					}
				}else {
					if (data.getPrice().compareTo(BigDecimal.ZERO)>0) {
						price=data.getPrice()+"元/m²";
					}else {
						price="面议";
					}
					rentType="出租";
				}
				String floor;
				// Floor code 1 maps to 中层, 2 to 高层 and any other value to 低层.
				if (data.getHouseFloor()==1) {
					floor="中层";
				}else if (data.getHouseFloor()==2) {
					floor="高层";
				}else {
					floor="低层";
				}
				setData("房源：", "写字楼", data.getTitle(), data.getCreateDate(), data.getMerchantName(), rentType, data.getAreaName(), data.getBuildingArea()+"m²", "","", floor, "写字楼", data.getRenovationType(), price);
				
			} catch (Exception e) {
			}
		}else if (sourceType.equals("residence")) {
			try {
				Log.d("", "====residence===");
				type="residence";
				Residence data=GsonTools.getVo(text, Residence.class);
				orderid=data.getId()+"";
				tel=data.getContractTelephone();
				String rentType;
				String price="";
				if (data.getType()==2) {
					rentType="转让";
					// Residence transfers show the transfer fee in 万, or 面议 when it is not
					// positive.
					if (data.getTransferFee().compareTo(BigDecimal.ZERO)>0) {
						price=data.getTransferFee()+"万";
					}else {
						price="面议";
					}
				
				}else if (data.getType()==1) {
					rentType="出售";
					if (data.getTotalPrice().compareTo(BigDecimal.ZERO)>0) {
						price=data.getTotalPrice()+"万";
					}else {
						price="面议";
					}
				}else {
					rentType="出租";
					if (data.getPrice().compareTo(BigDecimal.ZERO)>0) {
						price=data.getPrice()+"元/m²";
					}else {
						price="面议";
					}
				}
				String floor="";
				// A null floor leaves the floor text empty instead of defaulting to 低层.
				if (data.getHouseFloor()!=null) {
					if (data.getHouseFloor()==1) {
						floor="中层";
					}else if (data.getHouseFloor()==2) {
						floor="高层";
					}else {
						floor="低层";
					}
				}
				
				
				String roomroom="";
				String hallroom="";
				String washRoom="";
				// getRoomNum()+"" gives "null" for a null value, which isEmpty counts as empty, so
				// 室 is left out; the same holds for hall and wash below.
				if (!AppUtil.isEmpty(data.getRoomNum()+"")) {
					roomroom=data.getRoomNum()+"室";
				}
				if (!AppUtil.isEmpty(data.getHallNum()+"")) {
					hallroom=data.getHallNum()+"厅";
				}
				if (!AppUtil.isEmpty(data.getWashNum()+"")) {
				washRoom=data.getWashNum()+"卫";	
				}
				
				String room=roomroom+hallroom+washRoom;
				setData("房源：", "住宅", data.getTitle(), data.getCreateDate(), data.getMerchantName(), rentType, data.getAreaName(), data.getBuildingArea()+"m²", room,"", floor, "住宅", data.getRenovationType(), price);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			try {
				Log.d("", "====customer===");
				type="customer";
				Customer data=GsonTools.getVo(text, Customer.class);
				orderid=data.getId()+"";
				tel=data.getCustomerMobile();
				// Start 50 and end 100 give "50~100m²"; customers state ranges, so prices below
				// are ranges too.
				String area=data.getBuildingAreaStart()+"~"+data.getBuildingAreaEnd()+"m²";
				String rentType;
				String price;
				if (data.getType()==2) {
					rentType="转让";
					price=data.getTransferPriceStart()+"~"+data.getTransferPriceEnd()+"万";
				}else if (data.getType()==1) {
					rentType="出售";
					price=data.getSalePriceStart()+"~"+data.getSalePriceEnd()+"万";
				}else {
					rentType="出租";
					price=data.getRentPriceStart()+"~"+data.getRentPriceEnd()+"元/m²";
				}
				String floor;
				// The customer floor is compared as the strings "1" and "2".
				if (data.getFloor().equals("1")) {
					floor="中层";
				}else if (data.getFloor().equals("2")) {
					floor="高层";
				}else {
					floor="低层";
				}
				String houseType;
				if (data.getHouseType().equals(1)) {
					houseType="写字楼";
				}else if (data.getHouseType().equals(0)) {
					houseType="商铺";
				}else {
					houseType="住宅";
				}
				String roomroom="";
				String hallroom="";
				String washRoom="";
				if (!AppUtil.isEmpty(data.getRoomNum()+"")) {
					roomroom=data.getRoomNum()+"室";
				}
				if (!AppUtil.isEmpty(data.getHallNum()+"")) {
					hallroom=data.getHallNum()+"厅";
				}
				if (!AppUtil.isEmpty(data.getWashNum()+"")) {
				washRoom=data.getWashNum()+"卫";	
				}
				
				String room=roomroom+hallroom+washRoom;
				String decorate;
				// Decoration code 1 is 豪装, 2 is 精装, and anything else 简装.
				if (data.getDecorate()==1) {
					decorate="豪装";
				}else if (data.getDecorate()==2) {
					decorate="精装";
				}else {
					decorate="简装";
				}
				// houseType fills both the type label and the resource-type field.
				setData("客源：", houseType, data.getTitle(), data.getCreateDate(), data.getMerchantName(), rentType, data.getAreaName(), area, room,"", floor, houseType, decorate, price);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
    }
    /**
     *给各种资源赋值
     */
    private void setData(String typeFrom,String type,String titlefrom,Long time,String houseName,String rentType,String areaName,
    		String area,String houseType,String direction,String follor,String resourceType,String fitment,String price){

    	txTypeFrom.setText(typeFrom);
    	txType.setText(type);
    	txFrom.setText(titlefrom);
    	// The time is in milliseconds and is divided by 1000 before formatting, so 1,500,000
    	// becomes 1500; a null time clears the label.
    	if (time==null) {
			txTime.setText("");
		}else {
			txTime.setText(AppUtil.convertTimeToFormat(time/1000));
		}
    	
    	txHouseName.setText(houseName);
    	txRent.setText(rentType);
    	txAddress.setText(areaName);
    	txArea.setText(area);
    	txHouseType.setText(houseType);
    	txDirection.setText(direction);
    	txFooler.setText(follor);
    	txSorceType.setText(resourceType);
    	txFitment.setText(fitment);
    	txPrice.setText(price);
    	
    }
    /**
     * 设置滚动资源
     * @param str
     */
    private void addTrumView(String str){ 
    	// Keeps only the three most recent strings: adding a fourth removes the oldest.
    	trumpetStr.add(str);   	
    	if (trumpetStr.size()>3) {
    		trumpetStr.remove(0);
    	}
    }

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it opens the left menu.
		switch (v.getId()) {
		case R.id.back_btn:
			MainActivity.openLeft();
			break;
		}
		
	}

	/**
	 * The loading-page hooks are left empty or return null; the view is built directly in
	 * onCreateView.
	 */
	@Override
	protected void loadMain() {
		
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return null;
	}

	@Override
	protected View createLoadedView() {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onCreateView, made while mMessageReceiver was
		// still null.
		getActivity().unregisterReceiver(mMessageReceiver);
	}
	/**
     * 自定义接收器
     */
    private class MessageReceiver extends BroadcastReceiver {
    	
		@Override
		public void onReceive(Context context, Intent intent) {
    		if (intent.getAction().equals("umMessage")) {
    			// The push arrives as JSON in the "message" extra; pushes with an empty message or
    			// no extra are skipped.
    			String messageStr =intent.getExtras().getString("message");
    			if(!AppUtil.isEmpty(messageStr)){
    				try{
    					PushMessage pushMessage = GsonTools.getVo(messageStr, PushMessage.class);
    					if (pushMessage.getExtra()!=null) {
        					String text=pushMessage.getBody().getText();
        					String messageType = pushMessage.getExtra().getPushMessageType();
        					// "MSG" updates the call-time text, types ending in "RES" carry a
        					// resource, and "ROBORDER" has no action.
        					if (messageType.equals("MSG")) {
        						if(!AppUtil.isEmpty(text)){
        			    			tv_call_time.setText(text);
        			    		}
        					}else if (messageType.endsWith("RES")) {
        						if(!AppUtil.isEmpty(text)){
        							String sourceTypes =pushMessage.getExtra().getSourceType();
        							if (pushMessage.getExtra().getSourceType()!=null) {
        								// Stored so the next click can copy it into nowSourceType.
        								sourceType=sourceTypes;
        								addResourceView(text,sourceTypes);
        								// A push during a running round only refreshes the views;
        								// the countdown is not restarted.
        								if (robStop) {
    	    								buttonstop=false;
    	    								counterIntent.setAction("COUNTERSERVICE");
    	    								getActivity().startService(counterIntent);
    	    							}
									}
        			    		}
        					}else if (messageType.equals("ROBORDER")) {
        						
							}
        				}
    				}catch (Exception e) {
					}
    				
        		}
        	}else if (intent.getAction().equals("COUNTERSERVICE")) {
				String countstr=intent.getExtras().getString("count");
				System.err.println(countstr);
				// The count arrives as a string extra.
				count=Integer.parseInt(countstr);
				// robStop is cleared first, so the check below depends only on count and
				// buttonstop. A count of 5 with buttonstop false enables the button showing "5秒".
				// A count of 0, or buttonstop true, disables it, ends the round and stops the
				// service.
				robStop=false;
				if (count>0&&!robStop&&!buttonstop) {
					buttonstop=false;
					startRob();
				}else {
					stopRob();
					robStop=true;buttonstop=true;
					getActivity().stopService(counterIntent);
				}
			}
        }
    }

	@Override
	public void success(int httpResultCode, String result) {
		// Both flags are set before anything else, so ticks still arriving cannot re-enable the
		// button.
		buttonstop=true;robStop=true;
		baseActivity.dismissDialog();
		if (httpResultCode==HTTP_ORDER_DISABLE) {
			baseActivity.showToast("提交成功，你可以继续抢单");
		}else if (httpResultCode==HTTP_ORDER_ROB) {
			try {
				JSONObject jsonObject=new JSONObject(result);
				// resultCode "0" shows the success dialog, "-1" the fail dialog, and any other
				// value a notice that an earlier grabbed order must be completed first.
				String code=jsonObject.getString("resultCode");
				// Cleared again here, so a push arriving while the result dialog is open will not
				// restart the counter until the round ends (the dialog closed in any way, 录入资源).
				robStop=false;
				if (code.equals("0")) {
					robSuccess();
				}else if (code.equals("-1")) {
					robFail();
				}else {
					DialogForResult.showDialogforResult(getActivity(), "你还有抢到的订单未完善，请先完善再抢单", "温馨提示");
				}
			
			} catch (Exception e) {
			}
			
			
		}
		
	}

	@Override
	public void fail(int httpResultCode ,String errMessage) {
		// A failed rob only shows a dialog for "-1" (fail) or "-2" (incomplete earlier order); any
		// other error just closes the loading dialog, leaving robStop true.
		buttonstop=true;robStop=true;
		baseActivity.dismissDialog();
		if (httpResultCode==HTTP_ORDER_DISABLE) {
			baseActivity.showToast(errMessage);
		}else if (httpResultCode==HTTP_ORDER_ROB) {
			if (errMessage.equals("-1")) {
				robFail();
			}else if (errMessage.equals("-2")) {
				DialogForResult.showDialogforResult(getActivity(), "你还有抢到的订单未完善，请先完善再抢单", "温馨提示");
			}
		}
	}
}
