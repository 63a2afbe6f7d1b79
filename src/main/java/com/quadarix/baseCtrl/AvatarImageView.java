/*
 * Loads images like ImageLoadView and clips its drawing to a centred circle.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Round user avatar loaded from a URL, with a placeholder until it arrives.
 */
public class AvatarImageView extends ImageLoadView {
	private final Path clip = new Path();

	public AvatarImageView(Context context) {
		super(context);
	}

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAvatar(String url, int placeholderId) {
		loadPlaceholder(url, placeholderId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// Rebuilt on every draw so size changes are followed; a 120 by 80 view gets a circle of
		// radius 40 at (60, 40).
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from reaching anything drawn after this view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
