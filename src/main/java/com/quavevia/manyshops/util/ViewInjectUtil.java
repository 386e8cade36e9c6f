/*
 * Fills fields tagged with ViewInject by reflection, looking up each id under a root view; the
 * Activity form uses the window's decor view as that root.
 */
package com.quavevia.manyshops.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 给 @ViewInject 标注的字段赋值：按 id 找到控件后反射写入
 */
public class ViewInjectUtil {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * @param target 含 @ViewInject 字段的对象（Activity、Fragment 等）
	 * @param view 在其中查找控件的根视图
	 */
	public static void inject(Object target, View view) {
		// Only fields declared on the target's own class are scanned, not inherited ones, and an
		// id not found under the root stores null.
		for (Field field : target.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(target, view.findViewById(viewInject.id()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
