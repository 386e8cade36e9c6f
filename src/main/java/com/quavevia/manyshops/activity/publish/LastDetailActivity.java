/*
 * Builds the final step of a shop listing: it collects price, area, title, property number,
 * business tags, description, photos and up to five history entries, then posts them in one
 * request. New mode starts a fresh PublishBean from choices stored in SharedPref. Edit mode first
 * loads the record by id and fills the form from it. Photos are uploaded one by one as soon as
 * they are picked, and the returned records are sent later as the pic JSON. A right-side drawer
 * holding rv_select is reused for three pickers, and each picker swaps in its own adapter before
 * toggle opens it.
 */
package com.quavevia.manyshops.activity.publish;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.common.InputActivity;
import com.quavevia.manyshops.activity.common.PhotoActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.BussinessData;
import com.quavevia.manyshops.model.BussinessDict;
import com.quavevia.manyshops.model.Dict;
import com.quavevia.manyshops.model.PhotoUpload;
import com.quavevia.manyshops.model.PhotoUploadData;
import com.quavevia.manyshops.model.PublishData;
import com.quavevia.manyshops.model.bean.ManageHistoryBean;
import com.quavevia.manyshops.model.bean.PublishBean;
import com.quavevia.manyshops.util.DateUtils;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.view.NestListView;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;
import com.quavevia.manyshops.volley.multipart.MultiPartStack;
import com.quavevia.manyshops.volley.multipart.MultiPartStringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description (发布详细信息)
 */
public class LastDetailActivity extends BaseActivity {

    /**
     * Opens the form in new mode with no extras, so initData builds a fresh PublishBean from
     * SharedPref. The cast means ctx must be a BaseActivity, or the slide animation call throws
     * ClassCastException.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, LastDetailActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    /**
     * The intent carries editFlag true and the given id. initData then takes the edit path, and
     * getDetail loads that record before the form is filled. As in the other overload, ctx must be
     * a BaseActivity.
     */
    public static void startAction(Context ctx, boolean editFlag,String id) {
        Intent intent = new Intent(ctx, LastDetailActivity.class);
        intent.putExtra("editFlag", true);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    /**
     * A static queue built with MultiPartStack in initData and replaced on every initData call.
     * The static addPutUploadFileRequest adds to it, so initData must have run before any upload.
     */
    private static RequestQueue mSingleQueue;
    private LinearLayout property_num_0;
    private LinearLayout property_num_1;
    private LinearLayout property_num_2;
    private LinearLayout ll_suit_bussiness;
    private LinearLayout ll_current_bussiness;
    private LinearLayout ll_detail_desc;
    private TextView tv_detail_desc;
    private EditText property_num_0_et_one;
    private EditText property_num_0_et_two;
    private EditText property_num_1_et_one;
    private EditText property_num_1_et_two;
    private EditText property_num_2_et;
    private TextView last_detail_publish;
    /**
     * Holds the photo thumbnails after its first child. setImagePhoto inserts the views listed in
     * imgs, and onActivityResult removes exactly those views before rebuilding.
     */
    private LinearLayout ll_photo;
    private EditText et_title;
    /**
     * Thumbnails currently shown in ll_photo. setImagePhoto replaces it with a new list on each
     * call, which lets the next rebuild remove only these views.
     */
    public List<ImageView> imgs;
    private TextView tv_publish_type;
    private TextView property_num;
    private NestListView manage_history_list;
    private ManageHistoryAdapter adapter;
    private ConAdapter mConAdapter;
    /**
     * History entries bound by ManageHistoryAdapter. Begin and end times are stored as millisecond
     * strings and are formatted only for display and for the publish copy. The add button keeps
     * the list at five entries or fewer.
     */
    private List<ManageHistoryBean> list;
    /**
     * Tag list given to BussinessAdapter. The adapter flips isSelect on entries by position
     * through this field, so it must be the same list that was passed to setData.
     */
    private List<BussinessDict> listBussinessDict;
    private BussinessAdapter bussinessAdapter;
    private ConCheckAdapter mConCheckAdapter;
    private DrawerLayout mDrawerLayout;
    private CurrentBussinessAdapter currentBussinessAdapter;
    private TextView tv_suit_bussiness;
    private TextView tv_current_bussiness;
    private TextView last_detail_publish_add_manage_history;
    private ImageView iv_add;
    /**
     * Every picture shown, covering both new local picks and URLs loaded in edit mode. Its size
     * limits how many more the selector may return, to ten in total.
     */
    private ArrayList<PhotoModel> photos;
    private EditText et_area;
    private EditText et_shop_name;
    /**
     * Kept equal to photos: it is emptied and refilled every time the thumbnails are rebuilt.
     */
    private List<PhotoModel> mSelectPhotos;
    private EditText et_price;
    private EditText et_transfer;
    private TextView tv_money_unit;
    /**
     * Upload records sent as the pic JSON array. uploadPhoto responses add to it, setEditPublish
     * parses it from the loaded record, and a PhotoActivity result replaces it.
     */
    private ArrayList<PhotoUpload> resultPhotos;
    /**
     * The request body under construction. In new mode it is created in initData. In edit mode it
     * stays null until getDetail's response supplies the server's record.
     */
    private PublishBean mParam;
    private ManageHistoryBean manageHistoryBean;
    private RecyclerView rv_select;
    /**
     * The chosen property number type. Its code, "0", "1" or "2", decides which input row is
     * visible and how onClick assembles propertyNo. It starts as code "0" with an empty value.
     */
    private Dict propertyNo;
    /**
     * The last confirmed multi-select list. Confirming in openBussiness points it at the same
     * object as listBussinessDict, and getSuitBussinessText reads the isSelect flags from it.
     */
    private List<BussinessDict> subListBussinessDict = new ArrayList<>();
    private List<BussinessDict> tempListBussinessDict = new ArrayList<>();
    /**
     * Set from the intent extra. When true, initData loads the record, and onClick keeps the
     * loaded shop type, publish type and address instead of taking them from SharedPref.
     */
    private boolean editFlag = false;
    private String id;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_last_detail;
    }

