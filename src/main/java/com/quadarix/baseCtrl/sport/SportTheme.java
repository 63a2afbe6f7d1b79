/*
 * Factory for horizontal tag-row LayoutConfigs; every call returns a new object, which matters
 * because ListPage keeps its scroll offset in it.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ScreenScaler;

/**
 * Geometry of the sports list tag rows: the first row of categories and the second row of sub
 * sites.
 */
public class SportTheme {
	public static LayoutConfig firstTitleStyle() {
		return style(150, 60);
	}

	public static LayoutConfig secondTitleStyle() {
		return style(130, 50);
	}

	/**
	 * The row is as high as a tag; width 1120 with spacing 10 fits seven 150-wide tags (7×150 +
	 * 6×10 = 1110).
	 */
	static LayoutConfig style(int itemWidth, int height) {
		LayoutConfig config = new LayoutConfig();
		config.horizontal = true;
		config.itemWidth = ScreenScaler.scale(itemWidth);
		config.itemHeight = ScreenScaler.scale(height);
		config.itemSpacing = ScreenScaler.scale(10);
		config.viewWidth = ScreenScaler.scale(1120);
		config.viewHeight = ScreenScaler.scale(height);
		return config;
	}
}
