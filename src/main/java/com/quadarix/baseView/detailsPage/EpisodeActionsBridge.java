/*
 * Adapts page actions to the fragment's callback: an episode action becomes onRefresh, a selection
 * becomes onIndexSelected, and a sort change becomes onCollectChanged with the same flag. Each
 * event is dropped when the callback is null.
 */
package com.quadarix.baseView.detailsPage;

/** Forwards events to the callback of {@link EpisodeNormalDetailFragment}. */
class EpisodeActionsBridge implements PageActions {

	final EpisodeNormalDetailFragment fragment;

	EpisodeActionsBridge(EpisodeNormalDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEpisodeAction() {
		if (fragment.callback != null) {
			fragment.callback.onRefresh();
		}
	}

	@Override
	public void onEpisodeSelected(int index) {
		if (fragment.callback != null) {
			fragment.callback.onIndexSelected(index);
		}
	}

	@Override
	public void onSortChanged(boolean isCollected) {

		if (fragment.callback != null) {
			fragment.callback.onCollectChanged(isCollected);
		}
	}
}
