/*
 * Shows the follow-up record of one cooperation match as a six-stage progress bar, and swaps in an
 * action panel for the current stage. startAction packs the match data into an Intent, initView
 * reads it, and initData builds the panels, wires their buttons and sends the first detail
 * request. Every server reply comes back through success, which parses a BusinessProcessDto and
 * derives the current step tep. It then repaints the stages with setInfo, handles any pending
 * partner entry in dispos and rebuilds the bottom bar in setButtomInfo. The click handlers read
 * process and tep at click time, so they depend on a reply having already set them.
 */
package com.quavevia.manyshops.activity.follow;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.Sold;
import com.quavevia.manyshops.model.bean.BusinessProcess;
import com.quavevia.manyshops.model.bean.BusinessProcessDto;
import com.quavevia.manyshops.model.sqare.SoldOut;
import com.quavevia.manyshops.ui.view.RecordButtomView;
import com.quavevia.manyshops.ui.view.RecordOneView;
import com.quavevia.manyshops.ui.view.RecordSoldView;
import com.quavevia.manyshops.ui.view.RecordThreeView;
import com.quavevia.manyshops.ui.view.RecordTwoView;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ViewInject;
import com.quavevia.manyshops.util.ViewInjectUtil;
import com.quavevia.manyshops.view.DialogForResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 跟进记录
 * 
 * @ClassName FollowRecordActivity
 */
public class FollowRecordActivity extends BaseActivity implements HttpUtils.HttpCallBackListener 
{

	/**
	 * Request codes are passed to HttpRequset and come back as httpResultCode in success and fail,
	 * so one callback can tell which action answered; setInfo and dispos branch on them.
	 */
	public static final int HTTP_FOLLOW_SUCCESS=200;//成功
	public static final int HTTP_FOLLOW_FIRST=2001;//约带看
	public static final int HTTP_REPORT=3006;//举报
	public static final int HTTP_PACT_LOOK_CANCLE=3003;//取消行程
	public static final int HTTP_SOLD=3011;
	public static final int HTTP_SUBMIT_FAIL=4000;//提交失败数据
	/**
	 * These extra keys are shared by startAction and getIntentInfo, so both sides must use the
	 * same constant.
	 */
	public static final String MATCH_ID="matchid";
	public static final String DETAIL="detail";
	public static final String NAME="name";
	public static final String SOURCE_TYPE="sourceType";
	public static final String FOLLOW_TYPE="followType";
	public static final String TELPHONE="telPhone";
	public static final String FIRST="first";

	private String matchid;
	private String detail;
	private String name;
	private int sourceType;
	private String first;
	/**
	 * Sent as the last argument of every request after the first one, which sends the first extra
	 * instead.
	 */
	private String firstNo="NO";//跟进流程NO
	
	private HttpRequset requset;

	/**
	 * Each panel is created once in initData and then moved in and out of recordView or
	 * llButtomView rather than rebuilt.
	 */
	private RecordOneView rOneView;
	private RecordTwoView rTwoView;
	private RecordThreeView rThreeView;
	private RecordButtomView buttomView;
	private RecordSoldView soldView;

	private int followType;

