/*
 * Handles focus events from the poster grid. Direction 0 hands focus to the tag list. Direction 1
 * moves focus to the delete or edit label, only while editing is active. Direction 5 loads the
 * page given by pageIndex.
 */
package com.quadarix.page;

import android.view.View;
import com.quadarix.baseView.FocusCallback;

class FocusListener implements FocusCallback {
	private final HistoryPage page;

	FocusListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onPageEvent(int keyDirect, int pageIndex) {
		switch (keyDirect) {
		case 0:
			page.focusArea = 0;
			page.posterLayout.setFocus(false);
			page.tagListView.setFocus(true);
			break;

		case 1:
			if (page.editActive) {
				if (page.deleteFocused) {
					page.deleteText.setTextColor(-1052689);
				} else {
					page.editText.setTextColor(-1052689);
				}
				page.editMode = true;
				page.focusButtonImage.setVisibility(View.VISIBLE);
				page.posterLayout.setFocus(false);
			}
			break;

		case 5:
			page.pageIndex = pageIndex;
			page.posterLayout.setFocus(true);
			// The label is one-based, so index 0 shows as page 1 of pageCount.
			page.setPageText(page.pageIndex + 1, page.pageCount);
			page.loadPage(page.pageIndex);
			break;
		default:
			break;
		}

	}

}
