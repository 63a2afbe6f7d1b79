package com.quadarix.baseView.detailsPage;

/**
 * Episode-list events of DetailRightView3: the list hands focus back, an episode number is chosen,
 * or a sort order is chosen (true for descending).
 */
public interface PageActions {
	void onEpisodeAction();
	void onEpisodeSelected(int episode);
	void onSortChanged(boolean descending);
}
