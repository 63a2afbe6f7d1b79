package com.quadarix.baseView.detailsPage;

/**
 * Page events: refresh, index selection and collect state change.
 */
public interface PageActions {
	void onRefresh();
	void onIndexSelected(int index);
	void onCollectChanged(boolean isCollected);
}
