/*
 * A single shared anti-aliased Paint whose text size is set once, when the class is initialised,
 * from the poster title size.
 */
package com.quadarix.subject;

import android.graphics.Paint;

import com.quadarix.helper.PosterLayoutConfig;

/**
 * Paint of the short subject poster title, used to measure where the title must be cut.
 */
class TextStyle {
	static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

	static {
		PAINT.setTextSize(PosterLayoutConfig.titleTextSize);
	}
}
