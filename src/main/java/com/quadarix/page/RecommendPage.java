/*
 * Runs PagerPage's search flow against the voice search request: each search goes to
 * requestVoiceSearch, and replies come back through one VoiceResultListener bound to this page.
 */
package com.quadarix.page;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

/**
 * Page 27: the voice search result for a spoken keyword (params.keyword), opened by SingleActivity;
 * a new keyword spoken while it shows searches again. Its body is the search page's pager.
 */
public class RecommendPage extends PagerPage {
	private StateListener resultListener = new VoiceResultListener(this);

	@Override
	void requestSearch(String word) {
		RequestHelper.getInstance().requestVoiceSearch(word, resultListener);
	}

	@Override
	public void mobileSyncEvent(int msgId, String action, Object keyword) {
		// The pushed object is cast to String, so a sync event must carry the keyword text; any
		// other type throws ClassCastException.
		search((String) keyword);
	}
}