	@ViewInject(id = R.id.record_buttom_view)
	LinearLayout llButtomView;
	@ViewInject(id = R.id.fd_tx0)
	TextView tx0;
	@ViewInject(id = R.id.fd_tx1)
	TextView tx1;
	@ViewInject(id = R.id.fd_tx2)
	TextView tx2;
	@ViewInject(id = R.id.fd_tx3)
	TextView tx3;
	@ViewInject(id = R.id.fd_tx4)
	TextView tx4;
	@ViewInject(id = R.id.fd_tx5)
	TextView tx5;
	@ViewInject(id = R.id.fd_log0)
	ImageView log0;
	@ViewInject(id = R.id.fd_log1)
	ImageView log1;
	@ViewInject(id = R.id.fd_log2)
	ImageView log2;
	@ViewInject(id = R.id.fd_log3)
	ImageView log3;
	@ViewInject(id = R.id.fd_log4)
	ImageView log4;
	@ViewInject(id = R.id.fd_log5)
	ImageView log5;
	@ViewInject(id = R.id.fd_xian1)
	View xian1;
	@ViewInject(id = R.id.fd_xian2)
	View xian2;
	@ViewInject(id = R.id.fd_xian3)
	View xian3;
	@ViewInject(id = R.id.fd_xian4)
	View xian4;
	@ViewInject(id = R.id.fd_xian5)
	View xian5;
	private TextView txHint;
	@ViewInject(id = R.id.record_resource_person_name)
	TextView txName;
	@ViewInject(id = R.id.fd_houseaddress)
	TextView txHouseAddress;
	@ViewInject(id = R.id.fd_house_address_detail)
	TextView txHouseDetail;
	@ViewInject(id = R.id.record_resource_person_detail)
	TextView txDetail;
	@ViewInject(id = R.id.follow_record_call)
	LinearLayout llCall;
	@ViewInject(id = R.id.foll_record_chat)
	LinearLayout llChat;
	private String telPhone;
	private LinearLayout recordView;
	private BusinessProcess process;
	/**
	 * tep is the stage shown and sent with each request, otherStep is the step of the map entry
	 * read in dispos, and mystep copies tep so setButtomInfo can compare the two sides.
	 */
	private int tep;
	private int otherStep;
	private int mystep;
	/**
	 * Compared against the process status after it has been turned into a string.
	 */
	private final String STATUS_FAIL="0";
	private final String STATUS_SUCCESS="1";
	/**
	 * status comes from the map entry in dispos; myStatus comes from the main process and is sent
	 * back by the rating panel.
	 */
	private int status;
	/**
	 * Keyed by "confirm", "wait" or another value; dispos picks its branch from the key.
	 */
	Map<String, BusinessProcess> map;
	private Sold sold;
	private SoldOut soldOut;
	private int myStatus;
	/**
	 * 跳转到跟进流程记录
	 */
	public static void startAction(Activity activity, String matchid,
			String detail, String name, int sourceType, int followType,
			String telPhone, String first) {
		Intent intent = new Intent(activity, FollowRecordActivity.class);
		intent.putExtra(MATCH_ID, matchid);
		// Concatenating with "" turns a null detail, name or telPhone into the text "null", while
		// matchid and first pass null through unchanged.
		intent.putExtra(DETAIL, detail + "");
		intent.putExtra(NAME, name + "");
		intent.putExtra(SOURCE_TYPE, sourceType);
		intent.putExtra(TELPHONE, telPhone + "");
		intent.putExtra(FOLLOW_TYPE, followType);
		intent.putExtra(FIRST, first);
		activity.startActivity(intent);
	}
	/**
	 * Paints the six stages up to tep and picks the panel. With tep=3 and status 1, stages 0 to 2
	 * turn orange with record_last, stage 3 gets record_sel, stages 4 and 5 stay gray with
	 * record_unsel, and connectors 1 to 3 turn orange.
	 */
	private void setInfo(int tep, int status,int request) {
		// Five connectors join six stages, so connector i-1 links stage i-1 to stage i; this is
		// why the i>0 guards exist.
		View[] view = {xian1,xian2,xian3,xian4,xian5};
		ImageView[] log = { log0,log1,log2,log3,log4,log5};
		TextView[] tx = { tx0,tx1,tx2,tx3,tx4,tx5};
		for (int i = 0; i < tx.length; i++) {
			if (i<= tep) {
				if (i>0) {
					view[i-1].setBackgroundColor(getResources().getColor(R.color.orange));
				}
				tx[i].setTextColor(getResources().getColor(R.color.orange));
				if (i == tep) {
					if (status==1) {
						log[i].setBackgroundResource(R.drawable.record_sel);
						
					}else {
						log[i].setBackgroundResource(R.drawable.main_activity_cancel_btn);
					}
				}else {
					log[i].setBackgroundResource(R.drawable.record_last);
				}
			}else {
				tx[i].setTextColor(getResources().getColor(R.color.gray_tx));
				// When status is not 1, every later stage gets the cancel icon except stage 5,
				// which gets record_sel.
				if (status==1) {
					log[i].setBackgroundResource(R.drawable.record_unsel);
				}else {
					if (i==5) {
						log[i].setBackgroundResource(R.drawable.record_sel);
					}else {
						log[i].setBackgroundResource(R.drawable.main_activity_cancel_btn);
					}
				}
				if (i>0) {
					view[i-1].setBackgroundColor(getResources().getColor(R.color.gray_tx));
				}
			}
			
		}
		Log.d("", "======tep====="+tep);
		System.out.println("============"+tep);
		// On success, tep 1 shows rOneView, tep 5 shows rThreeView, and any other value, including
		// 0 and 6, shows rTwoView. Otherwise only the three listed request codes switch to
		// rThreeView, and the panel is left as it was.
		if (status==1) {
			if (tep == 1) {
				recordView.removeAllViews();
				recordView.addView(rOneView);
			} else if (tep == 5) {
				recordView.removeAllViews();
				recordView.addView(rThreeView);
			} else {
				recordView.removeAllViews();
				recordView.addView(rTwoView);
			}
		}else {
			if (request==HTTP_FOLLOW_FIRST||request==HTTP_REPORT||request==HTTP_PACT_LOOK_CANCLE) {
				recordView.removeAllViews();
				recordView.addView(rThreeView);
			}
		}
		
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_follow_record;
	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		matchid = intent.getStringExtra(MATCH_ID);
		// Missing int extras default to 0, which later selects the followType 0 branch in onClick.
		sourceType = intent.getIntExtra(SOURCE_TYPE, 0);
		detail = intent.getStringExtra(DETAIL);
		name = intent.getStringExtra(NAME);
		followType = intent.getIntExtra(FOLLOW_TYPE, 0);
		first = intent.getStringExtra(FIRST);
		telPhone = intent.getStringExtra(TELPHONE);
	}

