/*
 * Collects an agent's profile (avatar, real name, ID number, city and both ID-card photos) and
 * submits it in one request. initData loads the saved profile with request code 0, and success
 * passes it to init, which prefills the form and the url and cityCode fields. The avatar url
 * starts from shared preferences. The avatar, city and ID-photo rows open other screens, whose
 * results come back through onActivityResult under request codes 1, 2 and 3 and overwrite the
 * matching fields. The done button checks the fields and sends them with request code 1; success
 * and fail tell the two requests apart only by that code.
 */
package com.quavevia.manyshops.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.bean.UserAllFiles;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.util.SharedPreUtil;

public class RegisterPersonInfoActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private static final String AGENT_REGISTER = "agentRegister";
    private static final String AGENT_RETRIEVE = "agentRetrieve";
    public int state;

    private TextView tvCity;
    private TextView tvUserHead;

    private ImageButton back_btn;
    private TextView tv_title;
    private TextView tv_right_btn;

    private LinearLayout ll_select_photo;
    private LinearLayout ll_select_city;
    private LinearLayout ll_select_id_image;

    private EditText et_true_name;
    private EditText et_id;
    private TextView tv_id_p_image;
    private TextView tv_id_n_image;
    private ImageView ivUserCardFront;
    private ImageView ivUserCardBack;
    private ImageView ivUserHead;
    private Uri mUri;

    private HttpRequset mHttpRequset;
    /**
     * These are remote image urls, and uploadAllFiles requires all three. Each comes from the
     * loaded profile, from a returning screen or, for urlHead, from preferences.
     */
    private String urlFront;
    private String urlBack;
    private String urlHead;
    /**
     * cityCode is what gets submitted. cityName only feeds the label after a city is picked.
     */
    private String cityCode;
    private String cityName;
    private UserAllFiles mUserAllFiles;

    /**
     * userId travels as the USERID extra, which uploadAllFiles reads back. ctx must be a
     * BaseActivity, or the cast throws after the activity has already been started.
     */
    public static void startAction(Context ctx, String userId) {
        Intent intent = new Intent(ctx, RegisterPersonInfoActivity.class);
        intent.putExtra("USERID", userId);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register_person_info;
    }

    @Override
    protected void initView() {
        back_btn = (ImageButton)findViewById(R.id.back_btn);
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setBackgroundResource(R.drawable.title_back_btn);
        tv_title = (TextView)findViewById(R.id.title);
        tv_title.setText("填写资料");
        tv_right_btn = (TextView)findViewById(R.id.right_btn);
        tv_right_btn.setText("完成");

        ll_select_photo = (LinearLayout)findViewById(R.id.ll_select_photo);
        ll_select_city = (LinearLayout)findViewById(R.id.ll_select_city);
        ll_select_id_image = (LinearLayout)findViewById(R.id.ll_select_id_image);

        et_true_name = (EditText)findViewById(R.id.et_true_name);
        et_id= (EditText)findViewById(R.id.et_id);
        tv_id_p_image = (TextView)findViewById(R.id.tv_id_p_image);
        tv_id_n_image = (TextView)findViewById(R.id.tv_id_n_image);

        tvUserHead = (TextView) findViewById(R.id.register_person_info_head);
        tvCity = (TextView) findViewById(R.id.register_person_info_city);
        ivUserCardFront = (ImageView) findViewById(R.id.register_idCard_front);
        ivUserCardBack = (ImageView) findViewById(R.id.register_idCard_back);
        ivUserHead = (ImageView) findViewById(R.id.register_person_info_head1);
        // Because urlHead is prefilled from the stored avatar, the avatar check in uploadAllFiles
        // can pass without the user picking a new photo.
        urlHead = SharedPreUtil.getStringData(this,"user_avater");
    }

    @Override
    protected void initListener() {
        // This class's onClick has no case for the back button, so its handling is left to
        // super.onClick.
        back_btn.setOnClickListener(this);
        tv_right_btn.setOnClickListener(this);

        ll_select_photo.setOnClickListener(this);
        ll_select_city.setOnClickListener(this);
        ll_select_id_image.setOnClickListener(this);

        tv_id_p_image.setOnClickListener(this);
        tv_id_n_image.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mHttpRequset = new HttpRequset(this);
        // 0 is a request code echoed back to success or fail. success hands a code-0 body to init.
        mHttpRequset.httpGetCompleteFiles(0,this);
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_select_photo:
                RegisterUploadPhotoActivity.startAction(this);
                break;
            case R.id.ll_select_city:
                RegisterForSecletCityActivity.startAction(this);
                break;
            case R.id.ll_select_id_image:
                RegisterUploadIdActivity.startAction(this);
                break;
            case R.id.tv_id_p_image:
                // mUserAllFiles is only set once the code-0 load has succeeded; before that, or
                // after it failed, a tap does nothing.
                if(mUserAllFiles!=null&&mUserAllFiles.idCardUrl!=null){
                    getImage(ivUserCardFront,mUserAllFiles.idCardUrl);
                    tv_id_p_image.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_id_n_image:
                if(mUserAllFiles!=null&&mUserAllFiles.idcardBackUrl!=null){
                    getImage(ivUserCardBack,mUserAllFiles.idcardBackUrl);
                    tv_id_n_image.setVisibility(View.GONE);
                }
                break;
            case R.id.right_btn:
                uploadAllFiles();

                break;
        }
    }

    /**
     * The checks run in the order below, and only the first failing one shows its toast. With no
     * name and no city, the user sees only the name prompt. Text is compared with "" exactly, so a
     * name made of spaces passes. When every check passes, a dialog is shown and request code 1
     * sends everything.
     */
    private void uploadAllFiles() {
        if(urlHead==null||urlHead.equals("")){
            Toast.makeText(this,"请设置头像",Toast.LENGTH_SHORT).show();
        }else if(et_true_name.getText().toString().equals("")){
            Toast.makeText(this, "请补全姓名", Toast.LENGTH_SHORT).show();
        }else if(et_id.getText().toString().equals("")){
            Toast.makeText(this, "请补全身份证号", Toast.LENGTH_SHORT).show();
        }else if(cityCode==null){
            Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
        }else if(urlFront==null){
            Toast.makeText(this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
        }else if(urlBack==null){
            Toast.makeText(this, "请上传身份证背面", Toast.LENGTH_SHORT).show();
        }else {
            if(getIntent()==null){
                Toast.makeText(this, "无ID", Toast.LENGTH_SHORT).show();
            }
            // Registration (startAction) and the WAIT/REJECT login both hand the agent's id as "USERID".
            final String id = getIntent().getStringExtra("USERID");
            showDialog();
            mHttpRequset.httpPutAllFiles(1,id,et_true_name.getText().toString(),cityCode,urlFront,urlBack,urlHead,et_id.getText().toString(),this);

        }

    }

    private void getImage(ImageView imageView,String imageUrl) {

        ImageLoader.getInstance().displayImage(imageUrl,imageView);
    }
    /**
     * Fills the form from the code-0 profile JSON. A missing avatar hides the avatar image and
     * shows the upload prompt, and a missing name or ID number clears that box. Missing ID-card
     * urls leave urlFront and urlBack as they were, so a photo returned before the load finished
     * is kept.
     */
    private void init(String result){
        mUserAllFiles = GsonTools.getVo(result, UserAllFiles.class);
        if(mUserAllFiles.avatar!=null){
            tvUserHead.setText("");
            getImage(ivUserHead,mUserAllFiles.avatar);
            urlHead = mUserAllFiles.avatar;
        }else {
            tvUserHead.setText("上传头像");
            ivUserHead.setVisibility(View.GONE);
        }
        if(mUserAllFiles.name!=null){
            et_true_name.setText(""+mUserAllFiles.name);
        }else{
            et_true_name.setText("");
        }
        if(mUserAllFiles.idcardNo!=null){
            et_id.setText(""+mUserAllFiles.idcardNo);
        }else{
            et_id.setText("");
        }
        if(mUserAllFiles.cityCode!=null){
            // The label shows the profile's cityName, but only cityCode is kept for submission.
            tvCity.setText(""+mUserAllFiles.cityName);
            cityCode= mUserAllFiles.cityCode;
        }else{
            tvCity.setText("无");
        }
        if(mUserAllFiles.idCardUrl!=null){
            getImage(ivUserCardFront,mUserAllFiles.idCardUrl);
            tv_id_p_image.setVisibility(View.GONE);
            urlFront = mUserAllFiles.idCardUrl;
        }
        if(mUserAllFiles.idcardBackUrl!=null){
            getImage(ivUserCardBack,mUserAllFiles.idcardBackUrl);
            tv_id_n_image.setVisibility(View.GONE);
            urlBack = mUserAllFiles.idcardBackUrl;
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        LogUtil.d(result);
        if(httpResultCode==0){
            init(result);
        }else if(httpResultCode==1){
            dismissDialog();
            Toast.makeText(this, "成功",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void fail(int httpResultCode, String errMessage) {
        // Dismisses the dialog for either code. After a failed code-0 load, mUserAllFiles stays
        // null and the form keeps its layout defaults.
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2){
            if(data!=null){
                // If the CITYNAME extra is missing, the string concatenation makes the label read
                // "null".
                cityCode = data.getStringExtra("CITYCODE");
                cityName = data.getStringExtra("CITYNAME");
                tvCity.setText(""+cityName);
            }

        }else if(requestCode==3){
            if(data!=null){
                // Both urls are overwritten with whatever the ID screen returned, null included.
                // If only the front was uploaded there, urlBack becomes null and the done check
                // asks for the back again. The image views change only for non-empty urls.
                urlFront = data.getStringExtra("URLFRONT");
                urlBack = data.getStringExtra("URLBACK");
                if(urlFront!=null&&!urlFront.equals("")){
                    getImage(ivUserCardFront,urlFront);
                    tv_id_p_image.setVisibility(View.GONE);
                }
                if(urlBack!=null&&!urlBack.equals("")){
                    getImage(ivUserCardBack,urlBack);
                    tv_id_n_image.setVisibility(View.GONE);
                }
            }
        }else if(requestCode==1){
            if(data!=null){
                // ivUserHead is made visible again because init hides it when the profile has no
                // avatar.
                urlHead = data.getStringExtra("URLHEAD");
                tvUserHead.setText("");
                ivUserHead.setVisibility(View.VISIBLE);
                getImage(ivUserHead,urlHead);
            }
        }
    }


}
