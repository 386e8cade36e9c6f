/*
 * Lets a user add or edit a listing of one of three kinds ("shop", "house" for offices,
 * "residence"), chosen by the static AddResourceView.houseType string. When launched with a source
 * type, initView sets that type and requests the listing's details, and success passes the parsed
 * result to the matching set* method, which fills the form and the fields that later submissions
 * send. Pickers return through onActivityResult and update the same fields: area code, merchant
 * id, revenue split, look type and sign type. Photos go from camera or album to the crop step and
 * then to uploadPager, whose response appends a picture URL to imagesJson. The draft and issue
 * buttons validate input and call a submit* method, and a successful add result closes the screen.
 */
package com.quavevia.manyshops.activity.myresource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.PopWindowActivity;
import com.quavevia.manyshops.activity.common.ImageSelectActivity;
import com.quavevia.manyshops.adapter.HouseImagesAdapter;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.ImaesJSON;
import com.quavevia.manyshops.model.PhotoUploadData;
import com.quavevia.manyshops.model.bean.HouseOfficeDetailsBean;
import com.quavevia.manyshops.model.bean.HouseShopDetailsBean;
import com.quavevia.manyshops.model.bean.LiveBean;
import com.quavevia.manyshops.model.bean.OfficeBean;
import com.quavevia.manyshops.model.sqare.Area;
import com.quavevia.manyshops.ui.view.AddResourceView;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.BaseFileUtils;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.UploadImage;
import com.quavevia.manyshops.view.NoScrollGridView;
import com.quavevia.manyshops.volley.multipart.MultiPartStack;
import com.quavevia.manyshops.volley.multipart.MultiPartStringRequest;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/编辑房源（商铺、写字楼、住宅）
 */
public class AddHouseActivity extends BaseActivity implements  ImageSelectActivity.onImageSelectListener,HttpUtils.HttpCallBackListener{
	/**
	 * Intent extra keys written by startAction and read back in initView.
	 */
	public static final String HOUSE_ID="houseId";
	public static final String SOURCE_TYPE="srouceType";
	/**
	 * Request codes passed to HttpRequset and returned to success and fail, so one callback can
	 * tell which call answered.
	 */
	public static final int HTTP_SHOP_DETAIL=1005;//商铺详情
	public static final int HTTP_HOUSE_DETAIL=1006;//写字楼详情
	public static final int HTTP_RESIDENCE_DETAIL=1007;//住宅详情
	//商铺添加 写字楼添加 住宅添加 区域列表
	private static final int HTTP_RESULT_SHOP=1001;
	private static final int HTTP_RESULT_HOUSE=1002;
	private static final int HTTP_RESULT_Residence=1003;
	private static final int HTTP_RESULT_AREA=1004;
	
	/**
	 * Sent to PopWindowActivity as the picker id and returned as resultCode, so each value must
	 * differ from the others.
	 */
	private static final int RESULT_POP_AREA=604;//弹窗选择结果
	private static final int RESULT_POP_LOOK=605;//弹窗选择结果
	private static final int RESULT_POP_SIGN=606;//弹窗选择结果
	private static final int RESULT_POP_SHARE=603;
	
	/**
	 * Static so the static addPutUploadFileRequest can reach it; it is only created in initData,
	 * so an upload needs initData to have run first.
	 */
	private static RequestQueue mSingleQueue;
	private HttpRequset httpRequset;
	private AddResourceView resourceView;
	private HouseImagesAdapter uploadAdapter;
	private NoScrollGridView imageGrid;
	/**
	 * Bitmaps of photos uploaded on this screen, appended in the same response that appends to
	 * imagesJson.
	 */
	private List<Bitmap> imBitmaps=new ArrayList<>();
	private List<String> imagesUrl=new ArrayList<>();
	private UploadImage uploadImage;
	/**
	 * Set by onCameraTypeSelect and read when the camera result arrives, to locate the captured
	 * image.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Kept from the crop result until the upload response, which adds it to imBitmaps.
	 */
	private Bitmap photo;//裁剪后的图片
	
