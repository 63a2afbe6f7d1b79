/*
 * Tile and picture positions, each passed through ScreenScaler.scale once when the class loads.
 * Focused, the person moves 10 left and 20 up (150,20 to 140,0) and the title 10 up, before
 * scaling.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.helper.ScreenScaler;

/**
 * Size of a sports home tile and where its person and title pictures sit, unfocused and focused
 * (the focused ones move out of the tile a little).
 */
public class SportRectDimens {
	public static final int WIDTH = ScreenScaler.scale(280);
	public static final int HEIGHT = ScreenScaler.scale(200);
	public static final int PERSON_X = ScreenScaler.scale(150);
	public static final int PERSON_Y = ScreenScaler.scale(20);
	public static final int FOCUS_PERSON_X = ScreenScaler.scale(140);
	public static final int FOCUS_PERSON_Y = ScreenScaler.scale(0);
	public static final int TITLE_X = ScreenScaler.scale(16);
	public static final int TITLE_Y = ScreenScaler.scale(140);
	public static final int FOCUS_TITLE_X = ScreenScaler.scale(16);
	public static final int FOCUS_TITLE_Y = ScreenScaler.scale(130);
}
