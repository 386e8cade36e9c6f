// Stand-in for the material-widget library's FloatingEditText: used by the app as a plain EditText.
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FloatingEditText extends EditText {

	public FloatingEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
