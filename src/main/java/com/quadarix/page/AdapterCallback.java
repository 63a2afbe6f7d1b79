/*
 * Shows and hides the sync indicator on the page's account view while a sync runs.
 */
package com.quadarix.page;

import com.quadarix.account.callback.AdapterListener;

class AdapterCallback implements AdapterListener {
	private final HistoryPage page;

	AdapterCallback(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onSyncStart() {
		// The indicator is not shown while focusArea is 2, but hiding runs whenever the view
		// exists.
		if (page.accountView != null && 2 != page.focusArea) {
			page.accountView.showSyncing();
		}
	}

	@Override
	public void onSyncEnd() {
		if (page.accountView != null) {
			page.accountView.hideSyncing();
		}

	}
}
