/*
 * Plain mutable holder, filled by getHomePageConPara and read back by setHomeStatus.
 */
package com.quadarix.baseView;

/**
 * State of the home main view kept across page rebuilds: the page shown, the focused poster and
 * whether the view had the focus.
 */
public class HomeMainStatus {
	public int pageIndex;
	public int focusIndex;
	public boolean focused;
}
