/*
 * Lets the user choose a profile photo from the camera or the gallery, uploads it as a multipart
 * POST, and hands the server's picture URL back to the activity that opened this screen. Tapping
 * the image opens ImageSelectActivity, which calls back into onCameraTypeSelect or
 * onGalleryTypeSelect. Those start activities for results with request codes 1 and 2.
 * onActivityResult turns the result into a bitmap and a file, and uploadPager then sends the file
 * through the static queue built in initData. A successful response fills agentPhotoUpload, which
 * the submit button returns as the "URLHEAD" extra, so initData must run before any upload is
 * queued.
 */
package com.quavevia.manyshops.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.material.widget.PaperButton;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.common.ImageSelectActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.PhotoUpload;
import com.quavevia.manyshops.model.PhotoUploadData;
import com.quavevia.manyshops.util.Utils;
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

public class RegisterUploadPhotoActivity extends BaseActivity implements ImageSelectActivity.onImageSelectListener {

    private ImageButton back_btn;
    private TextView tv_title;
    private TextView tv_right_btn;

    private ImageView iv_select_photo;
    private PaperButton pb_submit;
    private Uri mUri;

    private static final String AGENT_REGISTER = "agentRegister";
    private static final String AGENT_RETRIEVE = "agentRetrieve";
    protected PhotoUpload agentPhotoUpload;
    private String mPhone;
    private static RequestQueue mSingleQueue;
    private Bitmap photoBmp;
    private String picurl;

    /**
     * Request code 1 routes the caller's onActivityResult to the URL set on submit. ctx must be a
     * BaseActivity, or the cast for the slide animation throws ClassCastException.
     */
    public static void startAction(Activity ctx){
        Intent intent = new Intent(ctx,RegisterUploadPhotoActivity.class);
        ctx.startActivityForResult(intent,1);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register_upload_photo;
    }

    @Override
    protected void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setBackgroundResource(R.drawable.title_back_btn);
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("上传头像照片");

        iv_select_photo = (ImageView) findViewById(R.id.tv_select_photo);
        pb_submit = (PaperButton) findViewById(R.id.pb_submit);
    }

    @Override
    protected void initListener() {
        back_btn.setOnClickListener(this);
        pb_submit.setOnClickListener(this);
        iv_select_photo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The queue is static and is the only one addPutUploadFileRequest uses. It is built with
        // MultiPartStack so that multipart file bodies can be sent. Each initData call replaces
        // it.
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
    }

    @Override
    protected void refreshData(int what) {

    }

    private Handler handler = new Handler(){

    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_select_photo:
                ImageSelectActivity.startAction(this);
                break;
            case R.id.pb_submit:
                // The activity returns result code 1 with the URL only after a successful upload.
                // Otherwise it finishes without setting a result, so the caller sees the default
                // result.
                if (agentPhotoUpload != null) {
                    Intent intent = new Intent();
                    intent.putExtra("URLHEAD",agentPhotoUpload.picUrl);
                    setResult(1,intent);
                }
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }


    @Override
    public void onCameraTypeSelect() {
        // The quotes make IMG literal, giving names such as IMG_ followed by the date and time.
        // The file lands in the external storage root.
        String name = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        File file = new File(Environment.getExternalStorageDirectory(),name + ".jpg");
        // mUri is kept in a field because case 1 of onActivityResult ignores the returned intent
        // and reads the capture back from this URI.
        mUri = Uri.fromFile(file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onGalleryTypeSelect() {
        // The picked image's content URI comes back as the result intent's data under request code
        // 2.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDelete() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the camera and 2 is the gallery. Non-OK results and unknown codes fall
        // through to super.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    Bitmap photo = null;
                    try {
                        photo = Utils.getThumbnail(this.ctx, this.mUri, 256);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photo != null) {
                        this.photoBmp = photo;
                        File file = null;
                        try {
                            // This works because mUri came from Uri.fromFile and is a file: URI.
                            // The captured file is overwritten with the 256-size thumbnail at JPEG
                            // quality 100, so the smaller image is what gets uploaded.
                            file = new File(new URI(this.mUri.toString()));
                            try {
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                this.photoBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            uploadPager(file);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // On this path the early return skips super.onActivityResult.
                        return;
                    }
                    Log.w("BaseActivity", "photo null ! ");
                    break;
                case 2:
                    if (intent != null) {
                        this.mUri = intent.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // The content URI is resolved to a filesystem path through the DATA
                        // column. A null cursor or a missing column gives index -1, filePath stays
                        // null, and nothing is uploaded.
                        Cursor cursor = managedQuery(this.mUri, proj, null, null, null);
                        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        final String filePath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                        photo = null;
                        try {
                            photo = Utils.getThumbnail(this.ctx, this.mUri, 1000);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (photo != null && filePath != null) {
                            this.photoBmp = photo;
                            // Unlike the camera path, this uploads the original file. The
                            // 1000-size thumbnail is only kept for display after success.
                            uploadPager(new File(filePath));
                            return;
                        }
                        Log.w("BaseActivity", "photo null ! ");
                        break;
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void uploadPager(File file) {
        // The dialog is dismissed in both the success and the error listener. "pic" is the
        // multipart field name that carries the file.
        showDialog();
        final Map<String, File> files = new HashMap<String, File>();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("", "");
        files.put("pic", file);
        addPutUploadFileRequest("https://api.shop-service.example/app/common/upload/AVATAR/img",files,params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        PhotoUploadData photoData = JSONObject.parseObject(response,PhotoUploadData.class);
                        Log.d("","======httprequest====="+ response);
                        // Only resultCode "0" counts as success. Only then is the bitmap shown and
                        // agentPhotoUpload set, which is what lets submit return a URL.
                        if ("0".equals(photoData.resultCode)) {
                            agentPhotoUpload = photoData.data;
                            iv_select_photo.setImageBitmap(photoBmp);
                            picurl = photoData.picUrl;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                    }
                },null);
    }


    /**
     * The maps are wrapped in an anonymous MultiPartStringRequest whose getters return them as the
     * file and string parts. If url or responseListener is null, the method returns without
     * queuing anything. mSingleQueue must already be set by initData.
     */
    public static void addPutUploadFileRequest(String url, final Map<String, File> files, final Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object tag) {
        if ((url != null) && (responseListener != null)) {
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
            Log.i("BaseActivity", " volley put : uploadFile " + url);
            mSingleQueue.add(multiPartRequest);
        }
    }

}
