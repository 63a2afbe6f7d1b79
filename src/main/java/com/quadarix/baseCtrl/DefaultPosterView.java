/*
 * Poster cell that stores a list key as its view tag and falls back to the default poster while it
 * has no data.
 */
package com.quadarix.baseCtrl;

import android.content.Context;

/**
 * Program poster cell that shows the default poster of its list while it has no data.
 */
public class DefaultPosterView extends PosterItemView {
	public DefaultPosterView(Context context) {
		super(context);
	}

	protected DefaultPosterView(Context context, int width, int height) {
		super(context, width, height);
	}

	/** The list (content type or page key) whose default poster an empty cell shows. */
	public void setDefaultBg(String defaultBg) {
		setTag(defaultBg);
		// An empty title marks a cell with no bound data; a cell that already has a title keeps
		// its picture.
		if (titleText.getText().length() == 0) {
			bind(null, "");
		}
	}
}
