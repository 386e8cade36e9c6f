/*
 * An ImageView that draws its content clipped to a circle centred in the view, with the shorter
 * side as its diameter.
 */
package com.quavevia.manyshops.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形 ImageView（头像）：以短边为直径裁成圆再画
 */
public class RoundImageView extends ImageView {

	private Path mPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The path is reused but rebuilt on every draw, so size changes are picked up; for
		// example, 200x120 gives radius 60 at (100,60). save and restore keep the clip from
		// affecting later drawing.
		mPath.reset();
		mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
