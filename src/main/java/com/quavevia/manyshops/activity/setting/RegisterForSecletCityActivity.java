/*
 * Lets the user pick a city and returns the choice to the screen that opened it. initData binds
 * the adapter and loads cities through HttpRequset. The JSON array result is parsed into CityBean
 * objects, which replace cityList before the adapter is notified. Tapping a row returns CITYCODE
 * and CITYNAME with result code 2 and closes the screen.
 */
package com.quavevia.manyshops.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.bean.CityBean;
import com.quavevia.manyshops.util.GsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RegisterForSecletCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageButton back_btn;
	private ListView lv_city;// 用于显示区域
	private TextView tv_title;

	/**
	 * The whole list is replaced on load; the adapter reads this field on every call, so it needs
	 * no setData.
	 */
	private List<CityBean> cityList = new ArrayList<CityBean>();// 用于存放区域信息的集合

	public int state;

	private MyCityAdapter adapter;
	
	/**
	 * Opened for a result with request code 2, and it answers with result code 2. Callers must
	 * pass a BaseActivity for the animation cast and read the extras in onActivityResult.
	 */
	public static void startAction(Activity ctx) {
		Intent intent = new Intent(ctx, RegisterForSecletCityActivity.class);
		ctx.startActivityForResult(intent, 2);
		((BaseActivity)ctx).startSlideRightInAnim();
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_register_for_select_city;
	}

	@Override
	protected void initView() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setBackgroundResource(R.drawable.title_back_btn);

		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("选择城市");

		lv_city = (ListView) findViewById(R.id.lv_city);
	}

	@Override
	protected void initListener() {
		back_btn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter must exist before loadCitys, because the success callback calls
		// notifyDataSetChanged on it.
		adapter = new MyCityAdapter(this);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(this);
		
		loadCitys();
	}
	
	private void loadCitys() {  
		showDialog();
        HttpRequset h = new HttpRequset(this);
        h.httpGetCitys(0, new HttpUtils.HttpCallBackListener() {  
            @Override
            public void success(int httpResultCode, String result) {  
                try {
					// On a JSONException the previous list stays, empty at first. The finally
					// block dismisses the dialog either way, and the adapter is still notified.
					cityList = GsonTools.getList(new JSONArray(result), CityBean.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					dismissDialog();
				}
                
                adapter.notifyDataSetChanged();
            }  
              
            @Override
            public void fail(int httpResultCode, String errMessage) {  
                // On failure only the dialog is closed, and the list stays as it was.
                dismissDialog();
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
		case R.id.back_btn:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The empty check guards the lookup; rows map one to one to cityList, so position indexes
		// it directly.
		if (cityList != null && cityList.size() > 0) {
			CityBean city = cityList.get(position);
			Intent i = new Intent();
			i.putExtra("CITYCODE", city.cityCode);
			i.putExtra("CITYNAME", city.cityName);
			// The returned extras carry the chosen city's code and name.
			setResult(2, i);
			finish();
		}
	}
	
	private class MyCityAdapter extends BaseAdapter {
		private Context context;

		public MyCityAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count is read from the field on each call, so it follows the list replaced in
			// loadCitys.
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null, which is why onItemClick reads cityList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// The first use inflates the row and stores its Holder in the view tag; recycled rows
			// reuse that Holder and skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_popwindow_list, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			holder.tv.setText(cityList.get(position).cityName);

			return convertView;
		}

		private class Holder {
			public TextView tv;

			public Holder(View v) {
				tv = (TextView) v.findViewById(R.id.item_pop_txt);
			}
		}
	}
}
