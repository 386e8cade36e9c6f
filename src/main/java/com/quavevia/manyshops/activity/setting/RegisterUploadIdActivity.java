/*
 * Lets the user shoot or pick a photo for each side of an ID card, uploads each photo as soon as
 * it is chosen, and returns the two resulting urls. Tapping a side sets state and opens
 * ImageSelectActivity, which calls back onCameraTypeSelect or onGalleryTypeSelect. Those launch
 * the camera with request code 1 or the gallery with request code 2. onActivityResult turns the
 * result into a File, and uploadPager sends it as a multipart POST through the static Volley queue
 * created in initData. The response stores the returned url in urlFront or urlBack according to
 * state, and the submit button hands both back under result code 3.
 */
package com.quavevia.manyshops.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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

public class RegisterUploadIdActivity extends BaseActivity implements ImageSelectActivity.onImageSelectListener {
    private static final String AGENT_REGISTER = "agentRegister";
    private static final String AGENT_RETRIEVE = "agentRetrieve";
    public int state;


    /**
     * The queue is static so that addPutUploadFileRequest can be static. Each new instance
     * replaces it in initData, and the static method uses whichever queue was made last. So that
     * method must not run before some instance has run initData.
     */
    private static RequestQueue mSingleQueue;

    private ImageButton back_btn;
    private TextView tv_title;

    private PaperButton pb_submit;
    private ImageView iv_select_image_p;
    private ImageView iv_select_image_n;
    private Uri mUri;

    /**
     * Values of state: set by the image tapped, so the upload goes to that side.
     */
    private static final int ID_CARD_P = 0;
    private static final int ID_CARD_N = 1;

    /**
     * Holds the last successful upload response for each side. Its picUrl is copied into urlFront
     * or urlBack.
     */
    protected PhotoUpload idCardphotoPUpload;

    protected PhotoUpload idCardphotoNUpload;
    /**
     * The bitmap of the photo being uploaded, set on the tapped side once the upload succeeds.
     */
    private Bitmap photoBmp;

    private String urlFront;
    private String urlBack;


    /**
     * Request code 3 is the code RegisterPersonInfoActivity.onActivityResult handles for the ID
     * urls. The cast requires ctx to be a BaseActivity.
     */
    public static void startAction(Activity ctx) {
        Intent intent = new Intent(ctx, RegisterUploadIdActivity.class);
        ctx.startActivityForResult(intent,3);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register_upload_id;
    }

    @Override
    protected void initView() {
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setBackgroundResource(R.drawable.title_back_btn);
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("上传身份证照片");
        iv_select_image_p = (ImageView) findViewById(R.id.iv_select_image_p);
        iv_select_image_n = (ImageView) findViewById(R.id.iv_select_image_n);
        pb_submit = (PaperButton) findViewById(R.id.pb_submit);
    }

