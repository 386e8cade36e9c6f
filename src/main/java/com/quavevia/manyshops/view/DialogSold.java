/*
 * Shows a dialog from the dialo_sold layout with two radio choices, a close icon and a submit
 * text. The static select field holds the choice while the dialog is open. Submit closes the
 * dialog and passes that value to the caller's SoldDiaLogLesetener. Opening again dismisses any
 * dialog still held in the static dialog field.
 */
package com.quavevia.manyshops.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavevia.manyshops.R;

/**
 * 已售弹出框展示
 */
public class DialogSold {

	/**
	 * 实例化Dialog
	 */
	private static AlertDialog dialog = null;
	/**
	 * The choice of the open dialog; reset to the first option (checked in the layout) on each show.
	 */
	static int select=2;

	public static void showFailDialogforResult(final Context context,final SoldDiaLogLesetener listener ) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
		}
		// Reset here so a choice left from an earlier dialog does not carry over.
		select = 2;
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setContentView(R.layout.dialo_sold);

		ImageView delete = (ImageView) dialog.getWindow()
				.findViewById(R.id.sold_delete);
		  RadioGroup radioGroup = (RadioGroup)dialog.getWindow().findViewById(R.id.sold_radiogroup);
		  RadioButton oneRadio = (RadioButton)dialog.findViewById(R.id.activity_dialog_type2_btn1);  
	      RadioButton twoRadio = (RadioButton)dialog.findViewById(R.id.activity_dialog_type2_btn2); 
	      TextView txSubmit=(TextView) dialog.getWindow().findViewById(R.id.sold_submit);
	      
	      radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Maps the first button to 2 and the second to 1; any other id leaves select
					// unchanged.
					if(checkedId==oneRadio.getId()){
						select=2;
					}else if(checkedId==twoRadio.getId()){
						select=1;
					}
				}
			});
		  
	      delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancleDialogforResult();
				}
			});
	      // Closes first, then reports; with a null listener, submit only closes. Example:
	      // choosing the second option and submitting calls listener.select(1).
	      txSubmit.setOnClickListener(new View.OnClickListener() {
	    	  
				@Override
				public void onClick(View v) {
					cancleDialogforResult();
					if(listener!=null){
						listener.select(select);
					}
				}
			});
	}
	
	/**
	 * Clears the shared field so the next show starts fresh; does nothing when no dialog is open.
	 */
	public static void cancleDialogforResult() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public static interface SoldDiaLogLesetener {
		/**
		 * 2: first option, 1: second option
		 */
		public void select(int which);
	}
}
