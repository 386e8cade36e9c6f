/*
 * Shows and edits the logged-in agent's profile: avatar, nickname, area, streets, service items
 * and introduction. initData fetches the profile through getUserInfo, and setUserInfo copies it
 * into the views. Each edit writes into the shared mParam and then calls modifyUserInfo, which
 * sends the whole profile only when every required field is filled. An avatar from the camera
 * (request code 1) or the gallery (code 2) is first uploaded as multipart through a static queue.
 * A right-hand drawer with one RecyclerView serves two pickers: AreaAdapter walks a three-level
 * area tree chosen by curAreaLevel, and ConCheckAdapter toggles flags in chooseServiceType.
 */
package com.quavevia.manyshops.activity.me;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.common.ImageSelectActivity;
import com.quavevia.manyshops.activity.common.InputActivity;
import com.quavevia.manyshops.activity.setting.FindPwdActivity;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.data.Constants;
import com.quavevia.manyshops.model.Areas1;
import com.quavevia.manyshops.model.Areas2;
import com.quavevia.manyshops.model.Areas3;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.Dict;
import com.quavevia.manyshops.model.DictSelect;
import com.quavevia.manyshops.model.MyInfoData;
import com.quavevia.manyshops.model.PhotoUploadData;
import com.quavevia.manyshops.model.bean.LoginInfoBean;
import com.quavevia.manyshops.model.bean.MyInfoBean;
import com.quavevia.manyshops.umeng.UmengServiceProxy;
import com.quavevia.manyshops.util.BitmapUtil;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;
import com.quavevia.manyshops.volley.multipart.MultiPartStack;
import com.quavevia.manyshops.volley.multipart.MultiPartStringRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the image-select listener so that ImageSelectActivity can call back
 * onCameraTypeSelect, onGalleryTypeSelect or onDelete on this activity.
 */
