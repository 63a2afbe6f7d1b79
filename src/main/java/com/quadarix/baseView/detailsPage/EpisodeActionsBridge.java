package com.quadarix.baseView.detailsPage;

/** Forwards events to the callback of {@link EpisodeNormalDetailFragment}. */
class EpisodeActionsBridge implements PageActions {

	/**
	 * The callback is read at event time. Events are dropped while it is null.
	 */
	final EpisodeNormalDetailFragment fragment;

	EpisodeActionsBridge(EpisodeNormalDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (fragment.callback != null) {
			fragment.callback.onRefresh();
		}
	}

	@Override
	public void onIndexSelected(int index) {
		if (fragment.callback != null) {
			fragment.callback.onIndexSelected(index);
		}
	}

	@Override
	public void onCollectChanged(boolean isCollected) {
		if (fragment.callback != null) {
			fragment.callback.onCollectChanged(isCollected);
		}
	}
}