	@Override
	protected void initView() 
	{
		setTitleText("流程记录",R.drawable.title_back_btn,"");
		recordView = (LinearLayout) findViewById(R.id.record_view);
		txHint = (TextView) findViewById(R.id.record_resource_hint);
		// Injection has to happen before the next lines read txName and the other annotated
		// fields.
		ViewInjectUtil.inject(this);
		getIntentInfo();		
		txName.setText(name);
		txHouseAddress.setText(detail);
		txHouseDetail.setOnClickListener(this);
		txDetail.setOnClickListener(baseActivity);
		llCall.setOnClickListener(this);
		llChat.setOnClickListener(this);
	}

	@Override
	protected void initListener()
	{
	
	}

	@Override
	protected void initData() 
	{
		requset = new HttpRequset(baseActivity);
		rOneView=new RecordOneView(this);
		rThreeView=new RecordThreeView(this);
		rTwoView=new RecordTwoView(this);
		buttomView=new RecordButtomView(this);
		soldView=new RecordSoldView(this);
		// The bar starts with buttomView; setButtomInfo may later clear it or put soldView in its
		// place.
		llButtomView.removeAllViews();
		llButtomView.addView(buttomView);

		// The listeners are registered before any reply, but they read process and tep only when
		// clicked.
		oneVieListener();
		twoViewListener();
		threeListener();
		String hint = "提示：流程记录，除了陌生经纪人之间实现相互监督诚信合作之外，流程记录数据也将自动生成为合作双方的个人档案，有助于提升个人信誉等级。";
		setTextView(txHint, hint, "提示：", "提升个人信誉等级");
		showDialog("加载中...");
		// The first request sends empty ids and the first extra in place of firstNo.
		requset.httpFollowDetail(HTTP_FOLLOW_FIRST, matchid, "", "", "", "", "", "", "",first, this);
	}

