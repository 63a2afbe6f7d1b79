/*
 * setProgress clamps and redraws; onDraw fills the bar from the left.
 */
package com.quadarix.apprecommend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar filled to the download progress of an app (0 to 100).
 */
public class DownloadProgressView extends View {
	private final Paint paint = new Paint();
	private double progress;

	public DownloadProgressView(Context context) {
		this(context, null);
	}

	public DownloadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xff43a047);
	}

	public void setProgress(double progress) {
		// Clamped to the range 0 to 100: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The fill width is the view width times progress over 100; a 200 px bar at 42.5 fills 85
		// px.
		canvas.drawRect(0, 0, (float) (getWidth() * progress / 100), getHeight(), paint);
	}
}
