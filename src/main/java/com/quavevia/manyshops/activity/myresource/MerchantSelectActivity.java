/*
 * Lets the user find a merchant (building) by typing a name and returns the chosen one to the
 * screen that launched it. startAction passes an area code and starts this screen for a result.
 * Each text edit sends a search with the trimmed text and that area code. success parses the reply
 * into mearChat and lists the names. A tap on a row returns the matching merchant's id and name,
 * which relies on mearChat and the list rows sharing the same order.
 */
package com.quavevia.manyshops.activity.myresource;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.sqare.Mearchat;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ViewInject;
import com.quavevia.manyshops.util.ViewInjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MerchantSelectActivity extends BaseActivity implements HttpUtils.HttpCallBackListener,
		AdapterView.OnItemClickListener {
	public static final String REQUEST_AREACODE = "areaCode";
	/**
	 * Serves both as the request code in startAction and as the result code in onItemClick, so the
	 * caller must check resultCode against this value as well.
	 */
	public static final int REQUEST_CODE = 0x385;
	private String areaCode;
	/**
	 * Tags the search request so success handles only replies carrying this code.
	 */
	private final int HTTP_REQUEST = 1001;
	@ViewInject(id = R.id.merchant_content)
	EditText etContent;
	@ViewInject(id = R.id.merchant_list)
	ListView listView;

	private HttpRequset httpRequest;
	/**
	 * Replaced on each successful reply. onItemClick indexes it by list position.
	 */
	List<Mearchat> mearChat = new ArrayList<>();

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_merchant_select;
	}

	public static void startAction(Activity context, String areaCode) {
		Intent intent = new Intent(context, MerchantSelectActivity.class);
		intent.putExtra(REQUEST_AREACODE, areaCode);
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void initView() {
		// Injection has to run before etContent and listView are used just below.
		ViewInjectUtil.inject(this);
		setTitleText("选择楼盘", R.drawable.title_back_btn, "");
		httpRequest = new HttpRequset(this);
		areaCode = getIntent().getStringExtra(REQUEST_AREACODE);
		ContentChange();
		listView.setOnItemClickListener(this);

	}

	/**
	 * 搜索变化
	 */
	private void ContentChange() {
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Sends one request per edit, including when the box is cleared to empty text.
			@Override
			public void afterTextChanged(Editable s) {
				httpRequest.httpAddMerchant(HTTP_REQUEST, etContent.getText().toString().trim(), areaCode,
						MerchantSelectActivity.this);
			}
		});
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void refreshData(int flag) {
	}

	@Override
	public void success(int httpResultCode, String result) {
		// The reply is expected to be a JSON array of merchants. A JSONArray parse failure is
		// swallowed and leaves the previous list and adapter in place.
		try {
			if (httpResultCode == HTTP_REQUEST && result != null) {
				JSONArray jsonArray = new JSONArray(result);
				mearChat = GsonTools.getList(jsonArray, Mearchat.class);
				List<String> strings = new ArrayList<String>();
				for (int i = 0; i < mearChat.size(); i++) {
					strings.add(mearChat.get(i).getMerchantName());
					Log.d("", "======" + mearChat.get(i).getMerchantName());
				}
				// A fresh adapter holds only the names, in mearChat order.
				listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_merchact_select, strings));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void fail(int httpResultCode, String errMessage) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("", "");
		Intent intent = new Intent();
		// The id is sent as a string through concatenation, under the keys "merchantId" and
		// "merchantName" that the caller reads.
		intent.putExtra("merchantId", "" + mearChat.get(position).getId());
		intent.putExtra("merchantName", mearChat.get(position).getMerchantName());
		setResult(REQUEST_CODE, intent);
		finish();
	}
}
