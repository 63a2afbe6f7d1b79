/*
 * Handles a selection in the delete-all prompt. Choice 0 clears the data for the current page type
 * and resets the page. Choice 1 calls dismiss on ToastManager.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.request.HelperRegistry;

class TabActionListener implements PromptDialogSelectListener {
	private final HistoryPage page;

	TabActionListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onSelected(int index) {
		if (index == 0) {
			page.deleteFocused = false;
			// Only the history check ignores case. History also clears stored favorites after the
			// delete-all request, and other page types clear nothing.
			if (page.pageType.equalsIgnoreCase("history")) {
				// history
				RequestHelper.getInstance().requestHistoryDeleteAll(null);
				AppPrefs.getInstance().clearFavorites();
			} else if (page.pageType
					.equals("subscription")) {
				page.syncHistoryFlag();
			} else if (page.pageType.equals("reservation")) {
				HelperRegistry.getReserveMovieHelper().clearReserves();
			}
			page.resetPageState();
		} else if (index == 1) {
			ToastManager.getInstance().dismiss();
		}
	}

}
