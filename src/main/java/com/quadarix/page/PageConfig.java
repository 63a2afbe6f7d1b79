package com.quadarix.page;

/**
 * Page 20: the danmu page. pageId keeps the control value that the short-video player leaves on
 * release.
 */
public class PageConfig extends PendingPage {
	public static int pageId;
}
