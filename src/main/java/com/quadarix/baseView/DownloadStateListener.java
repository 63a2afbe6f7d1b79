/*
 * StateListener that, for any state other than 2, clears both the sports and kids loading flags of
 * the layout and dismisses the shared toast.
 */
package com.quadarix.baseView;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;

/**
 * Answer to the app-settings request that retries a failed resource pack: when the request fails,
 * the loading toast closes, so the next click tries again.
 */
class DownloadStateListener implements StateListener {
	final HomeCategoryLayout layout;

	DownloadStateListener(HomeCategoryLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onStateChanged(int state) {
		// State 2 leaves everything as it is; every other value ends the attempt.
		if (state != 2) {
			layout.sportsLoading = false;
			layout.kidsLoading = false;
			ToastManager.getInstance().dismiss();
		}
	}
}
