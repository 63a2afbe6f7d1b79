/*
 * Immutable snapshot: all six values are set once in the constructor and only read afterwards.
 */
package com.quadarix.subject;

import android.widget.AbsoluteLayout;

/**
 * What a RankSubjectPanel keeps across page recovery: the focus area and index, the scroll
 * offset and the positions of its shadow, content and focus frame.
 */
class RankSubjectState {
	final int focusArea;
	final int focusIndex;
	final int scrollOffset;
	/**
	 * The three layout params are kept as the very objects passed in, so later edits to those
	 * objects also show up here.
	 */
	final AbsoluteLayout.LayoutParams shadowParams;
	final AbsoluteLayout.LayoutParams contentParams;
	final AbsoluteLayout.LayoutParams focusParams;

	RankSubjectState(int focusArea, int focusIndex, int scrollOffset, AbsoluteLayout.LayoutParams shadowParams,
			AbsoluteLayout.LayoutParams contentParams, AbsoluteLayout.LayoutParams focusParams) {
		this.focusArea = focusArea;
		this.focusIndex = focusIndex;
		this.scrollOffset = scrollOffset;
		this.shadowParams = shadowParams;
		this.contentParams = contentParams;
		this.focusParams = focusParams;
	}
}
