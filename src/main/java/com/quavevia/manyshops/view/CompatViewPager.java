/*
 * A ViewPager subclass with no behavior of its own; it passes both constructor forms through to
 * ViewPager.
 */
package com.quavevia.manyshops.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ConnSquareActivity 的 ViewPager（布局中用的类名）
 */
public class CompatViewPager extends ViewPager {

	public CompatViewPager(Context context) {
		super(context);
	}

	public CompatViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
