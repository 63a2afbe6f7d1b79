/*
 * Redirects an external launch. It first puts ActivityHelper into state 1. It then replaces the
 * current page either with the page resolved from the launch data or with the history page.
 */
package com.quadarix.baseView.launch;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.model.PlayParams;
import com.quadarix.page.StartPage;

/**
 * Opens the page that a launch from another app asks for, in place of the start page: mode 0 the
 * page named by the launch intent's "Data" uri, mode 1 (voice history play) the history page.
 * BACK from that page then leads home.
 */
public class PageLauncher {
	private final int mode;

	public PageLauncher(StartPage page, int mode) {
		this.mode = mode;
	}

	public void launch() {
		ActivityHelper helper = ActivityHelper.getInstance();
		helper.enterState(1);
		// Any mode other than 0 takes the else branch and opens page 7 with empty play params.
		if (mode == 0) {
			String data = PageNavigator.getLaunchIntent().getExtras().getString("Data");
			int pageId = helper.resolvePage(data);
			// No detail page has loaded a launched programme: the play page (8) asks for its detail itself.
			helper.getCurrentPage().isPlayerReady = pageId == 8;
			PageNavigator.replacePage(pageId, helper.getCurrentPage());
		} else {
			PageNavigator.replacePage(7, new PlayParams());
		}
	}
}
