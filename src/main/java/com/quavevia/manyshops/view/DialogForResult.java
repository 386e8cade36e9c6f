/*
 * Shows one reusable confirmation dialog built from the dialog_custom layout, with a title, a
 * message and one or two buttons. Every public show method passes into the nine-argument
 * showDialogforResult, filling in defaults for the finish-on-back flag, right-button visibility
 * and listeners. All of them share the static dialog field, so opening a new dialog first
 * dismisses the one already open, and cancleDialogforResult closes whichever is current.
 */
package com.quavevia.manyshops.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevia.manyshops.R;

/**
 * 
 * 提示对话内弹出框展示
 */
public class DialogForResult {

	/**
	 * 实例化Dialog
	 */
	private static AlertDialog dialog = null;

	/**
	 * isFinish makes the back key also finish the host, so context must then be an Activity.
	 * showRightBtn false reduces the dialog to the left button only. A button whose listener is
	 * null gets no click handler from this method.
	 */
	public static void showDialogforResult(final Context context, final boolean isFinish, boolean showRightBtn,String message, String title, String leftName,
			String rightName, android.view.View.OnClickListener leftListener,
			android.view.View.OnClickListener rightListener) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (dialog == null) {
			// The dialog is shown before its window content is replaced, so the custom layout set
			// below is what the window displays.
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
		}
		// Touches outside are ignored, so the dialog closes only through buttons, the back key or
		// code.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setContentView(R.layout.dialog_custom);
		
		
		TextView messageTitle = (TextView) dialog.getWindow().findViewById(
				R.id.message_title);
		TextView messageContent = (TextView) dialog.getWindow().findViewById(
				R.id.message_content);
		ImageView ivXian=(ImageView)dialog.getWindow().findViewById(R.id.dialog_center_xian);
		messageTitle.setText(title);
		messageContent.setText(message);
		Button btnLeft = (Button) dialog.getWindow().findViewById(
				R.id.dialog_btnleft);
		Button btnRight = (Button) dialog.getWindow().findViewById(
				R.id.dialog_btnright);
		btnRight.setText(rightName);
		btnLeft.setText(leftName);

		if (leftListener != null) {
			btnLeft.setOnClickListener(leftListener);
		}
		if (rightListener != null) {
			btnRight.setOnClickListener(rightListener);
		}
		// Single-button mode hides the right button and the divider image and gives the left
		// button the one-button background. The else branch applies the left-half background for
		// the two-button case.
		if (showRightBtn==false) {
			btnRight.setVisibility(View.GONE);
			btnLeft.setBackgroundResource(R.drawable.dialog_base_btn_one);
			ivXian.setVisibility(View.GONE);
		} else {
			btnRight.setVisibility(View.VISIBLE);
			btnLeft.setBackgroundResource(R.drawable.dialog_base_btn_left);
			ivXian.setVisibility(View.VISIBLE);
		}
		// Back dismisses the dialog and returns true to consume the key. With isFinish true the
		// context is cast to Activity and finished, so showdialogforReturnCancle closes both
		// dialog and screen. Other keys return false and keep their default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					if(isFinish){
						Activity mainActivity=(Activity)context;
						mainActivity.finish();
					}
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Two-button form with both listeners supplied by the caller, never finishing on back.
	 */
	public static void showDialogforResult(final Context context,
			String message, String title, String leftName, String rightName,
			android.view.View.OnClickListener leftListener,
			android.view.View.OnClickListener rightListener) {
		showDialogforResult(context,false, true, message, title, leftName, rightName,
				leftListener, rightListener);
	}
	
	/**
	 * Two-button form whose left button just closes the dialog through cancleDialogforResult.
	 */
	public static void showDialogforResult(final Context context,
			String message, String title, String leftName, String rightName,
			android.view.View.OnClickListener rightListener) {
		showDialogforResult(context,false, true, message, title, leftName, rightName,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cancleDialogforResult();
					}
				},rightListener);
	}
	
	
	
	/**
	 * One-button form: only leftName and leftListener are used, and the right button is hidden.
	 */
	public static void showDialogforResult(final Context context,
			String message, String title, String leftName,
			android.view.View.OnClickListener leftListener) {
		showDialogforResult(context,false, false, message, title, leftName,
				null, leftListener, null);
	}

	public static void showDialogforResult(final Context context,
			String message, String title) {
		// Message-only form: a single button labelled 确定 that dismisses the dialog.
		showDialogforResult(context, message, title, "确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Same as the two-button form, but pressing back also finishes the Activity passed as context.
	 */
	public static void showdialogforReturnCancle(final Context context,
			String message, String title, String leftName, String rightName,
			android.view.View.OnClickListener leftListener,
			android.view.View.OnClickListener rightListener) {
		showDialogforResult(context, true, true, message, title, leftName, rightName,
				leftListener, rightListener);
	}
	

	/**
	 * One-button form that also finishes the Activity on back.
	 */
	public static void showdialogforReturnCancle(final Context context,
			String message, String title, String leftName,
			android.view.View.OnClickListener leftListener) {
		showDialogforResult(context, true, false, message, title, leftName,
				null, leftListener, null);
	}

	/**
	 * Dismisses the current dialog and clears the shared field; does nothing when none is open.
	 */
	public static void cancleDialogforResult() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
