/*
 * Shows a small centred dialog-style activity whose content depends on an int type in its
 * launching intent, and passes the user's answer back to the caller through the activity result.
 * startAction starts it for a result and then runs the caller's slide-in animation. onCreate reads
 * the type, finds the views, shows one of three panels with a matching title, sizes the window and
 * only then wires the click listeners. Submit checks the input for the current type, sets a result
 * and finishes. The cancel button and the two buttons on the third panel finish without a result.
 */
package com.quavevia.manyshops.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;

/**
 * 自定义Dialog，可以通过startAction中的type来设置类型，有3种类型
 * 1、两个输入框和一个按钮
 * 2、一个输入框和一组选择按钮
 * 3、一组选择按钮和两个操作按钮
 * 里面只有输入框和按钮，最后功能由Activity返回时实现
 *
 */
public class DialogActivity extends Activity implements View.OnClickListener{

    //类型1
    private EditText etL1Content,etL2Content;

    //类型2
    private EditText type2;
    private RadioButton radioOption1,radioOption2;

    //类型3
    private LinearLayout type3;
    private TextView tvL3Btn1,tvL3Btn2;

    private Button btnSubmit;
    private ImageButton btnCancel;

    private TextView tvTitle;
    private LinearLayout type1;
    private int mType = 0;
    /**
     * The caller is cast to BaseActivity only after the activity has been started, so a caller of
     * another class starts the dialog and then throws ClassCastException. Request code 2 is the
     * code the caller's onActivityResult receives.
     */
    public static void startAction(Activity ctx,int type){
        Intent intent = new Intent(ctx,DialogActivity.class);
        intent.putExtra("TYPE", type);
        ctx.startActivityForResult(intent, 2);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_dialog);
        // When the extra is missing the type defaults to 0, so the two-field password panel is
        // shown.
        mType = getIntent().getIntExtra("TYPE", 0);
        initView();

        // For a type outside 0 to 2 no case matches, so panel visibility and the title stay as the
        // layout defines them, and submit later finishes without setting a result.
        switch(mType){
            case 0:
                type1.setVisibility(View.VISIBLE);
                type2.setVisibility(View.GONE);
                type3.setVisibility(View.GONE);
                tvTitle.setText("资源库加密");
                break;
            case 1:
                type1.setVisibility(View.GONE);
                type2.setVisibility(View.VISIBLE);
                type3.setVisibility(View.GONE);
                tvTitle.setText("资源库已加密");
                break;
            case 2:
                type1.setVisibility(View.GONE);
                type2.setVisibility(View.GONE);
                type3.setVisibility(View.VISIBLE);
                tvTitle.setText("下架原因");
                break;

        }

        // setLayout comes after setContentView so the window wraps its content, and the gravity
        // centres it, instead of the default window size.
        setDimen();
        initListener();


    }

    private void initView(){
        btnCancel = (ImageButton) findViewById(R.id.activity_dialog_cancel_btn);
        tvTitle = (TextView) findViewById(R.id.activity_dialog_title);

        tvL3Btn1 = (TextView) findViewById(R.id.activity_dialog_ll3_btn1);
        tvL3Btn2 = (TextView) findViewById(R.id.activity_dialog_ll3_btn2);

        type1 = (LinearLayout) findViewById(R.id.activity_dialog_type1);
        type2 = (EditText) findViewById(R.id.activity_dialog_type2);
        type3 = (LinearLayout) findViewById(R.id.activity_dialog_type3);

        etL1Content = (EditText) findViewById(R.id.activity_dialog_ll1_content);
        etL2Content = (EditText) findViewById(R.id.activity_dialog_ll2_content);

        radioOption1 = (RadioButton) findViewById(R.id.activity_dialog_type2_btn1);
        radioOption2 = (RadioButton) findViewById(R.id.activity_dialog_type2_btn2);

        btnSubmit = (Button) findViewById(R.id.activity_dialog_submit);
    }

    private void setDimen(){
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initListener(){
        btnCancel.setOnClickListener(this);
        tvL3Btn1.setOnClickListener(this);
        tvL3Btn2.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        radioOption1.setOnClickListener(this);
        radioOption2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // These three buttons finish without calling setResult, so the caller receives
            // RESULT_CANCELED with no data.
            case R.id.activity_dialog_cancel_btn:
                finish();
                break;
            case R.id.activity_dialog_ll3_btn1:
                finish();
                break;
            case R.id.activity_dialog_ll3_btn2:
                finish();
                break;
            // Each option checks itself and unchecks the other by hand, so at most one option is
            // checked at a time.
            case R.id.activity_dialog_type2_btn1:
                radioOption1.setChecked(true);
                radioOption2.setChecked(false);
                break;
            case R.id.activity_dialog_type2_btn2:
                radioOption2.setChecked(true);
                radioOption1.setChecked(false);
                break;
            case R.id.activity_dialog_submit:
            	handleSubmit();
                break;
        }
    }

    void handleSubmit(){
    	switch(mType){
          case 0:
          	// Type 0 needs both fields to be non-empty and equal. For example "abc" and "abd"
          	// shows the mismatch toast, and on either failure the method returns before finish, so
          	// the dialog stays open.
          	if(TextUtils.isEmpty(etL1Content.getText().toString()) ||
          			TextUtils.isEmpty(etL2Content.getText().toString())){
          		Toast.makeText(DialogActivity.this, "请补全信息", Toast.LENGTH_SHORT).show();
          		return;
          	}
          	if(!etL1Content.getText().toString().equals(etL2Content.getText().toString())){
          		Toast.makeText(DialogActivity.this, "请确保两次输入为同一密码", Toast.LENGTH_SHORT).show();
          		return;
          	}
          	Intent resultIntent = new Intent();
              resultIntent.putExtra("RESULT", true);
              resultIntent.putExtra("PASSWORD", etL1Content.getText().toString());
              // Types 0 and 1 both answer with result code 1 and a boolean RESULT of true (type 0
              // also the entered PASSWORD); only type 2 uses code 2, so the caller can tell the
              // payloads apart by code.
              DialogActivity.this.setResult(1,  resultIntent);
              break;
          case 1:
          	Intent recontIntent = new Intent();
              recontIntent.putExtra("RESULT", true);
              DialogActivity.this.setResult(1,  recontIntent);
              break;
          case 2:
          	// RESULT is 0 only when the first option is checked and 1 otherwise, which includes
          	// the case where neither option was ever tapped.
          	int result = radioOption1.isChecked()?0:1;
          	Intent it = new Intent();
              it.putExtra("RESULT", result);
              DialogActivity.this.setResult(2,  it);
              break;
          
      }
      // finish runs after the switch for every type, including an unknown type for which no result
      // was set.
      finish();
    }

}
