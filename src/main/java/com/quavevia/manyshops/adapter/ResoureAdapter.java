/*
 * Binds each Resource in the inherited data list to a row of the "my resources" list, filling
 * area, publish date, room layout, listing type, price, status and image, and wiring the row's
 * click handlers. A status below 1 marks a draft, and that one test decides the date text, the
 * status label, the button text and what the button does. Tapping a draft's button opens
 * AddHouseActivity so the listing can be completed. Tapping a published listing's button passes
 * the position, id and source type to the UpdateListener. Tapping the row opens
 * HouseDetailActivity, and the call button dials the contact number when one is set.
 */
package com.quavevia.manyshops.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.myresource.AddHouseActivity;
import com.quavevia.manyshops.activity.myresource.HouseDetailActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.Resource;
import com.quavevia.manyshops.util.AppUtil;

public class ResoureAdapter extends SimpleAdapter<Resource> {

	BaseActivity baseActivity ;
	
	public ResoureAdapter(Context context) {
		super(context);
		// The cast throws ClassCastException unless the context is a BaseActivity, so this adapter
		// can only be built from such an activity.
		baseActivity = (BaseActivity) context;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private static class ViewHolder {
		private LinearLayout item;
		private TextView btn;
		private TextView txStatus;
		private TextView txDate;
		private TextView txPrice;
		private TextView txMatchingNum;
		private TextView txArea;
		private TextView txHouseSize;
		private TextView txHouseType;
		private TextView txMerchantName;
		private ImageView ivIcon;
		private ImageView ivType;
		private ImageButton ivCall;
	}

	/**
	 * Receives the button tap for published rows; while it is null, that button does nothing for
	 * them.
	 */
	private CustomerAdapter.UpdateListener listener;
	public void setListener(CustomerAdapter.UpdateListener listener) {
		this.listener =listener;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// With no recycled row, a new one is inflated and its holder stored as the tag; recycled
		// rows get their holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_resource_house_item, null);
			holder.txArea = (TextView) convertView.findViewById(R.id.resoure_area);
			holder.txDate = (TextView) convertView.findViewById(R.id.resource_date);
			holder.txHouseSize = (TextView) convertView.findViewById(R.id.resoure_homesize);
			holder.txHouseType = (TextView) convertView.findViewById(R.id.resoure_hometype);
			holder.txMatchingNum = (TextView) convertView.findViewById(R.id.resource_matchingNum);
			holder.txMerchantName = (TextView) convertView.findViewById(R.id.resoure_merchantName);
			holder.txPrice = (TextView) convertView.findViewById(R.id.resoure_price);
			holder.txStatus = (TextView) convertView.findViewById(R.id.resource_status);
			holder.ivCall = (ImageButton) convertView.findViewById(R.id.resource_call);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.resoure_icon);
			holder.ivType = (ImageView) convertView.findViewById(R.id.resoure_type);
			holder.btn = (TextView) convertView.findViewById(R.id.resoure_btn);
			holder.item = (LinearLayout) convertView.findViewById(R.id.resource_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set on both branches, so values left by a recycled row's earlier
		// item do not carry over.
		final Resource resource = data.get(position);
		
		// A resource without an area clears the text a recycled row may still show.
		if (resource.getArea() != null && !resource.getArea().equals("")) {
			holder.txArea.setText(resource.getArea() + "m²");
		} else {
			holder.txArea.setText("");
		}
		
		/**
		 * 发布日期
		 */
		if (resource.getStatus() < 1) {
			holder.txDate.setText("发布日期：暂未发布");
		} else {
			// The publish date is turned into a string and formatted by AppUtil.long2Date with the
			// pattern shown.
			holder.txDate.setText("发布日期：" + AppUtil.long2Date(resource.getPublishDate() + "", "yyyy-MM-dd HH:mm"));
		}
		
		/**
		 * 户型
		 */
		String roomNum = "";
		String hallNum = "";
		String washNum = "";
		// 室
		if (!AppUtil.isEmpty(resource.getRoomNum() + "")) {
			roomNum = resource.getRoomNum() + "室";
		}
		// 厅
		if (!AppUtil.isEmpty(resource.getHallNum() + "")) {
			hallNum = resource.getHallNum() + "厅";
		}
		// 卫
		if (!AppUtil.isEmpty(resource.getWashNum() + "")) {
			washNum = resource.getWashNum() + "卫";
		}
		// 显示
		if (roomNum.equals("") && hallNum.equals("") && washNum.equals("")) {
			holder.txHouseSize.setVisibility(View.GONE);
		} else {
			holder.txHouseSize.setVisibility(View.VISIBLE);
			holder.txHouseSize.setText(roomNum + hallNum + washNum);
		}
		
		/**
		 * 姓名
		 */
		holder.txMerchantName.setText(resource.getMerchantName());
		/**
		 * 匹配客源数
		 */
		holder.txMatchingNum.setText("匹配客源数" + resource.getMatchingNum());
		/**
		 * 类型
		 */
		if (resource.getSourceType().equals("shop")) {
			holder.txHouseType.setText("商铺");
		}else if (resource.getSourceType().equals("house")) {
			holder.txHouseType.setText("写字楼");
		}else {
			holder.txHouseType.setText("住宅");
		}
		
		/**
		 * 销售，还是出租
		 */
		if (resource.getType() == 1) {
			if (resource.getTotalPrice() != null && resource.getTotalPrice() > 0) {
				holder.txPrice.setText(resource.getTotalPrice() + "万");
			}else {
				holder.txPrice.setText("面议");
			}
			holder.ivType.setImageResource(R.drawable.wdzyk_cs);
		}else {
			if (resource.getPrice() != null && resource.getPrice() > 0) {
				holder.txPrice.setText(resource.getPrice() + "元/月");
			}else {
				holder.txPrice.setText("面议");
			}
			holder.ivType.setImageResource(R.drawable.wdzyk_cz);
		}
		/**
		 * 图片
		 */
		ImageLoader.getInstance().displayImage(resource.getPicUrl(), holder.ivIcon);
		
		/**
		 * 电话
		 */
		if (!AppUtil.isEmpty(resource.getContractTelephone())) {
			// The icon only reflects whether a contact number exists; the click handler below
			// checks again.
			holder.ivCall.setImageResource(R.drawable.wdzyk_tel);
		}else {
			holder.ivCall.setImageResource(R.drawable.wdzyk_tel_up);
		}
		// Handlers are set on every bind so that a recycled row acts on its current resource and
		// position, not on an earlier one.
		holder.ivCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AppUtil.isEmpty(resource.getContractTelephone())) {
					AppUtil.tel(context, resource.getContractTelephone());
				}
			}
		});
		
		/**
		 * 立即完善
		 * 下架
		 */
		holder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (resource.getStatus() < 1) {
					// The id is passed as a string, and the context must be an Activity for this
					// cast.
					AddHouseActivity.startAction((Activity)context, resource.getSourceType(), ""+resource.getId());
				} else {
					if (listener != null) {
						listener.update(position, resource.getId(), resource.getSourceType());
					}
				}
				
			}
		});
		
		holder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HouseDetailActivity.startAction(context, resource);
			}
		});
		/**
		 * 发布状态：草稿、已发布
		 */
		if (resource.getStatus() < 1) {
			holder.txStatus.setText("草稿");
			holder.btn.setText("立即完善");
		} else {
			holder.txStatus.setText("已发布");
			holder.btn.setText("下架");
		}
		// The bound row is handed to the superclass getView, whose result is returned.
		return super.getView(position, convertView, parent);
	}

}
