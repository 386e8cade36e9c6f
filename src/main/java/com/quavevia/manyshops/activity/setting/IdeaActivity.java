/*
 * Sends feedback text typed by the user. The screen opens the keyboard at once and tints the
 * confirm button light orange while the input is empty and orange once it has text. On confirm it
 * posts the text and closes only after a successful reply.
 */
package com.quavevia.manyshops.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;

/** 
 * 意见反馈
 */
public class IdeaActivity extends BaseActivity {

	private TextView tv_confirm;
	private EditText et_input;

	/** 
	 * 启动方式
	 **/
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, IdeaActivity.class);
		ctx.startActivity(intent);
		((BaseActivity) ctx).startSlideRightInAnim();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_input;
	}

	@Override
	protected void initView() {
		setTitle("意见反馈", R.drawable.title_back_btn, null);
		et_input = (EditText) findViewById(R.id.et_input);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		// Sets the starting tint, because the text watcher fires only on later edits.
		if (et_input.getText().toString() == null || "".equals(et_input.getText().toString())) {
			tv_confirm.setBackgroundColor(getColors(R.color.little_orange));
		} else {
			tv_confirm.setBackgroundColor(getColors(R.color.orange));
		}
		// Opens the soft keyboard for the input field straight away.
		imm.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		tv_confirm.setOnClickListener(this);

		et_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only an exactly empty string counts as empty, so input made only of spaces
				// already gives the orange tint.
				if (editable == null || "".equals(editable.toString())) {
					tv_confirm.setBackgroundColor(getColors(R.color.little_orange));
				} else {
					tv_confirm.setBackgroundColor(getColors(R.color.orange));
				}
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
		case R.id.tv_confirm:
			// This uses the same emptiness rule as the tint, so whitespace-only text is sent.
			if (et_input.getText().toString().equals("")) {
				Toast.makeText(ctx, "请先填写内容", Toast.LENGTH_SHORT).show();
				return;
			}
			showDialog();
			VolleyManager.getInstance(ctx).addToRequestQueue(
					new RequestC(ctx, RequestC.Method.POST, "https://api.shop-service.example/app/agent/feedback/add", BaseData.class,
							new OnResultListener<BaseData>() {
								@Override
								public void onResult(BaseData response) {
									Toast.makeText(ctx, "提交成功！", Toast.LENGTH_SHORT).show();
									dismissDialog();
									finishWithAnim();
								}

								@Override
								public void onResultError(String msg, int flag) {
									// On error only the dialog closes and the typed text stays for
									// another try.
									dismissDialog();
								}
							}, errorListener(), ApiData.Idea.setParams(et_input.getText()
									.toString())));
			break;
		default:
			break;
		}
	}
}
