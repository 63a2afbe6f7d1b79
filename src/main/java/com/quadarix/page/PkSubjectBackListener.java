/*
 * Answers the prompt that PkSubjectDataListener raises when subject data is missing: any choice
 * clears the page's data and leaves the page.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;

class PkSubjectBackListener implements com.quadarix.baseCtrl.PromptDialogSelectListener {
	final PkSubjectPage page;

	PkSubjectBackListener(PkSubjectPage pkSubjectPage) {
		page = pkSubjectPage;
	}

	@Override
	public void onSelected(int action) {
		page.reset();

		PageNavigator.onBackPressed();
	}
}
