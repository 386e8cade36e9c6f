/*
 * Shows one of two order-grab dialogs. The success dialog has two caller-supplied actions, a call
 * icon and a close icon; the failure dialog has only a close icon wired to the caller. Both share
 * the static dialog field, so showing either dismisses the other, and cancleDialogforResult or
 * setOnDismissListener act on whichever is open.
 */
package com.quavevia.manyshops.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.util.AppUtil;

/**
 * 抢单弹出框展示
 */
public class RobOrderDialog {

	/**
	 * 实例化Dialog
	 */
	private static AlertDialog dialog = null;

	public static void showSuccessDialogforResult(final Context context,final String tel, android.view.View.OnClickListener leftButton,android.view.View.OnClickListener rightClick) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setContentView(R.layout.dialog_rob_success);
		
		
		TextView left = (TextView) dialog.getWindow().findViewById(
				R.id.rob_success_left);
		TextView right= (TextView) dialog.getWindow().findViewById(
				R.id.rob_success_right);
		ImageView delete = (ImageView) dialog.getWindow().findViewById(
				R.id.rob_success_delete);
		ImageView call = (ImageView) dialog.getWindow().findViewById(
				R.id.rob_success_call);
		// The caller's listeners are attached as given and this code adds no dismissal, so they
		// must close the dialog themselves if that is wanted.
		left.setOnClickListener(leftButton);
		right.setOnClickListener(rightClick);
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands tel and the context of the show call to AppUtil.tel.
				AppUtil.tel(context, tel);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancleDialogforResult();
			}
		});
		
	}

    public static void showFailDialogforResult(final Context context,android.view.View.OnClickListener clickListener) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.dialog_rob_fail);

        ImageView delete = (ImageView) dialog.getWindow().findViewById(
                R.id.rob_fail_delete);
        // The caller's listener is the only close behavior here; closing is left to it, for
        // example by calling cancleDialogforResult.
        delete.setOnClickListener(clickListener);
    }

	/** Runs the listener when the dialog shown now is closed in any way. */
	public static void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Each show creates a new dialog, so this must be called after the show it targets; with
		// no dialog open it does nothing.
		if (dialog != null) {
			dialog.setOnDismissListener(listener);
		}
	}

	/**
	 * Clears the shared field, so later setOnDismissListener calls do nothing until the next show.
	 */
	public static void cancleDialogforResult() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
