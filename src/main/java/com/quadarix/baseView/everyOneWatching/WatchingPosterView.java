/*
 * A poster cell that only passes its context to DefaultPosterView and adds no behaviour of its
 * own.
 */
package com.quadarix.baseView.everyOneWatching;

import android.content.Context;

import com.quadarix.baseCtrl.DefaultPosterView;

/**
 * Poster cell of the "everyone is watching" wall (poster wall type 9).
 */
public class WatchingPosterView extends DefaultPosterView {
	public WatchingPosterView(Context context) {
		super(context);
	}
}
