/*
 * Immutable snapshot. It keeps the LayoutParams object passed in, not a copy, so later changes to
 * that object show here.
 */
package com.quadarix.apprecommend;

import android.widget.AbsoluteLayout;

/**
 * What an AppRecListHandler keeps across page recovery: the focused tile, the scroll offset and
 * the row's layout position.
 */
class AppRecListState {
	final int focusIndex;
	final int scrollOffset;
	final AbsoluteLayout.LayoutParams layoutParams;

	AppRecListState(int focusIndex, int scrollOffset, AbsoluteLayout.LayoutParams layoutParams) {
		this.focusIndex = focusIndex;
		this.scrollOffset = scrollOffset;
		this.layoutParams = layoutParams;
	}
}
