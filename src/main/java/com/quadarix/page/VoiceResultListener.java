/*
 * Bridges the request helper's state change to the pager page: state 2 passes the voice search
 * result, and any other state passes null so the page shows its empty text.
 */
package com.quadarix.page;

import com.quadarix.helper.RequestHelper;

/** Shows the voice search page's result in the pager when it arrives (state 2), or the empty text. */
class VoiceResultListener implements com.quadarix.helper.StateListener {
	final PagerPage page;

	VoiceResultListener(PagerPage pagerPage) {
		this.page = pagerPage;
	}

	@Override
	public void onStateChanged(int state) {
		page.showVoiceResult(state == 2 ? RequestHelper.getInstance().getVoiceSearchResult() : null);
	}
}
