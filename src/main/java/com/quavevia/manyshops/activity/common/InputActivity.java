/*
 * Collects free text and returns it to the caller with RESULT_OK. The title and any starting text
 * come from the "title" and "content" extras. When a "position" extra is given, the text and that
 * position are returned with no length check. Otherwise at least 10 characters are required after
 * trimming. The confirm button shows orange while the field has text and light orange while it is
 * empty, both at start and after every edit.
 */
package com.quavevia.manyshops.activity.common;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;

public class InputActivity extends BaseActivity {

	private EditText et_input;// 输入
	private TextView tv_confirm;// 确定
	/**
	 * Stays -1 when the caller passes no position extra. This selects the mode that enforces the
	 * minimum length.
	 */
	private int position = -1;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_input;
	}

	@Override
	protected void initView() {
		String title = getIntent().getStringExtra("title");
		setTitle(title, R.drawable.back_btn, null);
		et_input = (EditText) findViewById(R.id.et_input);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);

		String content = getIntent().getStringExtra("content");
		if (content != null && !"".equals(content)) {
			et_input.setText(content);
		}
		position = getIntent().getIntExtra("position", -1);

		// Sets the same initial colour that afterTextChanged would choose, so prefilled content
		// starts orange.
		if (et_input.getText().toString() != null
				&& !"".equals(et_input.getText().toString())) {
			tv_confirm.setBackgroundColor(getColors(R.color.orange));
		} else {
			tv_confirm.setBackgroundColor(getColors(R.color.little_orange));
		}
	}

	@Override
	protected void initListener() {
		tv_confirm.setOnClickListener(this);
		et_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recolours after each edit. Whitespace alone still counts as text here, even
				// though the length check trims it.
				if (s != null && !"".equals(s.toString())) {
					tv_confirm.setBackgroundColor(getColors(R.color.orange));
				} else {
					tv_confirm.setBackgroundColor(getColors(R.color.little_orange));
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_confirm:
			Intent intent = new Intent();
			// In position mode the text is returned as typed, even if it is empty.
			if (position != -1) {
				intent.putExtra("position", position);
				intent.putExtra("content", et_input.getText().toString());
			} else {
				// The trim applies only to the check, for example "  abc  " has length 3 and is
				// rejected. Accepted text is returned untrimmed.
				if(et_input.getText().toString().trim().length() < 10){
					showToastSafe("请输入最少10个字!", Toast.LENGTH_SHORT);
					break;
				}
				intent.putExtra("content", et_input.getText().toString());
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
