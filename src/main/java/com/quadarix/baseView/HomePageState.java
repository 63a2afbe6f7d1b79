/*
 * Plain mutable holder; layoutParams and translationY keep the row's placement and its vertical
 * offset.
 */
package com.quadarix.baseView;

import android.widget.AbsoluteLayout;

/**
 * State of the home category row kept across page rebuilds: focus, expansion and placement.
 */
public class HomePageState {
	public int focusIndex;
	public boolean focused;
	public AbsoluteLayout.LayoutParams layoutParams;
	public float translationY;
}
