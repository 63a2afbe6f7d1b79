package com.quadarix.baseView.detailsPage;

/** Stores the new index in the frame and updates it. */
class MultiseasonIndexBridge implements IndexChangeListener {

	final MultiseasonResultFrame frame;

	MultiseasonIndexBridge(MultiseasonResultFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onIndexChanged(int index) {
		// Stored first so updateIndicator runs with the new page index.
		frame.currentPage = index;
		frame.updateIndicator();
	}
}
