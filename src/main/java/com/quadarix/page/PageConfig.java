package com.quadarix.page;

import com.quadarix.app.PageNavigator;

/**
 * Page 20: the danmu page. It plays its programme as page 21 does, in play type 1 (the sources
 * keep cycling), unless the caller gives a type. pageId keeps the control value that the
 * short-video player leaves on release.
 */
public class PageConfig extends SearchPage {
	public static int pageId;

	@Override
	public void onCreate() {
		if (PageNavigator.getPageInfo().playType == 0) {
			PageNavigator.getPageInfo().playType = 1;
		}
		super.onCreate();
	}
}
