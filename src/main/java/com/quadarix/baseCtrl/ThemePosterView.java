/*
 * Theme cell: an ItemInfo binds as its picture plus id, any other data goes to PosterItemView, and
 * a flag records the in-use mark.
 */
package com.quadarix.baseCtrl;

import android.content.Context;

import com.quadarix.model.ItemInfo;

/**
 * Theme skin cell: the skin's picture and name, marked when it is the skin in use.
 */
public class ThemePosterView extends PosterItemView {
	private boolean themeSelected;

	public ThemePosterView(Context context) {
		super(context, 380, 215);
	}

	@Override
	public void setData(Object data) {
		if (data instanceof ItemInfo) {
			// A theme record keeps its name in id (see ThemeParser).
			bind(((ItemInfo) data).image, ((ItemInfo) data).id);
		} else {
			super.setData(data);
		}
	}

	public void setThemeSelected(boolean selected) {
		// getSelected reads this field, so every change of the mark should go through this method.
		themeSelected = selected;
		setSelectedState(selected);
	}

	public boolean getSelected() {
		return themeSelected;
	}
}
