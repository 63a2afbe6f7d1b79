/*
 * Connects the scroll view's ScrollPageListener to ActorAlbumView.showPageNum. The only work is
 * turning the zero-based page into the label's one-based number, so page 0 of 5 shows as 1/5.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.baseView.ScrollPageListener;

/**
 * Shows the album's page number ("page/total页") in ActorAlbumView whenever the scroll view turns
 * a page or learns a new page count.
 */
class ActorScrollPageListener implements ScrollPageListener {
	final ActorAlbumView view;

	ActorScrollPageListener(ActorAlbumView view) {
		this.view = view;
	}

	@Override
	public void onPageChanged(int page, int pageTotal) {
		// The scroll view counts pages from 0; the label counts from 1.
		view.showPageNum(page + 1, pageTotal);
	}
}
