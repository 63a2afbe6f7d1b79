package com.quadarix.page;

/**
 * Page 2 for the short-video categories "mv", "xiqu" and "hot". The players keep the playing
 * index, state and selected poster here across page rebuilds.
 */
public class PageState extends PendingPage {
	public static int playingIndex;
	public static int stateId;
	public static int selectedIndex;
}