    /**
     * Binds the views and prepares rv_select, the single list inside the right drawer that the
     * property type, current business and suitable business pickers take turns using.
     */
    @Override
    protected void initView() {
        setTitle("详细信息", R.drawable.back_btn, null);

        tv_current_bussiness = (TextView) findViewById(R.id.tv_current_bussiness);
        ll_current_bussiness = (LinearLayout) findViewById(R.id.ll_current_bussiness);
        tv_suit_bussiness = (TextView) findViewById(R.id.tv_suit_bussiness);
        ll_suit_bussiness = (LinearLayout) findViewById(R.id.ll_suit_bussiness);
        property_num_0 = (LinearLayout) findViewById(R.id.property_num_0);
        property_num_1 = (LinearLayout) findViewById(R.id.property_num_1);
        property_num_2 = (LinearLayout) findViewById(R.id.property_num_2);
        property_num_0_et_one = (EditText) findViewById(R.id.property_num_0_et_one);
        property_num_0_et_two = (EditText) findViewById(R.id.property_num_0_et_two);
        property_num_1_et_one = (EditText) findViewById(R.id.property_num_1_et_one);
        property_num_1_et_two = (EditText) findViewById(R.id.property_num_1_et_two);
        property_num_2_et = (EditText) findViewById(R.id.property_num_2_et);
        ll_detail_desc = (LinearLayout) findViewById(R.id.ll_detail_desc);
        tv_detail_desc = (TextView) findViewById(R.id.tv_detail_desc);
        et_area = (EditText) findViewById(R.id.et_area);
        et_shop_name = (EditText) findViewById(R.id.et_shop_name);
        et_price = (EditText) findViewById(R.id.et_price);
        et_title = (EditText) findViewById(R.id.et_title);
        et_transfer = (EditText) findViewById(R.id.et_transfer);
        last_detail_publish = (TextView) findViewById(R.id.last_detail_publish);
        tv_publish_type = (TextView) findViewById(R.id.tv_publish_type);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        property_num = (TextView) findViewById(R.id.property_num);
        manage_history_list = (NestListView) findViewById(R.id.manage_history_list);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_money_unit = (TextView) findViewById(R.id.tv_money_unit);
        last_detail_publish_add_manage_history = (TextView) findViewById(R.id.last_detail_publish_add_manage_history);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // LOCKED_CLOSED stops the user from swiping the drawer open, but openDrawer calls still
        // work, so the drawer opens only through toggle.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rv_select = (RecyclerView) findViewById(R.id.rv_select);
        rv_select.setHasFixedSize(true);
        rv_select.setLayoutManager(new LinearLayoutManager(this));
        rv_select.setItemAnimator(new DefaultItemAnimator());
        mConCheckAdapter = new ConCheckAdapter();
    }

    /**
     * Every clickable view routes to this activity's onClick, which dispatches on the view id
     * after BaseActivity has handled the click.
     */
    @Override
    protected void initListener() {
        property_num.setOnClickListener(this);
        last_detail_publish_add_manage_history.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        last_detail_publish.setOnClickListener(this);
        ll_detail_desc.setOnClickListener(this);
        ll_suit_bussiness.setOnClickListener(this);
        ll_current_bussiness.setOnClickListener(this);
    }

