/*
 * Bottom strip of a follow record that shows whether the process succeeded and which of five steps
 * it reached.
 */
package com.quavevia.manyshops.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;

public class RecordButtomView extends LinearLayout{

	private View view;
	private TextView txStatus, txStep;
	public RecordButtomView(Context context) {
		super(context);
		view = inflate(context, R.layout.view_follow_buttom, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		init();
	}
	private void init() {
		txStatus = (TextView) view.findViewById(R.id.buttom_stuts);
		txStep = (TextView) view.findViewById(R.id.buttom_step);
	}
	/**
	 * Only status 1 reads as success; any other value reads as failure. Steps 1 to 5 map to
	 * appointment, viewing, signing, commission split and review. Any other step leaves txStep's
	 * earlier text unchanged.
	 */
	public void setInfo(int status, int step) {
		if(status == 1){
			txStatus.setText("流程记录：成功");
		}else {
			txStatus.setText("流程记录：失败");
		}
		if(step == 1){
			txStep.setText("约带看");
		}else if( step == 2){
			txStep.setText("带看");
		}else if(step == 3){
			txStep.setText("签约");
		}else if(step == 4){
			txStep.setText("分佣");
		}else if(step ==5){
			txStep.setText("评价");
		}
	}
}
