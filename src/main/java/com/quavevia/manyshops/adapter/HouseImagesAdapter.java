/*
 * Feeds a grid of upload tiles, one for each image in data plus a trailing add tile, with at most
 * 8 tiles. Tiles for existing images load their picture through ImageLoader and show a delete
 * button. The add tile shows a placeholder bitmap that is decoded once in the constructor. Taps on
 * the add tile and on delete buttons go to the UploadImageLisenter, and a delete also removes the
 * item from data.
 */
package com.quavevia.manyshops.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.model.ImaesJSON;
import com.quavevia.manyshops.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class HouseImagesAdapter extends SimpleAdapter<ImaesJSON> {
	
	private Bitmap mBitmap;
	private int width;
	public HouseImagesAdapter(Context context) {
		super(context);
		// The tile size below is derived from this width, which is read once and not updated
		// later.
		width = AppUtil.getWidth(context);
		// The placeholder is decoded once and reused for every add tile. A failure when closing
		// the stream is ignored, because the bitmap has already been decoded.
		InputStream is =  context.getResources().openRawResource(R.drawable.upload_file);     
        mBitmap  = BitmapFactory.decodeStream(is);    
		try {
			is.close();
		} catch (IOException e) {
		}
	}
    @Override
    public int getCount() {
    	// With fewer than 8 images the count is size plus one, where the extra position is the add
    	// tile. For example 3 images give 4 tiles: positions 0 to 2 are images and 3 is the add
    	// tile. With 8 or more images it is fixed at 8, so no add tile appears and only the first
    	// 8 images show.
    	return data.size()<8?data.size()+1:8;
    }
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_image, null);
			vh.delete = (ImageView) convertView.findViewById(R.id.upload_delete);
			vh.add = (ImageView) convertView.findViewById(R.id.upload_image);
			vh.llItem = (FrameLayout) convertView.findViewById(R.id.upload_image_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The cast holds only if the tile frame's parent in item_add_image is a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.llItem.getLayoutParams();
		// 获取当前控件的布局对象并设置宽高
		layoutParams.width = width/4;
		// The height is 4/3 of the width, using integer division. For example a width of 1080
		// gives 270 wide and 1080/4*4/3 = 360 high.
		layoutParams.height = width/4*4/3;
		vh.llItem.setLayoutParams(layoutParams);
		// Positions below data.size() are images, and the one position past them is the add tile.
		if (position < data.size()) {
			vh.delete.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(data.get(position).getPicUrl() , vh.add);
		}else {
			vh.delete.setVisibility(View.GONE);
			vh.add.setImageBitmap(mBitmap);
		}
		vh.add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping an existing image only logs. Only the add tile notifies the listener,
				// and only when one is set.
				if (position < data.size()) {
					Log.d("","==============look=");
				}else {
					if (lisenter!=null) {
						lisenter.addImage();
						Log.d("","==============add=");
					}
				}
			}
		});
		vh.delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a listener nothing happens, and the item stays in data. With one, the
				// listener is told the position before the item is removed.
				if (lisenter!=null) {
					lisenter.deleteImage(position);
					removeView(position);
					Log.d("","==============delete=");
				}
			}
		});
		return convertView;
	}
	

	class ViewHolder {
		ImageView delete;
		ImageView add;
		FrameLayout llItem;
	}

	private UploadImageLisenter lisenter ;
	public void setLisenter(UploadImageLisenter lisenter) {
		this.lisenter = lisenter;
	}
	/**
	 * The adapter calls addImage and deleteImage. It never calls LookImage.
	 */
	public interface UploadImageLisenter{
		void LookImage(int position);
		void addImage();
		void deleteImage(int position);
	}
	
}
