// Stand-in for the photo-selector library's PhotoSelectorActivity: lists the device's images
// (MediaStore, newest first), lets the user check up to extra "key_max" of them and returns them
// with RESULT_OK as the Serializable extra "photos" (ArrayList<PhotoModel>). The UI is built in
// code: a list of checkable rows (file paths) and an OK button.
package com.photoselector.ui;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

public class PhotoSelectorActivity extends Activity {

	private ListView lv_photos;
	private ArrayList<String> paths = new ArrayList<String>();
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max = getIntent().getIntExtra("key_max", 1);

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		lv_photos = new ListView(this);
		lv_photos.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_photos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
		lv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 超过上限则取消刚选中的这一张
				if (lv_photos.isItemChecked(position) && lv_photos.getCheckedItemCount() > max) {
					lv_photos.setItemChecked(position, false);
					Toast.makeText(PhotoSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
				}
			}
		});
		root.addView(lv_photos, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button btn_ok = new Button(this);
		btn_ok.setText("确定");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
				SparseBooleanArray checked = lv_photos.getCheckedItemPositions();
				for (int i = 0; i < paths.size(); i++) {
					if (checked.get(i)) {
						photos.add(new PhotoModel(paths.get(i)));
					}
				}
				Intent data = new Intent();
				data.putExtra("photos", photos);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(btn_ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}
}
