/*
 * Shows a full-screen, swipeable viewer of photos passed in the intent, with an exit button and a
 * delete button. At start every photo is decoded into the bmp list, which lines up by index with
 * the photos and resultPhotos lists and sets the pager's page count. A confirmed deletion removes
 * the same index from all three lists and forces the pages to be rebuilt. On exit, by the button
 * or the back key, the remaining lists are returned with RESULT_OK only if something was deleted.
 * Otherwise the activity just finishes with no result.
 */
package com.quavevia.manyshops.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.photoselector.model.PhotoModel;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.model.PhotoUpload;
import com.quavevia.manyshops.util.ImageLoadUtil;
import com.quavevia.manyshops.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoActivity extends Activity {
	/**
	 * Intent key for the page to open first. It defaults to 0 when absent.
	 */
	public static final String BUNDLE_CLICK_POSITION = "click_pos";
	private RelativeLayout photo_relativeLayout;
	private ViewPager pager;
	/**
	 * Set after any confirmed deletion. It decides between back(), which returns the lists, and a
	 * plain finish.
	 */
	private boolean delete = false;
	private boolean isLoc = false;
	private ArrayList<PhotoModel> photos;
	private ArrayList<PhotoUpload> resultPhotos;
	/**
	 * Kept parallel to photos and resultPhotos, so index i in each refers to the same photo.
	 */
	private List<Bitmap> bmp = new ArrayList<Bitmap>();
	private SamplePagerAdapter adapter;
	private TextView text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		// The extras must hold "photos", "resultPhotos" and "isLoc". isLoc is unboxed, so a
		// missing value throws.
		photos = (ArrayList<PhotoModel>) getIntent().getExtras().getSerializable("photos");
		resultPhotos = (ArrayList<PhotoUpload>) getIntent().getExtras().getSerializable("resultPhotos");
		isLoc = (Boolean) getIntent().getExtras().getSerializable("isLoc");
		// Runs after isLoc is read, because the load path depends on it, and before the adapter
		// and label are set up, which both use bmp.size().
		setImagePhoto(photos);
		text = (TextView) findViewById(R.id.text);
		photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		// A dark background with 0x70 alpha, so it is partly see-through.
		photo_relativeLayout.setBackgroundColor(0x70191919);

		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(delete){
					back();
				}else{
					finish();
				}
			}
		});
		
		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);

		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);
		adapter = new SamplePagerAdapter();
		pager.setAdapter(adapter);

		// With position 2 and five bitmaps, the label reads "3/5".
		int position = getIntent().getIntExtra(BUNDLE_CLICK_POSITION, 0);
		text.setText(getBitmapPercent(position));
		pager.setCurrentItem(position);
		
		photo_bt_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtils.showDialog(PhotoActivity.this, "删除图片", "确认删除？", 0, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deleting the last photo empties every list and returns at once, so no
						// empty pager is shown.
						if(bmp.size() == 1){
							photos = new ArrayList<PhotoModel>();
							resultPhotos = new ArrayList<PhotoUpload>();
							clearBitmap();
							back();
						}else{
							// Removes the current index from all three lists. With five photos and
							// count 2, four remain and the label reads "3/4", now showing the next
							// photo.
							int count = pager.getCurrentItem();
							photos.remove(count);
							resultPhotos.remove(count);
							removeBitmap(count);
							text.setText((count+1)+"/"+bmp.size());
							// Calls the overridden method, which records the child count so that
							// getItemPosition discards every existing page.
							adapter.notifyDataSetChanged();
						}
						delete = true;
					}
				});
			}
		});
	}
	
	/**
	 * Returns the possibly shortened lists under the same keys that were read in onCreate.
	 */
	public void back(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();  
		bundle.putSerializable("photos", photos);
		bundle.putSerializable("resultPhotos", resultPhotos);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key follows the same rule as the exit button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if(delete){
				back();
			}else{
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * The page count recorded at the last notifyDataSetChanged. A value above zero makes every
		 * existing page be rebuilt.
		 */
		private int mChildCount = 0;
		/**
		 * The page the pager last marked as primary. It is used to reset zoom after a page change.
		 */
		public View currentView;

		public SamplePagerAdapter() {
		}

		@Override
		public int getCount() {
			return bmp.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageBitmap(bmp.get(position));
			photoView.setBackgroundColor(0xFF191919);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据变化后强制重建页面
			if (mChildCount > 0) {
				// Returning POSITION_NONE makes the pager destroy and recreate the page, so the
				// pages show the shifted bitmaps after a deletion.
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			currentView = (View) object;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			text.setText(getBitmapPercent(position));
			// Resets the zoom of the page last marked primary back to 1.
			if(adapter.currentView != null){
				((PhotoView) adapter.currentView).setScale(1);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	public String getBitmapPercent(int position){
		// A 1-based label, for example position 0 of three bitmaps gives "1/3".
		return (position + 1) + "/" + bmp.size();
	}
	
	/**
	 * 设置Bitmap
	 * @param photos
	 */
	public void setImagePhoto(List<PhotoModel> photos) {
		// Each photo is loaded through ImageLoadUtil.loadBitmap at a square photo_size target and
		// appended in order, so bmp indexes match photos.
		Bitmap bitmap = null;
		for (PhotoModel photo : photos) {
			if(isLoc){
				bitmap = ImageLoadUtil.getInstance().loadBitmap("file://"+photo.getOriginalPath(), new ImageSize(getResources().getDimensionPixelSize(R.dimen.photo_size), getResources().getDimensionPixelSize(R.dimen.photo_size)));
			}else{
				bitmap = ImageLoadUtil.getInstance().loadBitmap(photo.getOriginalPath(), new ImageSize(getResources().getDimensionPixelSize(R.dimen.photo_size), getResources().getDimensionPixelSize(R.dimen.photo_size)));
			}
			bmp.add(bitmap);
		}
	}
	
	public void removeBitmap(int position){
		// Indexes past the end, and calls on an empty list, are ignored.
		if(!bmp.isEmpty() && position < bmp.size()){
			bmp.remove(position);
		}
	}
	
	public void clearBitmap(){
		bmp.clear();
	}
}
