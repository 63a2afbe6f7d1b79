/*
 * Each setter overwrites one shared set of pending fields, so only the last event set before run
 * is applied. The state codes are 0 progress, 1 not installed, 2 update and 3 latest. run only
 * tells 0 from the rest, since refreshButton reads the real status itself.
 */
package com.quadarix.apprecommend;

/**
 * Carries a download event of an app to its tile in the app list, on the main thread: the
 * progress moves the tile's bar, the other events refresh its button.
 */
class AppRecListUpdater implements Runnable {
	private String pendingPackage;
	private double pendingProgress;
	private int pendingState;

	final AppRecListView listView;

	AppRecListUpdater(AppRecListView view) {
		this.listView = view;
	}

	public void setToUpdate(String packageName) {
		this.pendingPackage = packageName;
		this.pendingState = 2;
	}

	public void setDownloadProgress(String packageName, double progress) {
		this.pendingPackage = packageName;
		this.pendingProgress = progress;
		this.pendingState = 0;
	}

	public void setLatest(String packageName) {
		this.pendingPackage = packageName;
		this.pendingState = 3;
	}

	public void setNotInstalled(String packageName) {
		this.pendingPackage = packageName;
		this.pendingState = 1;
	}

	@Override
	public void run() {
		// Without a list handler there are no tiles yet, so the event is dropped.
		if (listView.listHandler == null) {
			return;
		}
		// Tiles scrolled out have no view and are drawn again when they come back.
		AppRecItemView itemView = listView.listHandler.findItemView(pendingPackage);
		if (itemView != null) {
			if (pendingState == 0) {
				itemView.setProgress(pendingProgress);
			} else {
				itemView.refreshButton();
			}
		}
	}
}
