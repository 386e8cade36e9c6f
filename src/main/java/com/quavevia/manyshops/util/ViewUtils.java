/*
 * Two view helpers: a confirm dialog whose positive button runs the given listener and whose
 * negative button only dismisses, and a detach-from-parent helper.
 */
package com.quavevia.manyshops.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图相关工具
 */
public class ViewUtils {

	/**
	 * 确认对话框：点“确定”回调 okListener，点“取消”关闭
	 * @param icon 图标资源，0 表示不显示
	 */
	public static void showDialog(Context context, String title, String msg, int icon,
			DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		if (icon != 0) {
			builder.setIcon(icon);
		}
		builder.setPositiveButton("确定", okListener);
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 从父控件中移除自己
	 */
	public static void removeSelfFromParent(View view) {
		// A null parent, or a parent that is not a ViewGroup, is left alone, because instanceof is
		// false for null.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