	private void oneVieListener() {
		rOneView.OneBtnLisenter(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.v_one_looksuccess:
					showDialog("加载中...");
					// tep is the step being acted on. It is sent with status "1" for success and
					// "0" for failure or cancel.
					requset.httpFollowDetail(HTTP_FOLLOW_SUCCESS, matchid, process.getId()+"", tep+"", "1","", "", "", "", firstNo,FollowRecordActivity.this);
					break;
				case R.id.v_one_lookfalse:
					showDialog("加载中...");
					requset.httpFollowDetail(HTTP_SUBMIT_FAIL, matchid, process.getId()+"",tep+"",STATUS_FAIL, "", "", "", "", firstNo,FollowRecordActivity.this);
					break;
				case R.id.v_one_lookcancle:
					showDialog("加载中...");
					// Cancel also sends status "0", but its own code makes setInfo switch to
					// rThreeView.
					requset.httpFollowDetail(HTTP_PACT_LOOK_CANCLE,matchid, process.getId()+"",tep+"","0","","","","",firstNo,FollowRecordActivity.this);
					break;

				default:
					break;
				}
			}
		});
	}

	private void twoViewListener() {
		rTwoView.twoLisenter(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.two_success:
					showDialog("加载中...");
					// These mirror rOneView's success and failure buttons for the middle stages.
					requset.httpFollowDetail(HTTP_FOLLOW_SUCCESS, matchid, process.getId()+"",tep+"", "1","", "", "", "", firstNo,FollowRecordActivity.this);
					break;
				case R.id.two_fail:
					showDialog("加载中...");
					requset.httpFollowDetail(HTTP_SUBMIT_FAIL, matchid, process.getId()+"",tep+"","0", "", "", "", "", firstNo,FollowRecordActivity.this);
					break;

				default:
					break;
				}
			}
		});
		// The radio is shown after a failed submit. Yes opens the report screen, whose answer
		// arrives in onActivityResult. No repaints with status 0 under HTTP_FOLLOW_FIRST, which
		// switches to rThreeView.
		rTwoView.radioListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.two_reb_yes) {
					ReportActivity.startAction(baseActivity);
				}else {
					setInfo(tep, 0,HTTP_FOLLOW_FIRST);
				}
			}
		});
	}
	private void threeListener() {
		rThreeView.setThreeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog("加载中...");
				// The rating panel sends myStatus with the static score and the typed content.
				requset.httpFollowDetail(HTTP_FOLLOW_SUCCESS, matchid, process.getId()+"",tep+"",myStatus+"", "", "", RecordThreeView.score, rThreeView.getContent(), firstNo,FollowRecordActivity.this);
			}
		});
	}

	@Override
	protected void refreshData(int flag) 
	{
		
	}

	/**
	 * Colors two phrases orange. Both must occur in text, because indexOf returns -1 for a missing
	 * phrase. The second span is inclusive at its end, so text inserted right after it would take
	 * the color.
	 */
	private void setTextView(TextView textView,String text,String strUpdate,String strUpdate1)
	{
		
		int bstart=text.indexOf(strUpdate);  
		int bend=bstart+strUpdate.length();
		
		int bstart1=text.indexOf(strUpdate1);  
		int bend1=bstart1+strUpdate1.length();
		
		SpannableStringBuilder style = new SpannableStringBuilder(text);  
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),bstart,bend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),bstart1,bend1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style); 
	}
	private void dispos(final int result) {
		Set<String> set = map.keySet();
		String keyType=null;
		BusinessProcess process=null;
		// only the last entry of the map is used
		for (Iterator iter = set.iterator(); iter.hasNext();) 
		{
			 keyType=(String) iter.next();
			 process=map.get(keyType);
		}
		Log.d("", "====="+keyType);
		// An empty map leaves process null here; the exception goes up to the catch in success,
		// which skips soldOut and setButtomInfo.
		final String id=process.getId()+"";
		final String stuts=process.getStatus()+"";
		otherStep=process.getStep();
		status=process.getStatus();
		if (keyType.equals("confirm")) 
		{
			String type;
			// Steps 1 to 5 get their stage labels, and any other step falls back to the last
			// label.
			if (otherStep==1) {
				type="约带看";
			}else if (otherStep==2) {
				type="带看";
			}else if (otherStep==3) {
				type="签约";
			}else if (otherStep==4) {
				type="分佣";
			}else if (otherStep==5) {
				type="评论";
			}else {
				type="应标";
			}
			String statusStr;
			if (stuts.equals(STATUS_SUCCESS)) {
				statusStr="成功";
			}else {
				statusStr="失败";
			}
			// The message is built from the partner's update time, formatted as yyyy-MM-dd HH:mm,
			// the stage label and the success or failure word.
			final String message="合作方"+AppUtil.long2Date(process.getUpdateDate()+"", "yyyy-MM-dd HH:mm")+"对"+type+"环节进行"+statusStr+"操作,您是否确认？";
			if (result!=HTTP_FOLLOW_FIRST||result!=HTTP_REPORT) {
				DialogForResult.showDialogforResult(FollowRecordActivity.this, message,"待处理消息", "取消", "确认", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showDialog("加载中...");
						// Confirming resends the partner's process id and status under
						// HTTP_FOLLOW_FIRST, so the reply repaints as on the first load.
						requset.httpFollowDetail(HTTP_FOLLOW_FIRST,matchid, id,tep+"",stuts,"","","","",firstNo,FollowRecordActivity.this);
						DialogForResult.cancleDialogforResult();
					}
				});
			}

		}else if(keyType.equals("wait")) {
			showToast("等待对方确认");
		}else {
			// Uses the field process from success, not the local map entry that shadows it.
			setInfo(tep, this.process.getStatus(),result);
			showToast("操作成功");
			if (result==HTTP_SUBMIT_FAIL) {
				rTwoView.showRadio(true);
			}
		}
	}
	/**
	 * Acts only once a reply has set soldOut. The bar gets content only when both sides are at the
	 * same step; otherwise it is left empty. A set flag shows soldView, whose button requests
	 * HTTP_SOLD.
	 */
	private void setButtomInfo() {
		if (soldOut!=null) {
			if (soldOut.isFlag()) {
				llButtomView.removeAllViews();
				if (mystep==otherStep) {
					llButtomView.addView(soldView);
					soldView.setStep(mystep);
					soldView.setSoldListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) {
							showDialog("加载中...");
							requset.httpFollowSold(HTTP_SOLD, process.getId()+"", FollowRecordActivity.this);
						}
					});
				}
			}else {
				llButtomView.removeAllViews();
				if (mystep==otherStep) {
					llButtomView.addView(buttomView);
					buttomView.setInfo(status,otherStep);
				}
			}
		}
	}
	@Override
	public void success(int httpResultCode, String result) 
	{
		dismissDialog();
		try {
			if (result != null) 
			{
				if (httpResultCode==HTTP_SOLD) {
					sold = GsonTools.getVo(result, Sold.class);
					// At step 6 only the partner's assessment is shown. Otherwise the unshelve
					// reason is shown with report and end choices, and ending sends a failure for
					// the current step.
					if (mystep==6) {
						DialogForResult.showDialogforResult(baseActivity, sold.getAssess(), "合作方评价");
					}else {
						DialogForResult.showDialogforResult(baseActivity, sold.getUnShelveReason(), "下架原因", "举报", "结束合作", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ReportActivity.startAction(baseActivity);
								DialogForResult.cancleDialogforResult();
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								DialogForResult.cancleDialogforResult();
								showDialog("加载中...");
								requset.httpFollowDetail(HTTP_SUBMIT_FAIL,matchid, process.getId()+"",tep+"",
										"0","","","","",
										firstNo,FollowRecordActivity.this);
							}
						});
					}
				}else {
					BusinessProcessDto buDto=GsonTools.getVo(result, BusinessProcessDto.class);
					Log.d("", "====my==step======"+buDto.getBusinessProcess().getStep());
					process=buDto.getBusinessProcess();
					if (buDto.getBusinessProcess().getStatus()==1) {
						// A step that succeeded moves on: step 2 with status 1 gives tep 3, and
						// step 2 with status 0 keeps tep 2.
						tep=buDto.getBusinessProcess().getStep()+1;
					}else {
						tep=buDto.getBusinessProcess().getStep();
					}
					Log.d("", "===tep11====="+tep);
					int status=buDto.getBusinessProcess().getStatus();
					myStatus=buDto.getBusinessProcess().getStatus();
					setInfo(tep,status,httpResultCode);
					// The order matters here: dispos needs map, and setButtomInfo needs soldOut,
					// mystep and the otherStep that dispos sets.
					mystep=tep;
					// This new map is replaced by getMap on the next line.
					map=new HashMap<String, BusinessProcess>();
					map=buDto.getMap();
					dispos(httpResultCode);
					soldOut=buDto.getStatus();
					setButtomInfo();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void fail(int httpResultCode, String errMessage) {
		// On failure the dialog is closed and the server message is shown; no state changes.
		dismissDialog();
		showToast(errMessage);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 must match the request code that ReportActivity.startAction uses. The
		// reason comes back in the "report" extra.
		if (requestCode == 100 && resultCode == ReportActivity.RESULT_CODE) {
			String sta=data.getExtras().getString("report");
			showDialog("加载中...");
			// The report reason is sent with status "0" and flag "1" under HTTP_REPORT, so setInfo
			// switches to rThreeView.
			requset.httpFollowDetail(HTTP_REPORT, matchid, process.getId()+"",tep+"", "0","1", sta, "", "", firstNo, this);
		}
	}
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.fd_house_address_detail:
			Intent intent = new Intent(baseActivity,
					followDetailActivity.class);
			intent.putExtra(MATCH_ID, matchid);
			intent.putExtra(SOURCE_TYPE, sourceType);
			// The two links pass opposite followDetailType values. With followType 0, the address
			// link sends 0 and the person link sends 1; any other followType swaps them.
			if (followType == 0) {
				intent.putExtra("followDetailType", 0);
			} else {
				intent.putExtra("followDetailType", 1);
			}
			startActivity(intent);
			break;
		case R.id.record_resource_person_detail:
			Intent intent1 = new Intent(baseActivity,
					followDetailActivity.class);
			intent1.putExtra(MATCH_ID, matchid);
			intent1.putExtra(SOURCE_TYPE, sourceType);
			if (followType == 0) {
				intent1.putExtra("followDetailType", 1);
			} else {
				intent1.putExtra("followDetailType", 0);
			}
			startActivity(intent1);
			break;
		case R.id.follow_record_call:
			// telPhone may hold the text "null" when the caller passed null.
			AppUtil.tel(this, telPhone);
			break;
		case R.id.foll_record_chat:
			// Chat only shows a toast.
			showToast("攻城狮正在研发中...");
			break;
		default:
			break;
		}
	}		
}
