/*
 * Shows and edits the user's profile: the avatar and nickname are first filled from stored
 * preferences, then overwritten by the user info fetched from the server. As the image-select
 * listener, the camera callback launches capture with request code 1 and the gallery callback
 * launches a picker with request code 2. onActivityResult scales the chosen image and passes a
 * file to uploadAvaters, which posts it through the shared multipart queue and stores the returned
 * URL in avaterUrl. The save button sends avaterUrl and the nickname; on success it stores the
 * URL, broadcasts "action_refresh_avatar" and finishes. initData must run before any upload,
 * because it creates the queue that addPutUploadFileRequest uses.
 */
package com.quavevia.manyshops.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.PhotoUploadData;
import com.quavevia.manyshops.model.bean.UserInfo;
import com.quavevia.manyshops.util.BitmapUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.util.SharedPreUtil;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.view.RoundImageView;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserFilesActivity extends BaseActivity implements ImageSelectActivity.onImageSelectListener {
    /**
     * Static, so it is shared by every instance; it stays null until initData has run, and the
     * static addPutUploadFileRequest depends on it being set.
     */
    private static RequestQueue mSingleQueue ;
    /**
     * Row ids matched by index with llItems; the loop in initView runs over mItems.length, so both
     * arrays must keep the same length (6).
     */
    private int[] mItems = {R.id.user_files_item1,R.id.user_files_item2,R.id.user_files_item3,
    R.id.user_files_item4,R.id.user_files_item5,R.id.user_files_item6};
    private LinearLayout[] llItems = new LinearLayout[6];
    private RoundImageView ivItem1;
    private EditText tvItem2;
    private EditText tvItem3;
    private TextView tvItem4;
    private TextView tvItem5;
    private TextView tvItem6;
    private UserInfo mUserInfo = new UserInfo();
    /**
     * Holds the server URL of a newly uploaded avatar; it stays null until an upload reports
     * resultCode "0", and on save a null value falls back to the stored "user_avater".
     */
    private String avaterUrl = null;
    /**
     * Set to the camera output file before capture so case 1 can read the photo back; a gallery
     * pick replaces it with the picked content URI.
     */
    private Uri mUri;
    /**
     * Scaled image kept from onActivityResult until the upload succeeds, when it is rounded and
     * shown.
     */
    private Bitmap avatarBmp;

    /**
     * The cast means the caller must be a BaseActivity, or a ClassCastException follows right
     * after the activity is launched.
     */
    public static void startAction(Context ctx) {
        Intent intent = new Intent(ctx,UserFilesActivity.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    public void setHead(String url) {
        // Loads the URL into the round avatar view with the default avatar as placeholder; only
        // completion is handled, where the loaded bitmap is set on the view again.
        ImageLoadUtil.getInstance().load(url, ivItem1, R.drawable.default_avatar,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        ivItem1.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }
    @Override
    public void onCameraTypeSelect() {
        // The name is timestamped to the second, so two captures in the same second would write to
        // the same file.
        mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // Code 1 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onGalleryTypeSelect() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Code 2 routes the result to the gallery branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDelete() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_files;
    }

    @Override
    protected void initView() {
        setTitleText("个人资料",R.drawable.title_back_btn,"保存");

        // Every row gets this activity as its click listener, but onClick only reacts to the first
        // row (avatar) and the save button.
        for (int i = 0;i< mItems.length ;i++){
            llItems[i] = (LinearLayout)findViewById(mItems[i]);
            llItems[i].setOnClickListener(this);
        }
        ivItem1 = (RoundImageView)findViewById(R.id.user_files_item1_img);
        tvItem2 = (EditText)findViewById(R.id.user_files_item2_name);
        tvItem3 = (EditText)findViewById(R.id.user_files_item3_phone);
        tvItem4 = (TextView)findViewById(R.id.user_files_item4_local);
        tvItem5 = (TextView)findViewById(R.id.user_files_item5_company);
        tvItem6 = (TextView)findViewById(R.id.user_files_item6_shop);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        mSingleQueue = Volley.newRequestQueue(this,
                new MultiPartStack());

        // Shows the stored avatar and name at once so the screen is not empty while the server
        // request runs.
        setHead(SharedPreUtil.getStringData(this,"user_avater"));
        tvItem2.setText(SharedPreUtil.getStringData(this,"user_name"));


        // The progress dialog is dismissed in both the success and failure callbacks.
        showDialog();
       HttpRequset mRequset = new HttpRequset(this);
        mRequset.httpUserInfo(0, new HttpUtils.HttpCallBackListener() {
            @Override
            public void success(int httpResultCode, String result) {
                dismissDialog();
                // Replaces the empty UserInfo with the parsed response, then copies its fields
                // into the views.
                mUserInfo = GsonTools.getVo(result, UserInfo.class);
                setHead(mUserInfo.avatar);
                tvItem2.setText(mUserInfo.nickName);
                tvItem3.setText(mUserInfo.mobile);
                tvItem4.setText(mUserInfo.cityName);
                tvItem5.setText(mUserInfo.areaName);
                tvItem6.setText(mUserInfo.groupId);

            }

            @Override
            public void fail(int httpResultCode, String errMessage) {
                dismissDialog();
                Toast.makeText(UserFilesActivity.this, ""+errMessage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_files_item1:
                ImageSelectActivity.startAction(UserFilesActivity.this);
                break;
            case R.id.right_btn:
                showDialog();
                Log.i("avaterUrl===",""+avaterUrl);
                Log.i("nickname===",""+tvItem2.getText().toString());
                // With no new upload, the stored avatar URL is sent so the existing avatar is kept
                // on the server.
                if (avaterUrl == null){
                    avaterUrl = SharedPreUtil.getStringData(this,"user_avater");
                }
                HttpRequset mRequset = new HttpRequset(this);
                mRequset.httpPutUserInfo(0, avaterUrl, tvItem2.getText().toString(), new HttpUtils.HttpCallBackListener() {
                    @Override
                    public void success(int httpResultCode, String result) {
                        dismissDialog();
                        Toast.makeText(UserFilesActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The URL is stored only after the server accepts the change; the
                        // broadcast lets other screens reload the avatar.
                        SharedPreUtil.saveString(UserFilesActivity.this,"user_avater",avaterUrl);
                        sendBroadcast(new Intent("action_refresh_avatar"));
                        finish();
                    }
                    @Override
                    public void fail(int httpResultCode, String errMessage) {
                        dismissDialog();
                        Toast.makeText(UserFilesActivity.this, "修改失败："+errMessage, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers skip straight to the super call.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    Bitmap photo = null;
                    try {
                        // The captured photo is read back from mUri as a scaled bitmap; if reading
                        // throws, photo stays null and the warning branch runs.
                        photo = Utils.getThumbnail(ctx, mUri, 500);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photo != null) {
                        avatarBmp = photo;
                        try {
                            // mUri came from Uri.fromFile, so it is a file URI that java.net.URI
                            // can turn into a File; the scaled bitmap then overwrites the original
                            // photo at quality 100, so the upload sends the smaller image.
                            File file = new File(new URI(mUri.toString()));
                            try {
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                avatarBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // If writing throws, the exception is only printed and the file is
                            // uploaded as the camera left it; returning skips the super call.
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
                case 2: {
                    if (data != null) {
                        // The picker returns a content URI, so the file path is read from its DATA
                        // column; path stays null when the cursor is null, the column is absent or
                        // the cursor is empty.
                        mUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        //好像是android多媒体数据库的封装接口，具体的看Android文档
                        Cursor cursor = managedQuery(mUri, proj, null, null, null);
                        //按我个人理解 这个是获得用户选择的图片的索引值
                        int column_index = cursor == null ? -1 : cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        //将光标移至开头 ，这个很重要，不小心很容易引起越界
                        //最后根据索引值获取图片路径（没有路径的图片不上传）
                        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                        Bitmap gallery = null;
                        try {
                            gallery = Utils.getThumbnail(ctx, mUri, 500);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Both are required: the bitmap is shown once the upload succeeds, and the
                        // path supplies the file to upload.
                        if (gallery != null && path != null) {
                            avatarBmp = gallery;
                            uploadAvaters(new File(path));
                            return;
                        } else {
                            Log.w("BaseActivity", "photo null ! ");
                        }
                    }
                }
                break;
            }
        }

        // Reached for cancelled results, unknown request codes and images that could not be read
        // or located.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadAvaters(File file) {
        showDialog();

        Map<String, File> files = new HashMap<String, File>();
        Map<String, String> params = new HashMap<String, String>();

        params.put("", "");
        // The image goes out as the multipart file part named "pic".
        files.put("pic", file);

        addPutUploadFileRequest("https://api.upload.example/app/common/upload/AVATAR/img", files,params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        PhotoUploadData mPhotoUploadData = JSONObject.parseObject(response,PhotoUploadData.class);
                        // Only resultCode "0" updates avaterUrl and the view; any other code
                        // leaves both unchanged apart from closing the dialog.
                        if("0".equals(mPhotoUploadData.resultCode)){//上传成功
                            avaterUrl = mPhotoUploadData.data.picUrl;
                            LogUtil.w( avaterUrl);
                            // The local bitmap is rounded and shown instead of reloading the image
                            // from the returned URL.
                            ivItem1.setImageBitmap(BitmapUtil.makeRoundCorner(avatarBmp));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                    }
                }, null
        );
    }

    /**
     * 上传图片
     *
     * @param url
     * @param files
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void addPutUploadFileRequest(String url, final Map<String, File> files,
                                               final Map<String, String> params, Response.Listener<String> responseListener,
                                               Response.ErrorListener errorListener, Object tag) {
        // With a null URL or response listener nothing is queued and no callback runs.
        if (null == url || null == responseListener) {
            return;
        }
        // An anonymous subclass returns the captured maps as the file and text parts of the POST
        // body.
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