    /**
     * Reads the edit extras and shows property row 0 by default. It seeds the history with one
     * entry, creates the adapters and photo lists, and sets labels from the stored publish type.
     * It then either loads the record or prepares a new bean.
     */
    @Override
    protected void initData() {
        editFlag = getIntent().getBooleanExtra("editFlag", false);
        id = getIntent().getStringExtra("id");
        propertyNo = new Dict();
        propertyNo.dictCode = "0";
        propertyNo.dictValue = "";
        property_num_0.setVisibility(View.VISIBLE);
        property_num_1.setVisibility(View.GONE);
        property_num_2.setVisibility(View.GONE);
        list = new ArrayList<ManageHistoryBean>();
        listBussinessDict = new ArrayList<BussinessDict>();
        manageHistoryBean = new ManageHistoryBean();
        // A single blank entry gives the history list one editable row from the start.
        list.add(manageHistoryBean);
        adapter = new ManageHistoryAdapter();
        mConAdapter = new ConAdapter();
        manage_history_list.setAdapter(adapter);
        photos = new ArrayList<PhotoModel>();
        mSelectPhotos = new ArrayList<PhotoModel>();
        resultPhotos = new ArrayList<PhotoUpload>();
        // MultiPartStack lets requests on this queue carry file parts for the photo uploads.
        mSingleQueue = Volley.newRequestQueue(LastDetailActivity.this, new MultiPartStack());
        // The publish type stored in SharedPref chooses the price label and unit. Types 0 and 2
        // share one label and unit pair and type 1 uses another. Only type 2 also shows the
        // transfer fee row and the current business row. Any other value keeps the layout
        // defaults.
        switch (SharedPref.getPublishTYpe(ctx)) {
        case 0:
            tv_publish_type.setText("租金");
            tv_money_unit.setText("元/月");
            break;
        case 1:
            tv_publish_type.setText("售价");
            tv_money_unit.setText("万元");
            break;
        case 2:
            tv_publish_type.setText("租金");
            tv_money_unit.setText("元/月");
            findViewById(R.id.ll_transfer).setVisibility(View.VISIBLE);
            findViewById(R.id.v_transfer).setVisibility(View.VISIBLE);
            ll_current_bussiness.setVisibility(View.VISIBLE);
            findViewById(R.id.current_bussiness_line).setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // In edit mode mParam stays null until the detail response arrives and sets it, and
        // setEditPublish then fills the fields.
        if (editFlag) {
            getDetail();
        } else {
            mParam = new PublishBean();
            // A non-empty stored order id links the listing to an order. isAgent becomes "true"
            // and, after a successful publish, changeStatus runs for that order.
            if (SharedPref.getOrderId(ctx) != null && !"".equals(SharedPref.getOrderId(ctx))) {
                mParam.orderId = SharedPref.getOrderId(ctx);
                mParam.isAgent = "true";
            } else {
                mParam.orderId = "";
                mParam.isAgent = "false";
            }
        }
    }

    @Override
    protected void refreshData(int flag) {
    }

    /**
     * The publish branch copies every field into mParam, checks the price format and the required
     * fields, and posts the result. The other branches open the pickers, the editors or the photo
     * selector.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.last_detail_publish:
            String price = et_price.getText().toString();
            // Rejects a price that starts or ends with a dot. ".5" and "12." stop here and "12.5"
            // passes. An empty price also passes this check and is caught later by the
            // required-field check.
            if ((!"".equals(price) && price.charAt(0) == '.')
                    || (!"".equals(price) && price.charAt(price.length() - 1) == '.')) {
                Toast.makeText(ctx, "价格格式有误，请重新填写", Toast.LENGTH_SHORT).show();
                return;
            }
            // The same text goes into both rent and sellPrice, so the server gets both fields
            // whatever the publish type.
            mParam.rent = price;
            mParam.sellPrice = price;
            // A transfer fee is sent only while the transfer row is shown, which is publish type 2
            // in new or edit mode. Otherwise an empty string is sent.
            if (findViewById(R.id.ll_transfer).getVisibility() == View.VISIBLE) {
                mParam.transferFee = et_transfer.getText().toString();
            } else {
                mParam.transferFee = "";
            }
            // New listings take shop type, publish type and the three-level address from
            // SharedPref. In edit mode these values stay as loaded in mParam.
            if (!editFlag) {
                mParam.shopTypeCode = String.valueOf(SharedPref.getShopType(ctx));
                mParam.shopSourceType = String.valueOf(SharedPref.getPublishTYpe(ctx));
                mParam.cityCode = SharedPref.getThirdAddress(ctx).cityCode;
                mParam.cityName = SharedPref.getThirdAddress(ctx).cityName;
                mParam.areaCode = SharedPref.getThirdAddress(ctx).areaCode;
                mParam.areaName = SharedPref.getThirdAddress(ctx).areaName;
                mParam.landMarkCode = SharedPref.getThirdAddress(ctx).landMarkCode;
                mParam.landMarkName = SharedPref.getThirdAddress(ctx).landMarkName;
                mParam.address = SharedPref.getThirdAddress(ctx).address;
            }
            mParam.currentFormatRecommend = tv_current_bussiness.getText().toString();
            mParam.title = et_title.getText().toString();
            // formatRecommend is overwritten only when at least one tag is selected. In edit mode
            // the loaded value is therefore sent until the user confirms a selection.
            if (!getSuitBussinessText().equals("")) {
                mParam.formatRecommend = getSuitBussinessText();
            }
            mParam.description = tv_detail_desc.getText().toString();
            mParam.area = et_area.getText().toString();
            mParam.shopName = et_shop_name.getText().toString();
            List<ManageHistoryBean> pubListManageHistory = new ArrayList<ManageHistoryBean>();
            // Each entry is sent with its times formatted by DateUtils.FORMAT_SHORT. If the list
            // is empty, jsonHistory keeps whatever value mParam already had.
            if (list != null && list.size() > 0) {
                ManageHistoryBean pubManageHistoryBean = new ManageHistoryBean();
                for (ManageHistoryBean manageHistoryBean : list) {
                    // A copy of the list entry, so the two conversions below leave the
                    // millisecond strings in list for the adapter and a later publish.
                    pubManageHistoryBean = JSONObject.parseObject(JSONObject.toJSONString(manageHistoryBean), ManageHistoryBean.class);
                    if (manageHistoryBean.getBeginTime() != null && !"".equals(manageHistoryBean.getBeginTime())) {
                        long longValue = Long.valueOf(manageHistoryBean.getBeginTime());
                        pubManageHistoryBean.setBeginTime(DateUtils.format(new Date(longValue), DateUtils.FORMAT_SHORT));
                    }
                    if (manageHistoryBean.getEndTime() != null && !"".equals(manageHistoryBean.getEndTime())) {
                        long longValue = Long.valueOf(manageHistoryBean.getEndTime());
                        pubManageHistoryBean.setEndTime(DateUtils.format(new Date(longValue), DateUtils.FORMAT_SHORT));
                    }
                    pubListManageHistory.add(pubManageHistoryBean);
                }
                mParam.jsonHistory = JSONArray.toJSONString(pubListManageHistory);
            }
            // Joins up to two fields with a comma. For code "0" with fields "A" and "123" the
            // result is "A,123". With the first field empty it is just "123". Code "2" uses its
            // single field as it is.
            if (propertyNo != null && propertyNo.dictCode != null && !"".equals(propertyNo.dictCode)) {
                StringBuffer sb = new StringBuffer();
                String dictCode = propertyNo.dictCode;
                switch (dictCode) {
                case "0":
                    if (!"".equals(property_num_0_et_one.getText().toString())) {
                        sb.append(property_num_0_et_one.getText().toString());
                        sb.append(",");
                    }
                    sb.append(property_num_0_et_two.getText().toString());
                    break;
                case "1":
                    if (!"".equals(property_num_1_et_one.getText().toString())) {
                        sb.append(property_num_1_et_one.getText().toString());
                        sb.append(",");
                    }
                    sb.append(property_num_1_et_two.getText().toString());
                    break;
                case "2":
                    sb.append(property_num_2_et.getText().toString());
                    break;
                default:
                    break;
                }
                mParam.propertyType = propertyNo.dictCode;
                mParam.propertyNo = sb.toString();
            }
            // The check runs after mParam has been filled, so a rejected tap still leaves the
            // collected values in it. Both the price and the area must be non-empty.
            if (et_price.getText().toString() == null || "".equals(et_price.getText().toString())
                    || "".equals(mParam.area)) {
                Toast.makeText(ctx, "请填写必填信息", Toast.LENGTH_SHORT).show();
                return;
            }
            // pic carries only the server records from resultPhotos. Local file paths are never
            // sent.
            mParam.pic = JSONArray.toJSONString(resultPhotos);
            // id is non-empty only on the edit path, where it names the existing record in the
            // request.
            if (id != null && !"".equals(id)) {
                mParam.id = id;
            }
            LogUtil.v("BaseActivity", mParam.toString());
            showDialog("发布中...");
            VolleyManager.getInstance(ctx).addToRequestQueue(
                    new RequestC<BaseData>(ctx, Method.POST, "https://api.shops.example/app/agent/shop/add", BaseData.class,
                            new OnResultListener<BaseData>() {
                                @Override
                                public void onResult(BaseData response) {
                                    LogUtil.e("BaseActivity", response.toString());
                                    dismissDialog();
                                    if (editFlag) {
                                        Toast.makeText(ctx, "修改成功!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ctx, "发布成功!", Toast.LENGTH_SHORT).show();
                                        SharedPref.saveShopType(ctx, -1);
                                        SharedPref.savePublishTYpe(ctx, -1);
                                        SharedPref.saveThirdAddress(ctx, null);
                                        sendBroadcast(new Intent("action_refresh_publish"));
                                        sendBroadcast(new Intent("action_publish_close_activity"));
                                    }
                                    if (mParam.orderId != null && !"".equals(mParam.orderId)) {
                                        changeStatus();
                                    }
                                    finish();
                                }

                                @Override
                                public void onResultError(String msg, int code) {
                                    dismissDialog();
                                }

                            }, errorListener(),
                            ApiData.PublishShop.setParams(mParam.id, mParam.isAgent, mParam.shopSourceType,
                                    mParam.title, mParam.rent, mParam.sellPrice, mParam.transferFee, mParam.shopTypeCode,
                                    mParam.cityCode, mParam.cityName, mParam.areaCode, mParam.areaName,
                                    mParam.landMarkCode, mParam.landMarkName, mParam.address, mParam.area,
                                    mParam.description, mParam.formatRecommend, mParam.shopName, mParam.propertyType,
                                    mParam.propertyNo, mParam.pic, mParam.jsonHistory, mParam.currentFormatRecommend,
                                    mParam.orderId)));
            break;
        // The selector's limit is ten minus the photos already shown. With 3 photos it receives
        // key_max 7.
        case R.id.iv_add:
            Intent intent = new Intent(ctx, PhotoSelectorActivity.class);
            int max = 10 - (photos.size() > 0 ? photos.size() : 0);
            intent.putExtra("key_max", max);
            startActivityForResult(intent, CHOOSE_PHOTOS);
            break;
        // Offers the three property number types as Dict codes "0" to "2". The confirm bar and
        // head are hidden because a single tap on a row makes the choice and closes the drawer.
        case R.id.property_num:
            findViewById(R.id.suit_bussiness_confirm).setVisibility(View.GONE);
            findViewById(R.id.ll_head).setVisibility(View.GONE);
            List<Dict> listdict = new ArrayList<Dict>();
            for (int i = 0; i < 3; i++) {
                Dict dict = new Dict();
                dict.dictCode = String.valueOf(i);
                switch (i) {
                case 0:
                    dict.dictValue = "产权证号";
                    break;
                case 1:
                    dict.dictValue = "监证号";
                    break;
                case 2:
                    dict.dictValue = "合同编号";
                    break;
                default:
                    break;
                }
                listdict.add(dict);
            }
            rv_select.setAdapter(mConAdapter);
            mConAdapter.setData(listdict);
            toggle();
            break;
        case R.id.ll_detail_desc:
            Intent intentDesc = new Intent(ctx, InputActivity.class);
            intentDesc.putExtra("title", "详细描述");
            intentDesc.putExtra("content", tv_detail_desc.getText().toString());
            startActivityForResult(intentDesc, DETAIL_DESC);
            break;
        case R.id.ll_current_bussiness:
            getSuitBussiness(true);
            break;
        case R.id.ll_suit_bussiness:
            getSuitBussiness(false);
            break;
        // Keeps the history at five entries or fewer. A new entry is an empty bean whose times and
        // description are filled later through its row's pickers.
        case R.id.last_detail_publish_add_manage_history:
            if (list.size() >= 5) {
                showToastSafe("经营历史最多5条", Toast.LENGTH_SHORT);
            } else {
                list.add(new ManageHistoryBean());
                adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Loads the business tag data from SharedPref when it is cached. Otherwise it requests the
     * data and stores it in both app.bussiness and SharedPref, so later taps skip the request.
     * currentBussiness chooses between the single-choice panel and the multi-select panel.
     */
    private void getSuitBussiness(boolean currentBussiness) {
        BussinessData bussiness = SharedPref.getSuitBussiness(ctx);
        if (bussiness == null) {
            showDialog();
            VolleyManager.getInstance(ctx).addToRequestQueue(
                    new RequestC<BussinessData>(ctx, Method.POST, "https://api.shops.example/app/common/getFormats",
                            BussinessData.class, new OnResultListener<BussinessData>() {
                                @Override
                                public void onResult(BussinessData response) {
                                    // The panel opens and the dialog closes only when the response
                                    // contains data.
                                    if (response != null && response.data != null) {
                                        app.bussiness = response;
                                        SharedPref.saveSuitBussinessDicts(ctx, response);
                                        if (currentBussiness) {
                                            openCurrentBussiness();
                                        } else {
                                            openBussiness();
                                        }
                                        dismissDialog();
                                    }
                                }

                                @Override
                                public void onResultError(String msg, int code) {
                                    LogUtil.d("BaseActivity", "onResultError:msg=" + msg + " code:" + code);
                                }
                            }, errorListener(), null));
        } else {
            app.bussiness = bussiness;
            if (currentBussiness) {
                openCurrentBussiness();
            } else {
                openBussiness();
            }
        }
    }

    /**
     * Single-choice panel. A new CurrentBussinessAdapter is bound to app.bussiness.data on each
     * call, and tapping a row writes its tagName into tv_current_bussiness.
     */
    public void openCurrentBussiness() {
        findViewById(R.id.suit_bussiness_confirm).setVisibility(View.GONE);
        findViewById(R.id.ll_head).setVisibility(View.GONE);
        currentBussinessAdapter = new CurrentBussinessAdapter();
        rv_select.setAdapter(currentBussinessAdapter);
        currentBussinessAdapter.setData(app.bussiness.data);
        toggle();
    }

    /**
     * Multi-select panel with a header. The close button only toggles the drawer, and the confirm
     * button keeps the flags set while the panel was open.
     */
    public void openBussiness() {
        findViewById(R.id.suit_bussiness_confirm).setVisibility(View.VISIBLE);
        findViewById(R.id.suit_bussiness_close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toggle();
            }
        });
        findViewById(R.id.suit_bussiness_confirm).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // After confirm, temp, sub and listBussinessDict all refer to one list. The
                // isSelect flags toggled in the panel become the selection that
                // getSuitBussinessText reads.
                tempListBussinessDict = listBussinessDict;
                subListBussinessDict = tempListBussinessDict;
                tv_suit_bussiness.setText(getSuitBussinessText());
                toggle();
            }
        });
        findViewById(R.id.ll_head).setVisibility(View.VISIBLE);
        // Reopening shows the last confirmed list with its flags. Before any confirm,
        // subListBussinessDict is the empty list created with the field, so the shared
        // app.bussiness.data list is shown directly.
        if (subListBussinessDict != null && subListBussinessDict.size() > 0) {
            listBussinessDict = subListBussinessDict;
        } else {
            listBussinessDict = app.bussiness.data;
        }
        bussinessAdapter = new BussinessAdapter();
        rv_select.setAdapter(bussinessAdapter);
        bussinessAdapter.setData(listBussinessDict);
        toggle();
    }

    /**
     * Seeds the picker with the stored millisecond string, or with the current time when that
     * string is empty. The picked date is saved back into the entry at position as a millisecond
     * string, and the list is redrawn.
     */
    public void setupTime(String time, final boolean startTime, final int position) {
        Calendar calendar = Calendar.getInstance();
        if (time != null && !"".equals(time)) {
            calendar.setTimeInMillis(Long.valueOf(time));
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        DatePickerDialog dpDialog = new DatePickerDialog(LastDetailActivity.this, R.style.Light_Dialog_Transparent,
                new OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A fresh Calendar keeps the current time of day, so only the year, month
                        // and day come from the picker. DatePicker months are zero-based, which
                        // matches Calendar.MONTH.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);
                        if (startTime) {
                            list.get(position).setBeginTime(String.valueOf(calendar.getTimeInMillis()));
                        } else {
                            list.get(position).setEndTime(String.valueOf(calendar.getTimeInMillis()));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpDialog.show();
    }

    /**
     * Only RESULT_OK results are handled, and each request code matches a screen started from this
     * activity. super runs for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            case BUSSINESS_DESC:
                if (intent != null && intent.getExtras() != null) {
                    // position comes from the history row that opened the editor. -1 means the
                    // extra is missing, and in that case the list is only redrawn.
                    int position = intent.getIntExtra("position", -1);
                    if (position != -1) {
                        list.get(position).setBizDescription(intent.getStringExtra("content"));
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case DETAIL_DESC:
                if (intent != null && intent.getExtras() != null) {
                    tv_detail_desc.setText(intent.getStringExtra("content"));
                }
                break;
            case CHOOSE_PHOTOS:
                if (intent != null && intent.getExtras() != null) {
                    ArrayList<PhotoModel> photosBack = (ArrayList<PhotoModel>) intent.getExtras().getSerializable(
                            "photos");
                    // New picks are appended to photos. All thumbnails are then removed and
                    // rebuilt from the full list. Only the new picks are uploaded.
                    photos.addAll(photosBack);
                    if (imgs != null && imgs.size() > 0) {
                        for (ImageView view : imgs) {
                            ll_photo.removeView(view);
                        }
                        mSelectPhotos.removeAll(mSelectPhotos);
                    }
                    uploadPhoto(photosBack);
                    mSelectPhotos.addAll(photos);
                    setImagePhoto(photos, true);
                    LogUtil.d("BaseActivity", "photos:" + photos.toString());
                }
                break;
            case OPERATE_PHOTOS:
                // PhotoActivity returns complete lists after viewing or changing them. They
                // replace photos and resultPhotos outright, and the thumbnails are rebuilt from
                // the new photos.
                if (intent != null && intent.getExtras() != null) {
                    photos = (ArrayList<PhotoModel>) intent.getExtras().getSerializable("photos");
                    resultPhotos = (ArrayList<PhotoUpload>) intent.getExtras().getSerializable("resultPhotos");
                    for (ImageView view : imgs) {
                        ll_photo.removeView(view);
                    }
                    mSelectPhotos.removeAll(mSelectPhotos);
                    if (photos != null && photos.size() > 0) {
                        mSelectPhotos.addAll(photos);
                        setImagePhoto(photos, true);
                    }
                }
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Adds one thumbnail per photo to ll_photo and records each one in a new imgs list. isLoc is
     * true for fresh picks and false for URLs loaded in edit mode, and it is passed on to
     * PhotoActivity when a thumbnail is tapped.
     */
    public void setImagePhoto(ArrayList<PhotoModel> photos, boolean isLoc) {
        imgs = new ArrayList<ImageView>();
        for (int i = 0; i < photos.size(); i++) {
            PhotoModel photo = photos.get(i);
            ImageView imageView = new ImageView(ctx);
            // The view id is the photo's index, and a tap reads it back as click_pos.
            imageView.setId(i);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LastDetailActivity.this, PhotoActivity.class);
                    intent.putExtra("click_pos", v.getId());
                    Bundle bundle = new Bundle();
                    // Sends the list this thumbnail was built from together with the current
                    // resultPhotos, so PhotoActivity can return both lists changed.
                    bundle.putSerializable("photos", photos);
                    bundle.putSerializable("resultPhotos", resultPhotos);
                    bundle.putSerializable("isLoc", isLoc);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, OPERATE_PHOTOS);
                }
            });
            LayoutParams params = new LayoutParams(getDimen(R.dimen.photo_size), getDimen(R.dimen.photo_size));
            params.setMargins(getDimen(R.dimen.photo_margin), getDimen(R.dimen.photo_margin),
                    getDimen(R.dimen.photo_margin), getDimen(R.dimen.photo_margin));
            imageView.setLayoutParams(params);
            // A path that does not start with "http" is read as a local file and decoded right
            // away at photo_size. URLs go to the asynchronous loader, which shows list_default_img
            // until the load finishes and again if the bitmap is null.
            if (photo.getOriginalPath() != null && !"".equals(photo.getOriginalPath())
                    && !photo.getOriginalPath().startsWith("http")) {
                imageView.setImageBitmap(ImageLoadUtil.getInstance().loadBitmap(
                        "file://" + photo.getOriginalPath(),
                        new ImageSize(getDimen(R.dimen.photo_size), getDimen(R.dimen.photo_size))));
            } else {
                ImageLoadUtil.getInstance().load(photo.getOriginalPath(), imageView, R.drawable.list_default_img,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    ((ImageView) view).setImageBitmap(loadedImage);
                                } else {
                                    ((ImageView) view).setImageResource(R.drawable.list_default_img);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            }
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imgs.add(imageView);
            // Inserting at i + 1 keeps the first child of ll_photo ahead of the thumbnails and
            // places the thumbnails in photo order.
            ll_photo.addView(imageView, i + 1);
        }
    }

    /**
     * Sends one multipart request per photo, each with its file under the "pic" part, on the
     * static queue. Each response is handled separately.
     */
    private void uploadPhoto(List<PhotoModel> photos) {
        showDialog("图片上传中...");
        for (int i = 0; i < photos.size(); i++) {
            Map<String, File> files = new HashMap<String, File>();
            Map<String, String> params = new HashMap<String, String>();
            params.put("", "");
            final int j = i;
            files.put("pic", new File(photos.get(i).getOriginalPath()));
            LastDetailActivity.addPutUploadFileRequest("https://api.shops.example/app/common/upload/SHOP/img", files, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            PhotoUploadData photoData = JSONObject.parseObject(response, PhotoUploadData.class);
                            // A record is added to resultPhotos only when resultCode is "0".
                            // Records are appended in the order the responses arrive, which can
                            // differ from the order the photos were picked.
                            if ("0".equals(photoData.resultCode)) {
                                resultPhotos.add(photoData.data);
                            }
                            Log.e("BaseActivity", " on response String" + response.toString());
                            // The dialog closes when the response for the last index arrives,
                            // which can happen before earlier responses. Any error response also
                            // closes it.
                            if (j == photos.size() - 1) {
                                dismissDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissDialog();
                            if (error != null && error.networkResponse != null) {
                                Log.i("BaseActivity", " error " + new String(error.networkResponse.data));
                            }
                        }
                    }, null);
        }
    }

    /**
     * Adds a multipart POST to mSingleQueue whose file and string parts are the given maps.
     * Nothing is queued when url or responseListener is null.
     */
    public static void addPutUploadFileRequest(String url, final Map<String, File> files, final Map<String, String> params,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object tag) {
        if (url != null && responseListener != null) {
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
            Log.i("BaseActivity", " volley put : uploadFile " + url);
            mSingleQueue.add(multiPartRequest);
        }
    }

    /**
     * Opens the right drawer or closes it if it is open. Callers set rv_select's adapter before
     * calling, so the drawer shows the current picker.
     */
    private void toggle() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Multi-select tag list. Tapping a row flips isSelect on that item and redraws the list. The
     * choice is kept only when confirm is tapped in openBussiness.
     */
    public class BussinessAdapter extends RecyclerView.Adapter<BussinessAdapter.ViewHolder> {
        private List<BussinessDict> mData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;
            public ImageView isSelect;

            public ViewHolder(View root) {
                super(root);
                pb = (TextView) root.findViewById(R.id.paper_button);
                isSelect = (ImageView) root.findViewById(R.id.toggle);
            }
        }

        public void setData(List<BussinessDict> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final BussinessDict item = mData.get(position);
            holder.isSelect.setSelected(item.isSelect);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Flips the entry through listBussinessDict by position. Because openBussiness
                    // passes that same list to setData, the entry is the item object itself, which
                    // is why the selector can then be set from item.isSelect.
                    if (listBussinessDict.get(position).isSelect) {
                        listBussinessDict.get(position).isSelect = false;
                    } else {
                        listBussinessDict.get(position).isSelect = true;
                    }
                    holder.isSelect.setSelected(item.isSelect);
                    notifyDataSetChanged();
                }
            });
            holder.pb.setText(item.tagName);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(ctx, R.layout.item_bussiness, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
    }

    /**
     * Single-choice list of property number types, shown in con_item rows.
     */
    public class ConAdapter extends RecyclerView.Adapter<ConAdapter.ViewHolder> {
        private List<Dict> mData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;

            public ViewHolder(View root) {
                super(root);
                pb = (TextView) root.findViewById(R.id.paper_button);
            }
        }

        public void setData(List<Dict> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Dict item = mData.get(position);
            holder.pb.setText(item.dictValue);
            holder.pb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the picked Dict makes onClick build the number from the matching
                    // row. The two hidden rows keep whatever text they had.
                    propertyNo = item;
                    property_num.setText(propertyNo.dictValue);
                    String dictCode = propertyNo.dictCode;
                    switch (dictCode) {
                    case "0":
                        property_num_0.setVisibility(View.VISIBLE);
                        property_num_1.setVisibility(View.GONE);
                        property_num_2.setVisibility(View.GONE);
                        break;
                    case "1":
                        property_num_0.setVisibility(View.GONE);
                        property_num_1.setVisibility(View.VISIBLE);
                        property_num_2.setVisibility(View.GONE);
                        break;
                    case "2":
                        property_num_0.setVisibility(View.GONE);
                        property_num_1.setVisibility(View.GONE);
                        property_num_2.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(ctx, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
    }

    /**
     * Binds each Dict's dictValue into the check_name text of a con_check_item row.
     */
    public class ConCheckAdapter extends RecyclerView.Adapter<ConCheckAdapter.ViewHolder> {
        private List<Dict> mData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public LinearLayout ll;

            public ViewHolder(View root) {
                super(root);
                name = (TextView) root.findViewById(R.id.check_name);
                ll = (LinearLayout) root.findViewById(R.id.check_ll);
            }
        }

        public void setData(List<Dict> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Dict item = mData.get(position);
            holder.name.setText(item.dictValue);
            holder.ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(ctx, R.layout.con_check_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
    }

    /**
     * Single-choice list of business tags, used for the current business field.
     */
    public class CurrentBussinessAdapter extends RecyclerView.Adapter<CurrentBussinessAdapter.ViewHolder> {
        private List<BussinessDict> mData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;

            public ViewHolder(View root) {
                super(root);
                pb = (TextView) root.findViewById(R.id.paper_button);
            }
        }

        public void setData(List<BussinessDict> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final BussinessDict item = mData.get(position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    tv_current_bussiness.setText(item.tagName);
                    toggle();
                }
            });
            holder.pb.setText(item.tagName);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(ctx, R.layout.con_item, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }
    }

    /**
     * Reads the activity's list field on every call, so setEditPublish can replace that list and
     * then call notifyDataSetChanged.
     */
    class ManageHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
         * Reuses row views through the ViewHolder tag. It binds the one-based entry number, the
         * formatted times and the description, and sets the row's delete, time and description
         * handlers for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_manage_history, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ManageHistoryBean data = list.get(position);
            viewHolder.manage_history_sort.setText("第" + (position + 1) + "段历史");
            if (data.getBeginTime() != null && !"".equals(data.getBeginTime())) {
                viewHolder.manage_history_start_time.setText(DateUtils.format(new Date(Long.valueOf(data.getBeginTime())),
                        DateUtils.FORMAT_SHORT));
            } else {
                viewHolder.manage_history_start_time.setText("");
            }
            if (data.getEndTime() != null && !"".equals(data.getEndTime())) {
                viewHolder.manage_history_end_time.setText(DateUtils.format(new Date(Long.valueOf(data.getEndTime())),
                        DateUtils.FORMAT_SHORT));
            } else {
                viewHolder.manage_history_end_time.setText("");
            }
            viewHolder.manage_history_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing an entry shifts the later ones down. The redraw rebinds every
                    // listener with the new positions.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
            viewHolder.start_time_li.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    setupTime(list.get(position).getBeginTime(), true, position);
                }
            });
            viewHolder.end_time_li.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setupTime(list.get(position).getEndTime(), false, position);
                }
            });
            viewHolder.manage_history_desc.setText(data.getBizDescription());
            // Opens InputActivity with this row's position, and the edited text comes back through
            // onActivityResult under BUSSINESS_DESC.
            viewHolder.desc_li.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intentDesc = new Intent(ctx, InputActivity.class);
                    intentDesc.putExtra("title", "业态描述");
                    intentDesc.putExtra("content", list.get(position).getBizDescription());
                    intentDesc.putExtra("position", position);
                    startActivityForResult(intentDesc, BUSSINESS_DESC);
                }
            });
            return convertView;
        }
    }

    /**
     * Row views of item_manage_history, looked up once and stored as the convertView tag.
     */
    public class ViewHolder {
        private TextView manage_history_sort;
        private ImageView manage_history_delete;
        private TextView manage_history_start_time;
        private TextView manage_history_end_time;
        private TextView manage_history_desc;
        private LinearLayout start_time_li;
        private LinearLayout end_time_li;
        private LinearLayout desc_li;

        public ViewHolder(View view) {
            manage_history_sort = (TextView) view.findViewById(R.id.manage_history_sort);
            manage_history_delete = (ImageView) view.findViewById(R.id.manage_history_delete);
            manage_history_start_time = (TextView) view.findViewById(R.id.manage_history_start_time);
            manage_history_end_time = (TextView) view.findViewById(R.id.manage_history_end_time);
            manage_history_desc = (TextView) view.findViewById(R.id.manage_history_desc);
            start_time_li = (LinearLayout) view.findViewById(R.id.start_time_li);
            end_time_li = (LinearLayout) view.findViewById(R.id.end_time_li);
            desc_li = (LinearLayout) view.findViewById(R.id.desc_li);
        }
    }

    /**
     * Joins the tagName of every selected entry in subListBussinessDict and drops the trailing
     * comma. With A and C selected the result is "A,C". With nothing selected, or an empty list,
     * the result is "".
     */
    public String getSuitBussinessText() {
        String bussiness = "";
        if (subListBussinessDict != null && subListBussinessDict.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (BussinessDict data : subListBussinessDict) {
                if (data.isSelect) {
                    sb.append(data.tagName);
                    sb.append(",");
                }
            }
            if (sb != null && sb.length() > 0) {
                bussiness = sb.substring(0, sb.length() - 1);
            }
            return bussiness;
        }
        return bussiness;
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult's switch.
     */
    public static final int BUSSINESS_DESC = 1000;
    public static final int DETAIL_DESC = 1001;
    public static final int SUIT_BUSSINESS = 1002;
    public static final int CHOOSE_PHOTOS = 1003;
    public static final int OPERATE_PHOTOS = 1004;

    class PopWinOnclick implements OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Posts the id and waits for the record. On success it makes the record mParam and fills the
     * form through setEditPublish. On a result error it shows the message as a toast.
     */
    public void getDetail() {
        showDialog("加载中...");
        VolleyManager.getInstance(ctx).addToRequestQueue(
                new RequestC<PublishData>(ctx, Method.POST, "https://api.shops.example/app/agent/shop/detail", PublishData.class,
                        new OnResultListener<PublishData>() {

                            @Override
                            public void onResult(PublishData response) {
                                LogUtil.e("BaseActivity", response.toString());
                                dismissDialog();
                                mParam = response.data;
                                setEditPublish();
                            }

                            @Override
                            public void onResultError(String msg, int code) {
                                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                            }
                        }, errorListener(), ApiData.ShopDetailEdit.setParams(id)));
    }

    /**
     * Fills the form from mParam: photos, price labels, property number, text fields and history.
     * It assumes getDetail has just set mParam.
     */
    public void setEditPublish() {
        if (mParam.pic != null && !"".equals(mParam.pic)) {
            // Each record's picUrl becomes a PhotoModel, so the thumbnails load through the URL
            // loader and the records go back unchanged in pic.
            resultPhotos = (ArrayList<PhotoUpload>) JSONArray.parseArray(mParam.pic, PhotoUpload.class);
            for (PhotoUpload upload : resultPhotos) {
                PhotoModel model = new PhotoModel(upload.picUrl);
                photos.add(model);
            }
            if (photos != null && photos.size() > 0) {
                mSelectPhotos.addAll(photos);
                setImagePhoto(photos, false);
            }
        }
        // Labels follow the loaded shopSourceType and override the ones initData set from
        // SharedPref. Type 2 also restores the transfer fee and current business rows.
        if ("0".equals(mParam.shopSourceType)) {
            tv_publish_type.setText("租金");
            tv_money_unit.setText("元/月");
        } else if ("1".equals(mParam.shopSourceType)) {
            tv_publish_type.setText("售价");
            tv_money_unit.setText("万元");
        } else if ("2".equals(mParam.shopSourceType)) {
            tv_publish_type.setText("租金");
            tv_money_unit.setText("元/月");
            et_transfer.setText(mParam.transferFee);
            tv_current_bussiness.setText(mParam.currentFormatRecommend);
            findViewById(R.id.ll_transfer).setVisibility(View.VISIBLE);
            findViewById(R.id.v_transfer).setVisibility(View.VISIBLE);
            ll_current_bussiness.setVisibility(View.VISIBLE);
            findViewById(R.id.current_bussiness_line).setVisibility(View.VISIBLE);
        }
        // The stored number is split on commas. For types 0 and 1 the two fields are filled only
        // when there are exactly two parts, as with "A,123". Type 2 shows the whole value in its
        // single field.
        if (mParam.propertyNo != null && mParam.propertyNo != null && !"".equals(mParam.propertyNo)) {
            propertyNo.dictCode = mParam.propertyType;
            String[] propertyArr = mParam.propertyNo.split(",");
            if ("0".equals(mParam.propertyType)) {
                property_num.setText("产权证号");
                property_num_0.setVisibility(View.VISIBLE);
                property_num_1.setVisibility(View.GONE);
                property_num_2.setVisibility(View.GONE);
                if (propertyArr.length == 2) {
                    property_num_0_et_one.setText(propertyArr[0]);
                    property_num_0_et_two.setText(propertyArr[1]);
                }
            } else if ("1".equals(mParam.propertyType)) {
                property_num.setText("监证号");
                property_num_0.setVisibility(View.GONE);
                property_num_1.setVisibility(View.VISIBLE);
                property_num_2.setVisibility(View.GONE);
                if (propertyArr.length == 2) {
                    property_num_1_et_one.setText(propertyArr[0]);
                    property_num_1_et_two.setText(propertyArr[1]);
                }
            } else if ("2".equals(mParam.propertyType)) {
                property_num.setText("合同编号");
                property_num_0.setVisibility(View.GONE);
                property_num_1.setVisibility(View.GONE);
                property_num_2.setVisibility(View.VISIBLE);
                property_num_2_et.setText(mParam.propertyNo);
            }
        }
        et_title.setText(mParam.title);
        et_shop_name.setText(mParam.shopName);
        // The price field is filled from rent alone. Publishing then copies that text into both
        // rent and sellPrice.
        et_price.setText(mParam.rent);
        et_area.setText(mParam.area);
        tv_detail_desc.setText(mParam.description);
        tv_suit_bussiness.setText(mParam.formatRecommend);
        if (mParam.jsonHistory != null && !"".equals(mParam.jsonHistory)) {
            // Replaces the whole history list with the parsed entries, and the adapter reads the
            // new list on the redraw.
            list = JSONArray.parseArray(mParam.jsonHistory, ManageHistoryBean.class);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts status "2" for mParam.orderId. On success it broadcasts action_publish_order. Success,
     * a result error and a network error each close the dialog.
     */
    private void changeStatus() {
        showDialog();
        VolleyManager.getInstance(ctx).addToRequestQueue(
                new RequestC<BaseData>(ctx, Method.POST, "https://api.shops.example/app/agent/order/changeStatus", BaseData.class,
                        new OnResultListener<BaseData>() {
                            @Override
                            public void onResult(BaseData response) {
                                sendBroadcast(new Intent("action_publish_order"));
                                dismissDialog();
                            }

                            @Override
                            public void onResultError(String msg, int code) {
                                dismissDialog();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissDialog();
                            }
                        }, ApiData.ChangeStatus.setParams("2", mParam.orderId)));
    }

    /**
     * Logs the raw response string.
     */
    Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.i("BaseActivity", " on response String" + response.toString());
        }
    };

    /**
     * Logs the error body as a String when a network response is present.
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error != null && error.networkResponse != null) {
                Log.i("BaseActivity", " error " + new String(error.networkResponse.data));
            }
        }
    };
}