    @Override
    protected void initListener() {

        back_btn.setOnClickListener(this);

        iv_select_image_p.setOnClickListener(this);
        iv_select_image_n.setOnClickListener(this);

        pb_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The queue is built on MultiPartStack, which carries the multipart requests made in
        // addPutUploadFileRequest.
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());

    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both images open the same picker; the tapped one sets the side that gets the result.
            case R.id.iv_select_image_p:
                state = ID_CARD_P;
                ImageSelectActivity.startAction(this);
                break;
            case R.id.iv_select_image_n:
                state = ID_CARD_N;
                ImageSelectActivity.startAction(this);
                break;
            case R.id.pb_submit:
                // Either extra is null if that side had no successful upload during this visit.
                // The caller copies both as they are.
                Intent i = new Intent();
                i.putExtra("URLFRONT",urlFront);
                i.putExtra("URLBACK",urlBack);
                // Uses result code 3, not RESULT_OK, and the caller looks only at the request
                // code. Back finishes with no result Intent, which the caller skips because its
                // data is null.
                setResult(3, i);
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onCameraTypeSelect() {
        // Example file name: IMG_20240101_093005.jpg in the app's external cache folder, removed
        // when its upload ends; the second-level timestamp means two shots in the same second
        // share a file.
        mUri = Uri.fromFile(new File(getExternalCacheDir(),
                new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis())) + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onGalleryTypeSelect() {
        // The picked image comes back as a content Uri in the result Intent's data, under request
        // code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDelete() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled camera or gallery skips the upload and goes straight to
        // super.onActivityResult.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    Bitmap photo = null;
                    try {
                        // Reads the file the camera wrote at mUri, which onCameraTypeSelect set
                        // before launching it.
                        photo = Utils.getThumbnail(ctx, mUri, 256);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (null != photo) {

                        photoBmp = photo;

                        File file = null;
                        try {
                            file = new File(new URI(mUri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            // Overwrites the captured file with the thumbnail bitmap, re-encoded
                            // as JPEG at quality 100. The upload therefore sends this bitmap, not
                            // the camera's own file. If writing fails, the file is still uploaded
                            // as it stands.
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            photoBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        uploadPager(file);
                        // Returning here skips super.onActivityResult for a photo that was sent.
                        // The paths that send nothing still reach it.
                        return;
                    } else {
                        Log.w("BaseActivity", "photo null ! ");
                    }

                    break;
                case 2:
                    if (null != intent) {
                        mUri = intent.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // path is the file-system path from the DATA column, which is the file
                        // that gets uploaded, not the thumbnail; a provider without it (no
                        // cursor, row or column, or a null value) uploads nothing.
                        Cursor cursor = managedQuery(mUri, proj, null, null, null);
                        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;

                        Bitmap gallery = null;
                        try {
                            // This bitmap is only shown on screen. The file at path is what gets
                            // uploaded.
                            gallery = Utils.getThumbnail(ctx, mUri, 1000);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (null != gallery && null != path) {
                            photoBmp = gallery;

                            File file = new File(path);
                            uploadPager(file);
                            return;
                        } else {
                            Log.w("BaseActivity", "photo null ! ");
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void uploadPager(final File file) {
        showDialog();
        // The request carries one file part named pic and a string map holding a single empty key
        // and value.
        Map<String, File> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        files.put("pic", file);
        addPutUploadFileRequest(
                "https://api.upload-host.example/app/common/upload/AVATAR/img",
                files,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissDialog();
                        // Only files in the external cache directory are deleted; these are the
                        // camera captures. Gallery originals are left in place.
                        if (file.getParentFile().equals(getExternalCacheDir())) file.delete();
                        PhotoUploadData photoData = JSONObject
                                .parseObject(s, PhotoUploadData.class);
                        // Any other result code leaves the side without a photo.
                        if ("0".equals(photoData.resultCode)) {
                            // the side tapped gets the photo
                            if (state == ID_CARD_P) {
                                // state is read when the response arrives, not when the upload
                                // started. So a tap on the other side during an upload sends this
                                // photo there. It then flips to the other side, and the next tap
                                // sets it again.
                                state = ID_CARD_N;
                                idCardphotoPUpload = photoData.data;
                                iv_select_image_p.setImageBitmap(photoBmp);
                                urlFront = idCardphotoPUpload.picUrl;
                                Log.i("urlFront=======",""+urlFront);
                            } else if (state == ID_CARD_N) {
                                state = ID_CARD_P;
                                idCardphotoNUpload = photoData.data;
                                iv_select_image_n.setImageBitmap(photoBmp);
                                urlBack = idCardphotoNUpload.picUrl;
                                Log.i("urlBack=======",""+urlBack);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // No message is shown. The side keeps its previous image and url.
                        dismissDialog();
                        if (file.getParentFile().equals(getExternalCacheDir())) file.delete();
                    }
                },
                null
        );
    }

    /**
     * Builds a multipart POST whose file and string parts come from the given maps, which it
     * returns as passed in, and adds it to mSingleQueue.
     */
    public static void addPutUploadFileRequest(
            String url,
            final Map<String, File> files,
            final Map<String, String> params,
            Response.Listener<String> responseListener,
            Response.ErrorListener errorListener,
            Object tag
    ) {
        // Returns without sending anything or calling either listener when url or responseListener
        // is null. errorListener may be null.
        if ((url == null) || (responseListener == null)) {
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

        Log.i("BaseActivity", " volley put : uploadFile " + url);

        mSingleQueue.add(multiPartRequest);
    }



    /**
     * This Handler has no handleMessage override. It is bound to the Looper of the thread that
     * creates the activity.
     */
    private Handler handler = new Handler() {
    };


    /**
     * When run, it posts the values 60 down to 0, one per second, 61 messages in all, each with a
     * boxed Integer in obj. An interrupt only cuts that sleep short, and the countdown goes on.
     */
    private class TimeThread implements Runnable {
        private int time = 60;

        @Override
        public void run() {
            while (time >= 0) {
                try {
                    Message msg = Message.obtain();
                    msg.obj = time;
                    handler.sendMessage(msg);
                    time--;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
