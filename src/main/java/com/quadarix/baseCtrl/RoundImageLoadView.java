/*
 * ImageLoadView that clips its drawing to a rounded rectangle of its current size; radius 0, the
 * start value, leaves square corners.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageLoadView whose picture has rounded corners.
 */
public class RoundImageLoadView extends ImageLoadView {
	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundImageLoadView(Context context) {
		super(context);
	}

	public RoundImageLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRound(int radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw so a resized view keeps its corners at its edges; save and restore
		// keep the clip from reaching later drawing.
		clip.reset();
		rect.set(0, 0, getWidth(), getHeight());
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
