// Stand-in for the material-widget library's PaperButton: a flat coloured button. Inflated from
// the layouts (android:text etc. as for any Button); setText(String) is Button's own, setColor
// changes the button colour.
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PaperButton extends Button {

	public PaperButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按钮颜色 */
	public void setColor(int color) {
		setBackgroundColor(color);
	}
}
