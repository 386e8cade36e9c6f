/*
 * Crops a bitmap to its centered square and masks it to a circle.
 */
package com.quavevia.manyshops.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片处理
 */
public class BitmapUtil {

	/**
	 * 裁成圆形（取中间的正方形，圆角半径为边长一半），用于头像
	 */
	public static Bitmap makeRoundCorner(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		// Centers the crop: a 400x300 image gives size 300, left 50 and top 0.
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		// ARGB_8888 keeps an alpha channel, so the area outside the circle can stay transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The circle is drawn first. SRC_IN then keeps source pixels only where the circle is,
		// which leaves the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