	private HouseShopDetailsBean shopBean;
	private OfficeBean houseBean;
	private LiveBean residenceBean;
	
	/**
	 * Each share is one side's part out of 10, kept as text; picking "7:3" sets A to "7" and B to
	 * "3".
	 */
	private String partyARevenue="6";//甲方的分成 系统默认为6
	private String partyBRevenue="4";//乙方的分成
	/**
	 * Stored as the 1-based position in lookTypes; signType does the same with signTypes, so the
	 * default "3" means signTypes[2].
	 */
	private String lookType="1";//带看方式，默认双方共同带看
	private String signType="3";//合同谁签订
	/**
	 * Empty means no area chosen; the merchant picker refuses to open until this is set.
	 */
	private String areaCode=""; 
	private String merchantId="";
	
	/**
	 * The picker returns an index into this array, and onActivityResult splits the entry on ':'
	 * into the two shares.
	 */
	private String[] proportion=new String[]{"10:0","9:1","8:2","7:3","6:4","5:5","4:6","3:7","2:8","1:9","0:10"};
	private String[] lookTypes=new String[]{"双方共同带看","我方带看","合作方带看"};
	private String[] signTypes=new String[]{"我方负责签订合同","合作方负责签订合同","双方共同签订合同"};

	/**
	 * Picture URLs sent with every submit as one serialized string; the grid's delete position
	 * indexes this list directly.
	 */
	private List<ImaesJSON> imagesJson=new ArrayList<>();
	/**
	 * Filled on the first tap of the area row and reused for later picks.
	 */
	private List<Area> areas=new ArrayList<>();
	/**
	 * Filled from the server's id by the set* methods, so a submit after loading details carries
	 * that id.
	 */
	private String id="";//标识编辑还是 添加
	/**
	 * "0" for the draft button, "1" for the issue button; sent unchanged with the submit.
	 */
	private String status;//保存还是发布
	private String houseId;
	
	/**
	 * Passing a source type makes initView load the listing named by id into the form before
	 * editing.
	 */
	public static void startAction(Activity ctx,String sourceType,String id){
		Intent intent=new Intent(ctx,AddHouseActivity.class);
		intent.putExtra(SOURCE_TYPE, sourceType);
		intent.putExtra(HOUSE_ID, id);
		ctx.startActivity(intent);
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_add_house;
	}

