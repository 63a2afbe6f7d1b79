/*
 * Team row geometry: SportTheme.style with tags 100 wide and 50 high.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;

/**
 * Geometry of the team tag row (narrower tags, so more teams fit in the row).
 */
public class TeamTheme {
	public static LayoutConfig titleStyle() {
		return SportTheme.style(100, 50);
	}
}
