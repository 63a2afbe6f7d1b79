/*
 * Holds a static panel size that init() scales in place from its design value.
 */
package com.quadarix.baseView.play;

import com.quadarix.helper.ScreenScaler;

/**
 * Sizes of the play page's panels, scaled to the screen once by LayoutConfig.
 */
public class PlayViewConfig {
	public static int itemHeight = 160;

	public static void init() {
		// Scales whatever value is stored, so a second call would scale it again.
		itemHeight = ScreenScaler.scale(itemHeight);
	}
}