	@Override
	protected void initView() {
		setTitleText("添加房源", R.drawable.title_back_btn, "");
		imageGrid=(NoScrollGridView)findViewById(R.id.add_imags_grid);
		resourceView=new AddResourceView(this,1);
		httpRequset=new HttpRequset(baseActivity);
		// houseType is a static on AddResourceView, so it outlives this screen; it changes only
		// when the intent carries a type, and the click handler reads it to pick validation and
		// submit.
		if(getIntent().getStringExtra(SOURCE_TYPE)!=null){
			AddResourceView.houseType=getIntent().getStringExtra(SOURCE_TYPE);
			houseId=getIntent().getStringExtra(HOUSE_ID);
			getInfo();
		}
		resourceView.GroupListener();
		// Both buttons and every picker row share this one listener, switched on view id.
		resourceView.BtnLisenter(new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				// A draft checks only the minimum per kind: building and house number for an
				// office, building for a residence, address for a shop.
				case R.id.add_draft:
					status="0";
					if (AddResourceView.houseType.equals("house")) {
						if(AppUtil.isEmpty(merchantId)){
							showToast("请选择楼盘");
						}else if(!resourceView.hasHouseNum()){
							showToast("请输入房号");
						}else{
							submitHouse();
						}
						
					} else if (AddResourceView.houseType.equals("residence")) {
						if(AppUtil.isEmpty(merchantId)){
							showToast("请输入楼盘名称");
						}else{
							submitResidence();
						}
					} else if (AddResourceView.houseType.equals("shop")) {
						if(AppUtil.isEmpty(resourceView.getAddress())){
							showToast("请输入商铺地址");
						}else{
							submitShop();
						}
					}
					break;
				// Publishing checks fields in a fixed order and toasts only the first missing one;
				// only the residence branch also requires an area code.
				case R.id.add_issue:
					status="1";
					if (AddResourceView.houseType.equals("house")) {
                        if(AppUtil.isEmpty(resourceView.getHnumUnit())){
							showToast("请输入房号");
						}else if(!resourceView.hasAreaStart()){
							showToast("请输入面积");
						}else if(!resourceView.hasPriceStart()){
							showToast("请输入价格");
						}else if(AppUtil.isEmpty(merchantId)){
							showToast("请选择楼盘");
						}else if(AppUtil.isEmpty(resourceView.getCommission())){
							showToast("请输入客户分佣金额");
						}else{
							submitHouse();
						}

					} else if (AddResourceView.houseType.equals("residence")) {
						if(!resourceView.hasAreaStart()){
							showToast("请输入面积");
						}else if(!resourceView.hasPriceStart()){
							showToast("请输入价格");
						}else if(AppUtil.isEmpty(merchantId)){
							showToast("请选择楼盘");
						}else if(!resourceView.hasHouseNum()){
							showToast("请输入房号");
						}else if(!resourceView.hasHuseType()){
							showToast("请输入户型");
						}else if(AppUtil.isEmpty(resourceView.getCommission())){
							showToast("请输入客户分佣金额");
						}else if(AppUtil.isEmpty(areaCode)) {
							showToast("请选择区域");
						} else {
							submitResidence();
						}
					} else if (AddResourceView.houseType.equals("shop")) {
						  if(!resourceView.hasAreaStart()){
								showToast("请输入面积");
							}else if(!resourceView.hasPriceStart()){
								showToast("请输入价格");
							}else if(!resourceView.hasShopAddress()){
								showToast("请输入商铺地址");
							}else if(AppUtil.isEmpty(resourceView.getCommission())){
								showToast("请输入客户分佣金额");
							}else{
							   submitShop();
							}
					}
					break;
				case R.id.add_area_name_item:
				case R.id.add_area_name:
					// The first tap requests the area list and success opens the picker when it
					// arrives; later taps open it straight from areas.
					if(!AppUtil.isEmpty(areas)){
						PopWindowActivity.startAction(baseActivity, RESULT_POP_AREA, "选择区域", (Serializable)areas);
					}else{
						showDialog("加载中...");
						httpRequset.httpArea(HTTP_RESULT_AREA,AddHouseActivity.this);
					}
					break;
				case R.id.add_merchant_name_item:
				case R.id.add_merchant_name:
					// The merchant picker is given areaCode, so an area has to be chosen first.
					if(AppUtil.isEmpty(areaCode)){
						showToast("请先选择区域");
					}else{
						MerchantSelectActivity.startAction(AddHouseActivity.this,areaCode);
					}
					break;
				case R.id.add_share_proportion_item:
					PopWindowActivity.startAction(baseActivity, RESULT_POP_SHARE, "（我方：合作方）分成",proportion);
					break;
				case R.id.add_look_item:
					PopWindowActivity.startAction(baseActivity, RESULT_POP_LOOK, "带看方式",lookTypes);
					break;
				case R.id.add_contract_item:
					PopWindowActivity.startAction(baseActivity, RESULT_POP_SIGN, "合同签订方",signTypes);
					break;
				}
			}
		});
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		BaseFileUtils.createImageCacheFolder(this);//创建图片缓存路径
		// MultiPartStack lets the queue send MultiPartStringRequest bodies with file parts; each
		// run of initData replaces the static queue.
		mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
		uploadImage=new UploadImage(this);
		uploadAdapter=new HouseImagesAdapter(this);

		imageGrid.setAdapter(uploadAdapter);
		// Listener is attached after the adapter is created, so delete and add taps reach
		// imagesJson and the image chooser.
		imagesListener();
	}

	//添加商铺
	private void submitShop() {
		showDialog("加载中...");
		// Sends no merchant id, since the shop kind identifies its place by address; imagesJson is
		// serialized at call time, so only uploads already answered are included.
		httpRequset.httpAddShop(HTTP_RESULT_SHOP,id,"028",areaCode,resourceView.getAddress(),
				AddResourceView.type, resourceView.getPriceStart(), resourceView.getPriceStart(),
				resourceView.getTransStratPrice(),resourceView.getCommission(),partyARevenue,partyBRevenue,
				lookType,signType,status,resourceView.getName(),resourceView.getPhone(),
				GsonTools.ListToString(imagesJson),resourceView.getAreaStart(),AddHouseActivity.this);
	}

	//写字楼
	private void submitHouse() {
		showDialog("加载中...");
		// Unlike the shop call, adds merchantId, decoration, floor and the building, house and
		// unit numbers.
		httpRequset.httpAddHouse(HTTP_RESULT_HOUSE,id,"028",areaCode,merchantId,AddResourceView.type,AddResourceView.decoration,
				AddResourceView.floor, resourceView.getPriceStart(), resourceView.getPriceStart(),
				resourceView.getTransStratPrice(),resourceView.getCommission(),partyARevenue,partyBRevenue,
				lookType,signType,status,resourceView.getName(),resourceView.getPhone(),
				GsonTools.ListToString(imagesJson),resourceView.getAreaStart(),
				resourceView.getHnumBuild(),resourceView.getHnumHouse(),resourceView.getHnumUnit(),AddHouseActivity.this);
	}

	//住宅
	private void submitResidence() {
		showDialog("加载中...");
		// Like the office call, plus the room, hall and wash counts that make up the layout.
		httpRequset.httpAddResidence(HTTP_RESULT_Residence,id,"028",areaCode,merchantId, resourceView.getHnumBuild(),
				resourceView.getHnumUnit(),resourceView.getHnumHouse(), resourceView.getNumRoom(),resourceView.getNumHall(),
				resourceView.getNumWash(),AddResourceView.floor, AddResourceView.type, AddResourceView.decoration,
		       resourceView.getPriceStart(), resourceView.getPriceStart(),resourceView.getTransStratPrice(),
		       resourceView.getCommission(),partyARevenue,partyBRevenue, lookType,signType,status,resourceView.getName(),
				resourceView.getPhone(),GsonTools.ListToString(imagesJson),resourceView.getAreaStart(),AddHouseActivity.this);
	}

	private void imagesListener() {
		uploadAdapter.setLisenter(new HouseImagesAdapter.UploadImageLisenter() {
			@Override
			public void deleteImage(int position) {
				// The adapter's position is used as an index here, so the grid must list images in
				// the same order as imagesJson.
				imagesJson.remove(position);
				//已有的网络图片没有对应的本地位图
				if(position<imBitmaps.size()){
					imBitmaps.remove(position);
				}
			}
			@Override
			public void addImage() {
				// Opens the source chooser; the camera or album result later comes back through
				// onActivityResult.
				ImageSelectActivity.startAction(AddHouseActivity.this);
			}
			@Override
			public void LookImage(int position) {
			}
		});
	}
	
	@Override
	protected void refreshData(int flag) {
	}
	
	//获取房源详情
	private void getInfo() {
		showDialog("加载中...");
		if (AddResourceView.houseType.equals("house")) {
			httpRequset.httpHouseOfficeDetail(HTTP_HOUSE_DETAIL, houseId,AddHouseActivity.this);
		}else if(AddResourceView.houseType.equals("shop")){
			httpRequset.httpHouseShopDetail(HTTP_SHOP_DETAIL, houseId,AddHouseActivity.this);
		}else if(AddResourceView.houseType.equals("residence")){
			httpRequset.httpHouseLiveDetail(HTTP_RESIDENCE_DETAIL,houseId,AddHouseActivity.this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 0 are camera and album results, both fed to startPhotoZoom; the crop step's
		// result is handled as code 2.
		switch (requestCode) {
		case 1://拍照
				try {
					// RESULT_OK and the file from onCameraTypeSelect are both required, so a
					// cancelled capture does nothing.
					if (resultCode == RESULT_OK && mCurrentPhotoFile != null) {
						uploadImage.startPhotoZoom(Uri.fromFile(mCurrentPhotoFile));
					}
				} catch (Exception e) {
					break;
				}
				break;
		case 0://相册
				try {
					// A cancelled album pick gives null data; the exception it raises is
					// swallowed, so nothing happens.
					uploadImage.startPhotoZoom(data.getData());
				} catch (Exception e) {
				}
				break;
		case 2://裁剪
					try {
						if (data != null) {
							Bundle extras = data.getExtras();
							if (extras != null) {
								photo = extras.getParcelable("data");
								// The cropped bitmap is written to a file and uploaded at once;
								// photo stays set so the upload response can store it.
								uploadPager(BaseFileUtils.saveBitmapFile(AddHouseActivity.this, photo));// 储存裁剪的图片
								Log.d("", "====333====");
							}
						}
					} catch (Exception e) {
					}
					break;
		case PopWindowActivity.REQUEST_CODE://弹窗选择
			try{
				Bundle bundle=data.getExtras();
				// Every picker reports on PopWindowActivity.REQUEST_CODE and is told apart by resultCode, which
				// carries the RESULT_POP_* value passed at launch.
				switch (resultCode) {
				case RESULT_POP_SHARE://分成
					// RESULT is the chosen index; index 3 picks "7:3", giving partyARevenue "7"
					// and partyBRevenue "3".
					String[] a=proportion[bundle.getInt("RESULT")].split(":");
					partyARevenue=a[0];
					partyBRevenue=a[1];
					resourceView.setProportion(proportion[bundle.getInt("RESULT")]);
					break;
				case RESULT_POP_AREA:
					int position=bundle.getInt("RESULT");
					// RESULT indexes the same areas list that was passed to the picker.
					resourceView.setAreaName(areas.get(position).getCantonName());
					areaCode=areas.get(position).getCantonCode();
					merchantId="";//重新选择区域，将楼盘恢复为初始
					resourceView.setMerchantName("");
					break;
				case RESULT_POP_LOOK://带看方式
					// Picker index 0 to 2 is stored as "1" to "3"; index 1 ("我方带看") stores "2".
					lookType=(bundle.getInt("RESULT")+1)+"";
					resourceView.setLook(lookTypes[bundle.getInt("RESULT")]);
					break;
				case RESULT_POP_SIGN://合同签订
					signType=(bundle.getInt("RESULT")+1)+"";
					resourceView.setContract(signTypes[bundle.getInt("RESULT")]);
					break;
				default:
					break;
				}
			}catch(Exception e){
			}
			break;
		case MerchantSelectActivity.REQUEST_CODE://选择楼盘
			try{
				// The merchant picker signals a real selection with its REQUEST_CODE as resultCode.
				// Other results leave the current merchant unchanged.
				if(resultCode==MerchantSelectActivity.REQUEST_CODE){
					Bundle bundle=data.getExtras();
					merchantId=bundle.getString("merchantId");
					resourceView.setMerchantName(bundle.getString("merchantName"));
				}
			}catch(Exception e){
			}
			break;
		}
	}
	
	public void onCameraTypeSelect() {
		// Keeps the file the camera will write, so the camera branch of onActivityResult can crop
		// it.
		mCurrentPhotoFile = uploadImage.getImageFromCamera(mCurrentPhotoFile);
	}

	public void onGalleryTypeSelect() {
		uploadImage.getImageFromAlbum();
	}

	public void onDelete() {

	}
	
	/**
	 * 上传图片
	 * @param uploadFile 本地的图片文件
	 */
	private void uploadPager(File uploadFile){
		showDialog();
		// One file goes under part name "pic" with a single empty-named string parameter.
		Map<String, File> files = new HashMap<String, File>();
		Map<String, String> params  = new HashMap<String, String>();
		params.put("", "");
		files.put("pic", uploadFile);
		addPutUploadFileRequest("https://api.upload-host.example/app/common/upload/AVATAR/img", files,params,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissDialog();
				PhotoUploadData photoData=JSONObject.parseObject(response,PhotoUploadData.class);
				// Only resultCode "0" counts as success; any other code shows the same retry toast
				// as a network error.
				if("0".equals(photoData.resultCode)){
					String urlBack=photoData.data.picUrl;
					ImaesJSON ij=new ImaesJSON();
					ij.setPicUrl(photoData.data.picUrl);
					imagesJson.add(ij);
					imBitmaps.add(photo);
					imagesUrl.add(photoData.data.picUrl);
					// The adapter receives the whole list each time, not just the new picture.
					uploadAdapter.addFirst(imagesJson);
					Log.i("urlBack=======",""+urlBack);
				}else{
					showToast("图片添加失败，请重新添加");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
				showToast("图片添加失败，请重新添加");
			}
		}, null);
	}
	
	/**
	 * 多文件上传
	 * @param url 请求地址
	 * @param files 文件 文件filePart 标识
	 * @param params 字符串参数
	 * @param responseListener 请求成功返回结果
	 * @param errorListener 请求失败返回结果
	 * @param tag 未使用
	 */
	public static void addPutUploadFileRequest(String url, final Map<String, File> files,final Map<String, String> params,
			Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object tag) {
		// Without a URL or a success listener nothing is queued and neither listener is called.
		if (null == url || null == responseListener) {
			return;
		}
		// The overrides hand back the caller's maps, so the file parts and string parts are
		// exactly files and params.
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST, url, 
				responseListener, errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}
			@Override
			public Map<String, String> getStringUploads() {
				return params;
			}
		};
		mSingleQueue.add(multiPartRequest);
	}

	@Override
	public void success(int httpResultCode, String result) {
		// Each request path shows a dialog before calling, so every callback dismisses it first.
		dismissDialog();
		switch (httpResultCode) {
		case HTTP_HOUSE_DETAIL://写字楼
			// Office and residence details are parsed with fastjson, shop details with GsonTools.
			houseBean=JSON.parseObject(result, OfficeBean.class);
			setHouseInfo();
			break;
		case HTTP_RESULT_SHOP://添加商铺
		case HTTP_RESULT_HOUSE://添加写字楼
		case HTTP_RESULT_Residence://添加住宅
			// All three add results share one outcome, a toast and closing the screen, whether
			// draft or publish.
			showToast("添加成功");
			finish();
			break;
		case HTTP_RESIDENCE_DETAIL://住宅
			residenceBean=JSON.parseObject(result, LiveBean.class);
			setResidence();
			break;
		case HTTP_SHOP_DETAIL://商铺详情
			shopBean=GsonTools.getVo(result, HouseShopDetailsBean.class);
			setShopInfo();
			break;
		case HTTP_RESULT_AREA:
			try{
				// An empty body opens no picker, and a parse failure is swallowed, so the area row
				// just stays unset.
				if(!AppUtil.isEmpty(result)){
					areas=JSONArray.parseArray(result, Area.class);
					PopWindowActivity.startAction(baseActivity, RESULT_POP_AREA,"选择区域",(Serializable)areas);
				}
			}catch(Exception e){
			}
			break;
		}
	}
	
	//商铺
	private void setShopInfo(){
		// Copies shop details into the form and into the fields submitShop sends, so an edit with
		// no changes resends the same values.
		resourceView.setUserInfo(shopBean.contactName, shopBean.contactTelephone);
		if(shopBean.id!=null){
			id=shopBean.id+"";
		}
		resourceView.setAreaName(shopBean.areaName);
		areaCode=shopBean.areaCode;
		resourceView.setMerchantName(shopBean.merchantName);
		if(shopBean.merchantId!=null){
			merchantId=shopBean.merchantId+"";
		}
		// Commission and price are shown only when above zero; null or zero leaves the field
		// blank.
		if (shopBean.customerCommission!=null&&shopBean.customerCommission.compareTo(BigDecimal.ZERO)>0){
			resourceView.setCommission(shopBean.customerCommission+"");
		}
		if(shopBean.signType!=null){
			// The server's signType is 1-based; 3 selects signTypes[2] and is kept as "3".
			resourceView.setContract(signTypes[shopBean.signType-1]);
			signType=shopBean.signType+"";
		}
		// shopSourceType 1 shows sellPrice; any other value shows rent.
		if (shopBean.shopSourceType==1) {
			if (shopBean.sellPrice!=null&&shopBean.sellPrice.compareTo(BigDecimal.ZERO)>0){
				resourceView.setPrice(shopBean.sellPrice,null);
			}
		}else{
			if (shopBean.rent!=null&&shopBean.rent.compareTo(BigDecimal.ZERO)>0){
				resourceView.setPrice(shopBean.rent,null);
			}
		}
		resourceView.setArea(shopBean.area,null);
		if (shopBean.transferFee!=null){
			resourceView.setTransPrice(shopBean.transferFee,null);
		}

		if(shopBean.partyARevenue!=null){
			partyARevenue=shopBean.partyARevenue+"";
			// Party B's share is 10 minus A's, so A = 6 gives "6:4"; here A is a BigDecimal
			// converted with AppUtil.BigDecimaltoInt.
			partyBRevenue=(10-AppUtil.BigDecimaltoInt(shopBean.partyARevenue))+"";
			resourceView.setProportion(partyARevenue+":"+partyBRevenue);
		}
		if(shopBean.lookType!=null){
			resourceView.setLook(lookTypes[shopBean.lookType-1]);
			lookType=shopBean.lookType+"";
		}
		resourceView.setRadioCheck(shopBean.shopSourceType, shopBean.sourceType, shopBean.renovationTypeCode, 0);
		resourceView.setAddress(shopBean.address);
		// Server pictures enter only imagesJson, so they are shown in the grid and sent again on
		// submit.
		if(!AppUtil.isEmpty(shopBean.shopPicture)){
			for(int i=0;i<shopBean.shopPicture.size();i++){
				ImaesJSON image=new ImaesJSON();
				image.setPicUrl(shopBean.shopPicture.get(i).picUrl);
				imagesJson.add(image);
			}
			uploadAdapter.addFirst(imagesJson);
		}
	}
	
	//写字楼
	private void setHouseInfo(){
		// Office details come in two parts: the listing fields in houseInfo and the building's
		// name and id in merchantInfo.
		HouseOfficeDetailsBean houseInfo=houseBean.houseInfo;
		if(houseInfo.houseId!=null){
			id=houseInfo.houseId+"";
		}
		resourceView.setUserInfo(houseInfo.contactName, houseInfo.contractTelephone);
		resourceView.setAreaName(houseInfo.areaName);
		areaCode=houseInfo.areaCode;
		resourceView.setMerchantName(houseBean.merchantInfo.merchantName);
		if(houseBean.merchantInfo.id!=null){
			merchantId=houseBean.merchantInfo.id+"";
		}
		resourceView.setHouseNumber(houseInfo.buildingNum,houseInfo.houseNum,houseInfo.unitNum);
		if (houseInfo.customerCommission!=null){
			resourceView.setCommission(houseInfo.customerCommission.toString());
		}
		if(houseInfo.signType!=null){
			resourceView.setContract(signTypes[houseInfo.signType-1]);
			signType=houseInfo.signType+"";
		}
		// type 1 shows totalPrice, any other value shows price, both as text.
		if (houseInfo.type==1) {
			resourceView.setPriceString(houseInfo.totalPrice+"","");
		}else {
			resourceView.setPriceString(houseInfo.price+"","");
		}
		resourceView.setAreaString(houseInfo.buildingArea,"");
		// Same split rule as the shop: A = 7 gives "7:3", but here A is used as a number directly.
		if(houseInfo.partyARevenue!=null){
			partyARevenue=houseInfo.partyARevenue+"";
			partyBRevenue=(10-houseInfo.partyARevenue)+"";
			resourceView.setProportion(partyARevenue+":"+partyBRevenue);
		}
		if(houseInfo.lookType!=null){
			resourceView.setLook(lookTypes[houseInfo.lookType-1]);
			lookType=houseInfo.lookType+"";
		}
		// houseFloor fills the fourth argument, where the shop version passes 0.
		resourceView.setRadioCheck(houseInfo.type, houseInfo.sourceType, houseInfo.renovationTypeCode, houseInfo.houseFloor);
		if(!AppUtil.isEmpty(houseBean.housePic)){
			for(int i=0;i<houseBean.housePic.size();i++){
				ImaesJSON image=new ImaesJSON();
				image.setPicUrl(houseBean.housePic.get(i).picUrl);
				imagesJson.add(image);
			}
			uploadAdapter.addFirst(imagesJson);
		}
	}
	
	//住宅
	private void setResidence(){
		// Reads the same HouseOfficeDetailsBean shape as the office and also fills the room, hall
		// and wash counts.
		HouseOfficeDetailsBean houseInfo=residenceBean.houseInfo;
		if(houseInfo!=null){
			id=houseInfo.houseId+"";
		}
		resourceView.setUserInfo(houseInfo.contactName, houseInfo.contractTelephone);
		resourceView.setAreaName(houseInfo.areaName);
		areaCode=houseInfo.areaCode;
		resourceView.setMerchantName(residenceBean.merchantInfo.merchantName);
		if(residenceBean.merchantInfo.id!=null){
			merchantId=residenceBean.merchantInfo.id+"";
		}
		resourceView.setHouseNumber(houseInfo.buildingNum,houseInfo.houseNum,houseInfo.unitNum);
		if (houseInfo.customerCommission!=null){
			resourceView.setCommission(houseInfo.customerCommission.toString());
		}
		if(houseInfo.signType!=null){
			resourceView.setContract(signTypes[houseInfo.signType-1]);
			signType=houseInfo.signType+"";
		}
		if (houseInfo.type==1) {
			resourceView.setPriceString(houseInfo.totalPrice+"","");
		}else {
			resourceView.setPriceString(houseInfo.price+"","");
		}
		resourceView.setAreaString(houseInfo.buildingArea,"");
		// Room, hall and wash counts fill the layout field that publishing a residence requires.
		resourceView.setHouseType(houseInfo.roomNum,houseInfo.hallNum,houseInfo.washNum);
		if(houseInfo.partyARevenue!=null){
			partyARevenue=houseInfo.partyARevenue+"";
			partyBRevenue=(10-houseInfo.partyARevenue)+"";
			resourceView.setProportion(partyARevenue+":"+partyBRevenue);
		}
		if(houseInfo.lookType!=null){
			resourceView.setLook(lookTypes[houseInfo.lookType-1]);
			lookType=houseInfo.lookType+"";
		}
		resourceView.setRadioCheck(houseInfo.type, houseInfo.sourceType, houseInfo.renovationTypeCode, houseInfo.houseFloor);
		
		// Server pictures are appended to imagesJson, as for the other two kinds.
		if(!AppUtil.isEmpty(residenceBean.housePic)){
			for(int i=0;i<residenceBean.housePic.size();i++){
				ImaesJSON image=new ImaesJSON();
				image.setPicUrl(residenceBean.housePic.get(i).picUrl);
				imagesJson.add(image);
			}
			uploadAdapter.addFirst(imagesJson);
		}
	}

	@Override
	public void fail(int httpResultCode, String errMessage) {
		dismissDialog();
		showToast(errMessage);
	}
}
