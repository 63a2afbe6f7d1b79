/*
 * Draws a stroked rounded rectangle that fills the view; the setters change the stroke width,
 * colour or corner radii and invalidate so the next draw uses them.
 */
package com.quadarix.baseCtrl.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Focus frame drawn around the focused poster: a rounded rectangle outline.
 */
public class PosterFocusView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float radiusX = 5;
	private float radiusY = 5;

	public PosterFocusView(Context context) {
		this(context, null);
	}

	public PosterFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
	}

	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
		invalidate();
	}

	public void setStrokeColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setRoundRadius(float rx, float ry) {
		radiusX = rx;
		radiusY = ry;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A stroke is centred on its path, so the rectangle is inset by half the stroke to keep
		// the outline inside the view; width 3 runs it from 1.5 to size minus 1.5.
		float half = paint.getStrokeWidth() / 2;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawRoundRect(rect, radiusX, radiusY, paint);
	}
}
