/*
 * Mutable holder pairing a view with an item index, so one slot can be reassigned when it is
 * reused.
 */
package com.quadarix.baseView;

import android.view.View;

/**
 * One recycled poster view of an AlbumPosterScollView and the item index it shows.
 */
class PosterSlot {
	final AlbumPosterScollView owner;
	int index;
	View view;

	PosterSlot(AlbumPosterScollView owner, int index, View view) {
		this.owner = owner;
		this.index = index;
		this.view = view;
	}
}
