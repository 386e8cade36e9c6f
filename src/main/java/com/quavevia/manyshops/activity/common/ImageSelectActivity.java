/*
 * Shows a stack of four buttons and passes the choice back to the activity that opened it.
 * startAction parks the caller in a static field, and onCreate moves it into mListener and clears
 * the static field. A click closes this screen and then calls the matching listener method.
 */
package com.quavevia.manyshops.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择图片来源的对话框（拍照 / 相册 / 删除 / 取消），选择结果回调给打开它的Activity。
 */
public class ImageSelectActivity extends Activity implements View.OnClickListener {

	public interface onImageSelectListener {
		void onCameraTypeSelect();

		void onGalleryTypeSelect();

		void onDelete();
	}

	/** startAction交过来的调用者，onCreate取走后清空 */
	private static onImageSelectListener sListener;

	private onImageSelectListener mListener;

	private Button btnCamera;
	private Button btnGallery;
	private Button btnDelete;

	/**
	 * @param activity 调用者，必须实现onImageSelectListener
	 */
	public static void startAction(Activity activity) {
		// The cast throws ClassCastException before anything starts if the caller does not
		// implement onImageSelectListener.
		sListener = (onImageSelectListener) activity;
		activity.startActivity(new Intent(activity, ImageSelectActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This only works right after startAction; otherwise mListener is null and the first three
		// buttons throw on click.
		mListener = sListener;
		sListener = null;

		setTitle("选择图片");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Minimum width is four fifths of the screen, e.g. 1080 px gives 864 px.
		layout.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 4 / 5);
		btnCamera = addButton(layout, "拍照");
		btnGallery = addButton(layout, "从相册选择");
		btnDelete = addButton(layout, "删除");
		// The cancel button is not kept in a field, so no branch in onClick matches it and it only
		// closes the screen.
		addButton(layout, "取消");
		setContentView(layout);
	}

	private Button addButton(LinearLayout layout, String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return button;
	}

	@Override
	public void onClick(View v) {
		// 先关闭对话框，再回调：调用者会startActivityForResult打开相机或相册
		finish();
		if (v == btnCamera) {
			mListener.onCameraTypeSelect();
		} else if (v == btnGallery) {
			mListener.onGalleryTypeSelect();
		} else if (v == btnDelete) {
			mListener.onDelete();
		}
	}
}