public class UserMsgActivity extends BaseActivity
        implements ImageSelectActivity.onImageSelectListener {

    /**
     * Static and rebuilt with a MultiPartStack in each initData; the static
     * addPutUploadFileRequest adds to it, so it must only be called after some instance has run
     * initData.
     */
    private static RequestQueue mSingleQueue;

    private ImageView user_img;
    private TextView user_name;
    private TextView tv_introduce;
    private TextView tv_service_item;
    private TextView tv_street;
    private TextView tv_area;
    private TextView tv_area_title;
    private TextView area_confirm;
    private DrawerLayout mDrawerLayout;
    private LinearLayout area_li;
    private LinearLayout street_li;
    private LinearLayout ll_service_item;
    private LinearLayout ll_alter_pwd;
    private ImageView iv_area_state;
    private Uri mUri;
    /**
     * Thumbnail kept from picking until the upload succeeds, then shown with rounded corners in
     * user_img.
     */
    private Bitmap avatarBmp;
    private RecyclerView rv_select;
    private TextView tv_logout;

    /**
     * Profile being edited; getUserInfo replaces it with the server's copy, and its five required
     * fields are what modifyUserInfo sends.
     */
    private MyInfoBean mParam;

    /**
     * Level-one area that owns the streets being toggled at level three; set from tempPreData only
     * when a level-two item is tapped.
     */
    private Areas1 preData;
    private Areas2 preSubData;
    /**
     * preDataList holds each level-one area with at least one selected street, in the order first
     * selected; preSubTwoData holds the selected streets in tap order.
     */
    private List<Areas1> preDataList;
    private List<Areas3> preSubTwoData;
    /**
     * Last level-one area tapped, held until a level-two item under it is chosen.
     */
    private Areas1 tempPreData;

    /**
     * Last comma-joined area and street codes built by the area confirm button.
     */
    private String areaAppendString = "";
    private String streetAppendString = "";

    /**
     * Every service type except code "3", each with an isSelect flag; ConCheckAdapter shows this
     * list and flips the flags in place.
     */
    private List<DictSelect> chooseServiceType = new ArrayList<>();

    /**
     * Starts as the cached login avatar and is replaced by the uploaded picture URL.
     */
    private String avaterUrl;

    private AreaAdapter mAreaAdapter;
    private ConCheckAdapter mConCheckAdapter;
    /**
     * Which list AreaAdapter shows: 1 the areas, 2 the landmarks of the tapped area, 3 the streets
     * of the tapped landmark.
     */
    public int curAreaLevel = AREA_LEVEL_ONE;
    public static final int AREA_LEVEL_ONE = 1;
    public static final int AREA_LEVEL_TWO = 2;
    public static final int AREA_LEVEL_THREE = 3;

    /**
     * Request code for InputActivity, kept apart from the camera (1) and gallery (2) codes used in
     * onActivityResult.
     */
    public static final int INTRODUCE = 1001;
    
    
    /**
     * Casts ctx to BaseActivity for the slide animation, so the caller must be a BaseActivity.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx, UserMsgActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user;
    }

    @Override
    protected void initData() {
        mParam = new MyInfoBean();
        preData = new Areas1();
        preSubData = new Areas2();
        tempPreData = new Areas1();
        preDataList = new ArrayList<>();
        preSubTwoData = new ArrayList<>();
        avaterUrl = app.getLoginInfo().avatar;
        // Multipart-capable queue used only for the avatar upload; other requests go through
        // VolleyManager.
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
        // Cached area tree; it may be null, which the street_li click checks before opening the
        // picker.
        app.mAreas = SharedPref.getAreas(ctx);
        List<Dict> service = Constants.getServiceType();
        for (Dict dict:
                service) {
            // Leaves out the type with code "3" so it can never be offered or selected here.
            if (!"3".equals(dict.dictCode)){
                chooseServiceType.add(new DictSelect(dict));
            }
            
        }
        
        
        // Asynchronous; the views are filled by setUserInfo when the response arrives.
        getUserInfo();
    }

    @Override
    protected void initView() {
        setTitle("我的主页", R.drawable.back_btn, null);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        ll_alter_pwd = (LinearLayout) findViewById(R.id.ll_alter_pwd);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_service_item = (TextView) findViewById(R.id.tv_service_item);
        tv_street = (TextView) findViewById(R.id.tv_street);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_area_state = (ImageView) findViewById(R.id.iv_area_state);
        tv_area_title = (TextView) findViewById(R.id.tv_area_title);
        area_confirm = (TextView) findViewById(R.id.area_confirm);
        area_li = (LinearLayout) findViewById(R.id.area_li);
        street_li = (LinearLayout) findViewById(R.id.street_li);
        ll_service_item = (LinearLayout) findViewById(R.id.ll_service_item);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open the drawer; toggle() opens and closes it from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rv_select = (RecyclerView) findViewById(R.id.rv_select);
        rv_select.setHasFixedSize(true);
        // The same RecyclerView gets either mAreaAdapter or mConCheckAdapter, depending on which
        // picker is opened.
        rv_select.setLayoutManager(new LinearLayoutManager(this));
        rv_select.setItemAnimator(new DefaultItemAnimator());
        mAreaAdapter = new AreaAdapter();
        mConCheckAdapter = new ConCheckAdapter();
        user_name = (TextView) findViewById(R.id.user_name);
        user_img = (ImageView) findViewById(R.id.user_img);
    }

    @Override
    protected void initListener() {
        user_img.setOnClickListener(this);
        area_li.setOnClickListener(this);
        street_li.setOnClickListener(this);
        ll_service_item.setOnClickListener(this);
        tv_introduce.setOnClickListener(this);
        ll_alter_pwd.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles three request codes; only a RESULT_OK result is processed, and a cancelled pick or
     * capture just falls through to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            Bitmap photo = null;
            switch (requestCode) {
                case 1:
                    try {
                        // Reads a reduced bitmap from the file the camera wrote; any read error
                        // leaves photo null and ends in the warning branch.
                        photo = Utils.getThumbnail(ctx, mUri, 500);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photo != null) {
                        avatarBmp = photo;
                        try {
                            File file = new File(new URI(mUri.toString()));
                            try {
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                avatarBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Runs even when writing the file threw, since IOException is only
                            // logged; returning here skips super.onActivityResult.
                            uploadAvaters(file);
                            return;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        Log.w("BaseActivity", "photo null ! ");
                    }
                    break;
                case 2:
                    if (intent != null) {
                        mUri = intent.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the gallery content URI to a file path through the DATA column;
                        // a null cursor, a missing column or an empty cursor leaves path null.
                        Cursor cursor = managedQuery(mUri, proj, null, null, null);
                        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                        try {
                            photo = Utils.getThumbnail(ctx, mUri, 500);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The thumbnail is only kept for display, while the upload sends the
                        // original gallery file, so both must be present.
                        if (photo != null && path != null) {
                            avatarBmp = photo;
                            uploadAvaters(new File(path));
                            return;
                        } else {
                            Log.w("BaseActivity", "photo null ! ");
                        }
                    }
                    break;
                case INTRODUCE:
                    // InputActivity returns the edited text as "content"; it goes into
                    // tv_introduce first because modifyUserInfo reads remark from that view.
                    if (intent != null && intent.getExtras() != null) {
                        tv_introduce.setText(intent.getStringExtra("content"));
                        modifyUserInfo();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_alter_pwd:
                FindPwdActivity.startAction(ctx, true);
                break;
            // Opens the area picker at level one with the cached tree; with no cache the click
            // does nothing.
            case R.id.street_li:
                if (app.mAreas == null) break;
                curAreaLevel = AREA_LEVEL_ONE;
                rv_select.setAdapter(mAreaAdapter);
                mAreaAdapter.setData(app.mAreas.data);
                toggle();
                break;
            case R.id.user_img:
                ImageSelectActivity.startAction(this);
                break;
            // Rewrites the shared drawer header (close icon, title, visible confirm button)
            // because AreaAdapter changes the same views while binding.
            case R.id.ll_service_item:
                iv_area_state.setImageResource(R.drawable.btn_close);
                iv_area_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                });
                tv_area_title.setText("修改服务项目");
                area_confirm.setVisibility(View.VISIBLE);
                area_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks only that the list is non-empty, not that anything is selected;
                        // with no selection typeId becomes "" and modifyUserInfo then shows its
                        // incomplete-info toast.
                        if (chooseServiceType.size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            StringBuffer sbCode = new StringBuffer();
                            // Joins the selected names and codes with a trailing comma and then
                            // cuts it off, e.g. selected codes 1 and 2 give "1,2," and then typeId
                            // "1,2".
                            for (DictSelect dictSelect : chooseServiceType) {
                                if (dictSelect.isSelect) {
                                    sb.append(dictSelect.dictValue);
                                    sb.append(",");
                                    sbCode.append(dictSelect.dictCode);
                                    sbCode.append(",");
                                }
                            }
                            if (sbCode.toString() != null && !"".equals(sbCode.toString())) {
                                mParam.typeId = sbCode.substring(0, sbCode.length() - 1);
                            } else {
                                mParam.typeId = "";
                            }
                            if (sb.toString() != null && !"".equals(sb.toString())) {
                                tv_service_item.setText(sb.substring(0, sb.length() - 1));
                            } else {
                                tv_service_item.setText("");
                            }

                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            modifyUserInfo();
                        } else {
                            Toast.makeText(ctx, "请选择服务项目", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                rv_select.setAdapter(mConCheckAdapter);
                mConCheckAdapter.setData(chooseServiceType);
                toggle();
                break;
            case R.id.tv_introduce:
                // Opens InputActivity with the current introduction; the edited text comes back
                // under INTRODUCE in onActivityResult.
                Intent intent = new Intent(ctx,InputActivity.class);
                intent.putExtra("title","个人介绍");
                intent.putExtra("content",tv_introduce.getText().toString());
                startActivityForResult(intent,UserMsgActivity.INTRODUCE);
                break;
            // Item inside the popup built by displaySortPopWin; it opens the password screen and
            // closes the popup.
            case R.id.edit:
                FindPwdActivity.startAction(ctx, true);
                closeZoomPopWin();
                break;
            // Stops the push service for this user, logs out, broadcasts the close-activity action
            // for other screens to finish, and opens the login screen; it then falls into default,
            // which only breaks.
            case R.id.tv_logout:
            	UmengServiceProxy.stopPushService(ctx, app.getLoginInfo().userName);
                app.logout();
                sendBroadcast(new Intent("com.quavevia.manyshops.base.BaseActivity.CloseActivity"));
                LoginActivity.startAction(ctx, LoginActivity.class);
            default:
                break;
        }
    }

    @Override
    public void onCameraTypeSelect() {
        // Names the file from the current time with the pattern IMG_yyyyMMdd_HHmmss.jpg in the
        // external storage root; mUri must survive until onActivityResult reads it for code 1.
        mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg"));
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(imageCaptureIntent, 1);
    }

    @Override
    public void onGalleryTypeSelect() {
        // Asks for any image from external media; the result comes back under request code 2.
        Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
        imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(imageIntent, 2);
    }

    @Override
    public void onDelete() {

    }

    /**
     * Posts the file as part "pic"; only a resultCode of "0" stores the URL, updates the profile
     * and shows the new avatar, and any other reply or error just closes the dialog.
     */
    private void uploadAvaters(File file) {
        showDialog();
        Map<String, File> files = new HashMap<String, File>();
        Map<String, String> params = new HashMap<String,String>();
        params.put("", "");
        files.put("pic", file);
        String url = "https://api.agent-app.example" + "/app/common/upload/" + "AVATAR" + "/img";
        addPutUploadFileRequest(url, files, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                dismissDialog();
                // The avatar URL is put into mParam before modifyUserInfo, so if other fields are
                // still empty the profile is not sent but the URL stays in mParam for the next
                // complete update.
                PhotoUploadData photoData = JSONObject.parseObject(result, PhotoUploadData.class);
                if ("0".equals(photoData.resultCode)) {
                    avaterUrl = photoData.data.picUrl;
                    mParam.avatar = avaterUrl;
                    modifyUserInfo();
                    user_img.setImageBitmap(BitmapUtil.makeRoundCorner(avatarBmp));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
            }
        }, null);
    }

    /**
     * Returns silently when url or responseListener is null; otherwise sends a multipart POST
     * whose file and text parts are read from the given maps when the request is built for
     * sending.
     */
    public static void addPutUploadFileRequest(String url, final Map<String, File> files, final Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object tag) {
        if (url == null || responseListener == null) {
            return;
        }
        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, File> getFileUploads() {
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {
                return params;
            }

        };

        // Adds to the static queue, which must already have been created by initData.
        Log.i("BaseActivity", " volley put : uploadFile " + url);
        mSingleQueue.add(multiPartRequest);
    }

    /**
     * Shows a 400-pixel-wide popup under the title's right button; its edit item sends clicks to
     * onClick as R.id.edit.
     */
    private void displaySortPopWin() {
        LinearLayout pw = (LinearLayout) View.inflate(ctx, R.layout.popwin_me_more, null);
        LinearLayout edit = (LinearLayout) pw.findViewById(R.id.edit);
        edit.setOnClickListener(this);
        sortPopWin = new PopupWindow(pw, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopWin.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        sortPopWin.showAsDropDown(findViewById(R.id.right_btn));
    }

    private PopupWindow sortPopWin;

    /**
     * Returns true only when a showing popup was dismissed; clearing the field makes the next
     * display build a new popup.
     */
    private boolean closeZoomPopWin() {
        if (sortPopWin != null && sortPopWin.isShowing()) {
            sortPopWin.dismiss();
            sortPopWin = null;
            return true;
        }
        return false;
    }

    /**
     * Opens or closes the right drawer depending on its current state; both pickers use it after
     * setting the adapter.
     */
    private void toggle() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }


    //接口
    public void getUserInfo() {
        // Posts the logged-in agent id; on success the response replaces mParam wholesale, so
        // unsent local edits are lost, and the dialog is closed on both result paths.
        showDialog();
        VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC(
                ctx,
                Request.Method.POST,
                "https://api.agent-app.example/app/agent/agent/agentInfo",
                MyInfoData.class,
                new OnResultListener<MyInfoData>() {
                    @Override
                    public void onResult(MyInfoData response) {
                        dismissDialog();
                        mParam = response.data;
                        setUserInfo();
                    }

                    @Override
                    public void onResultError(String errorContext, int code) {
                        dismissDialog();
                    }
                },
                errorListener(),
                ApiData.AgentInfo.setParams(app.getLoginInfo().id)
        ));
    }

    protected void  setUserInfo(){
    	// Copies the fetched profile into the views; mParam.typeId is not shown, only typeName.
    	user_name.setText(mParam.nickName);
        tv_area.setText(mParam.areaName);
        tv_street.setText(mParam.streetName);
        tv_service_item.setText(mParam.typeName);
        tv_introduce.setText(mParam.remark);
        // When the server avatar differs from the cached login avatar, stores the new one in
        // SharedPref and the app, and broadcasts action_refresh_avatar so other screens can reload
        // it.
        if (!app.getLoginInfo().avatar.equals(mParam.avatar)) {
            LoginInfoBean mLoginInfoBean = SharedPref.getLoginInfo(ctx);
            mLoginInfoBean.avatar = mParam.avatar;
            SharedPref.saveLoginInfo(ctx, mLoginInfoBean);
            app.setLoginInfo(mLoginInfoBean);
            sendBroadcast(new Intent("action_refresh_avatar"));
        }
        //加载图片
        ImageLoadUtil.getInstance().load(mParam.avatar, user_img, R.drawable.default_avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Shows the loaded image with rounded corners, or the default avatar when the
                // loader returned no bitmap.
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(BitmapUtil.makeRoundCorner(loadedImage));
                } else {
                    ((ImageView) view).setImageResource(R.drawable.default_avatar);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    	
    }
    
    /**
     * Reads remark from tv_introduce on each call, so the introduction view must be set before
     * calling.
     */
    public void modifyUserInfo() {
        mParam.remark = tv_introduce.getText().toString();

        // All five of areaId, streetId, avatar, typeId and remark must be non-null and non-empty;
        // if any is missing a toast is shown and nothing is sent.
        if (mParam.areaId != null && !"".equals(mParam.areaId)
                && mParam.streetId != null && !"".equals(mParam.streetId)
                && mParam.avatar != null && !"".equals(mParam.avatar)
                && mParam.typeId != null && !"".equals(mParam.typeId)
                && mParam.remark != null && !"".equals(mParam.remark)) {
            showDialog();
            VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC(
                    ctx,
                    Request.Method.POST,
                    "https://api.agent-app.example/app/agent/agent/modifyAgentInfo",
                    BaseData.class,
                    new OnResultListener<BaseData>() {
                        @Override
                        public void onResult(BaseData response) {
                            // After a successful save, syncs the cached login avatar in the same
                            // way setUserInfo does, so other screens see the new picture.
                            if (!app.getLoginInfo().avatar.equals(mParam.avatar)) {
                                LoginInfoBean mLoginInfoBean = SharedPref.getLoginInfo(ctx);
                                mLoginInfoBean.avatar = mParam.avatar;
                                SharedPref.saveLoginInfo(ctx, mLoginInfoBean);
                                app.setLoginInfo(mLoginInfoBean);
                                sendBroadcast(new Intent("action_refresh_avatar"));
                            }

                            dismissDialog();
                        }

                        @Override
                        public void onResultError(String errorContext, int code) {
                            dismissDialog();
                        }
                    },
                    errorListener(),
                    ApiData.ModifyAgentInfo.setParams(app.getLoginInfo().id,
                            mParam.areaId, mParam.streetId, mParam.avatar,
                            mParam.typeId, mParam.remark)
            ));
        } else {
            Toast.makeText(ctx, "信息尚未填写完整！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Lists chooseServiceType; clicks flip flags through chooseServiceType by position, which
     * matches mData only because onClick passes that same list to setData.
     */
    public class ConCheckAdapter extends RecyclerView.Adapter<ConCheckAdapter.ViewHolder> {

		private List<DictSelect> mData;

		public void setData (List < DictSelect > data){
	        mData = data;
	    }

	    @Override
	    public int getItemCount () {
	        return mData.size();
	    }

	    @Override
	    public void onBindViewHolder (ViewHolder holder, final int position){
	        DictSelect item = mData.get(position);
	        holder.name.setText(item.dictValue);
	        holder.toggle.setSelected(item.isSelect);
	        holder.itemView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (chooseServiceType.get(position).isSelect) {
	                	chooseServiceType.get(position).isSelect = false;
	                } else {
	                	chooseServiceType.get(position).isSelect = true;
	                }
	                // Rebinds every row so each toggle icon reflects the flag just flipped.
	                notifyDataSetChanged();
	            }
	        });
	    }

	    @Override
	    public ViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
	        // Inflated without a parent, so the item layout's own layout params are not applied.
	        View v = View.inflate(ctx, R.layout.con_check_item, null);
	        ViewHolder vh = new ViewHolder(v);
	        return vh;
	    }

	    /**
	     * name shows the service value and toggle shows the selected state; ll is looked up but
	     * not used in binding.
	     */
	    public class ViewHolder extends RecyclerView.ViewHolder {
	        public TextView name;
	        public LinearLayout ll;
	        public ImageView toggle;

	        public ViewHolder(View root) {
	            super(root);
	            name = (TextView) root.findViewById(R.id.check_name);
	            ll = (LinearLayout) root.findViewById(R.id.check_ll);
	            toggle = (ImageView) root.findViewById(R.id.toggle);
	        }
	    }
	}
    
    /**
     * One adapter for all three area levels; curAreaLevel belongs to the activity, and each bind
     * also rewrites the drawer header so it matches the level being shown.
     */
    public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

        private List<Areas1> mData;
        private List<Areas2> mSubData;
        private List<Areas3> mSubTwoData;

        public void setData(List<Areas1> data) {
            mData = data;
        }

        @Override
        public int getItemCount() {
            // Counts the list for the current level; mSubData and mSubTwoData are set by the taps
            // that move to levels 2 and 3.
            return curAreaLevel == AREA_LEVEL_ONE ? mData.size() : curAreaLevel == AREA_LEVEL_TWO ? mSubData.size() : mSubTwoData.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (curAreaLevel == AREA_LEVEL_ONE) {
                // Header is set on every row bind, so after any notifyDataSetChanged the close
                // icon and title match level one.
                iv_area_state.setImageResource(R.drawable.btn_close);
                iv_area_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                });
                tv_area_title.setText("选择区域");
                area_confirm.setVisibility(View.GONE);
                holder.toggle.setVisibility(View.GONE);
                final Areas1 curItem = mData.get(position);
                // The arrow shows only when the area has landmarks; tapping an area without any
                // records tempPreData but stays on level one.
                if (curItem.landMark != null && curItem.landMark.size() > 0) {
                    holder.iv_arrows.setVisibility(ImageView.VISIBLE);
                } else {
                    holder.iv_arrows.setVisibility(ImageView.GONE);
                }
                holder.pb.setText(curItem.cantonName);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembered without changing preData, so backing out from level two
                        // leaves the streets already selected tied to their own area.
                        tempPreData = curItem;
                        if (curItem.landMark != null && curItem.landMark.size() > 0) {
                            mSubData = curItem.landMark;
                            curAreaLevel = AREA_LEVEL_TWO;
                            notifyDataSetChanged();
                        }
                    }
                });

            }else if (curAreaLevel == AREA_LEVEL_TWO) {
                iv_area_state.setImageResource(R.drawable.btn_goback);
                iv_area_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back button at level two returns to the area list without clearing any
                        // selection.
                        curAreaLevel = AREA_LEVEL_ONE;
                        notifyDataSetChanged();
                    }
                });
                tv_area_title.setText("选择商圈");
                area_confirm.setVisibility(View.GONE);
                holder.toggle.setVisibility(View.GONE);
                final Areas2 curItem = mSubData.get(position);
                holder.pb.setText(curItem.markName);
                if (curItem.street != null && curItem.street.size() > 0) {
                    holder.iv_arrows.setVisibility(ImageView.VISIBLE);
                } else {
                    holder.iv_arrows.setVisibility(ImageView.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Commits the tapped area as preData only now, so streets toggled next are
                        // counted under the area whose landmark was opened.
                        preSubData = curItem;
                        preData = tempPreData;
                        // Moves to streets only when the landmark has some; a landmark without
                        // streets stays on level two.
                        if (curItem.street != null && curItem.street.size() > 0) {
                            mSubTwoData = curItem.street;
                            curAreaLevel = AREA_LEVEL_THREE;
                            tv_area_title.setText("选择熟悉街区");
                            area_confirm.setVisibility(View.VISIBLE);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // Level three: streets with a checkable toggle; selections persist in the street
                // objects' isSelect flags across visits.
                final Areas3 curItem = mSubTwoData.get(position);
                holder.toggle.setSelected(curItem.isSelect);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On deselect, scans every landmark of preData for a still-selected street
                        // and drops the area from preDataList only when none remain; e.g. with two
                        // streets selected under one area, clearing the first keeps the area and
                        // clearing the second removes it.
                        if (mSubTwoData.get(position).isSelect) {
                            preSubTwoData.remove(curItem);
                            mSubTwoData.get(position).isSelect = false;
                            boolean areaKept = false;
                            for (Areas2 mark : preData.landMark) if (mark.street != null) for (Areas3 street : mark.street) areaKept |= street.isSelect;
                            if (!areaKept) preDataList.remove(preData);
                        } else {
                            preSubTwoData.add(curItem);
                            mSubTwoData.get(position).isSelect = true;
                        }
                        // Adds the area after a select, and the contains check keeps it from being
                        // listed twice when several of its streets are chosen.
                        if (curItem.isSelect && !preDataList.contains(preData)) {
                            preDataList.add(preData);
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.iv_arrows.setVisibility(ImageView.GONE);

                iv_area_state.setImageResource(R.drawable.btn_goback);
                iv_area_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curAreaLevel = AREA_LEVEL_TWO;
                        notifyDataSetChanged();
                    }
                });
                holder.toggle.setVisibility(View.VISIBLE);
                // Confirm joins selected streets in tap order and areas in the order they were
                // first selected, e.g. street ids 11 and 12 give streetId "11,12"; it then closes
                // the drawer and sends the profile.
                area_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no street selected a toast is shown and mParam is left unchanged.
                        if (preSubTwoData.size() > 0) {
                            StringBuffer streetString = new StringBuffer();
                            StringBuffer streetCode = new StringBuffer();
                            for (Areas3 areas3 : preSubTwoData) {
                                streetString.append(areas3.streetName);
                                streetString.append(",");
                                streetCode.append(areas3.streetId);
                                streetCode.append(",");
                            }
                            streetAppendString = streetCode.substring(0,streetCode.length()-1).toString();
                            mParam.streetId = streetAppendString;
                            tv_street.setText(streetString.substring(0, streetString.length() - 1));

                            StringBuffer areaString = new StringBuffer();
                            StringBuffer areaCode = new StringBuffer();
                            for (Areas1 areas1: preDataList
                                    ) {
                                areaString.append(areas1.cantonName);
                                areaString.append(",");
                                areaCode.append(areas1.cantonCode);
                                areaCode.append(",");
                            }
                            areaAppendString = areaCode.substring(0,areaCode.length() - 1).toString();
                            mParam.areaId = areaAppendString;
                            tv_area.setText(areaString.substring(0, areaString.length() - 1).toString());
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            modifyUserInfo();
                        } else {
                            Toast.makeText(ctx, "请选择熟悉街区", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                iv_area_state.setImageResource(R.drawable.btn_goback);
                holder.pb.setText(curItem.streetName);
            }


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the same layout at every level; visibility of toggle and arrow is set
            // per level in onBindViewHolder.
            View v = View.inflate(ctx, R.layout.item_finish_info_area, null);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * pb holds the row label, toggle the check mark shown only at level three, and iv_arrows
         * the marker for rows that have children.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView pb;
            public ImageView toggle;
            public ImageView iv_arrows;

            public ViewHolder(View root) {
                super(root);
                pb = (TextView) root.findViewById(R.id.paper_button);
                toggle = (ImageView) root.findViewById(R.id.toggle);
                iv_arrows = (ImageView) root.findViewById(R.id.iv_arrows);
            }
        }
    }

}
