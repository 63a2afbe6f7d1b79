/*
 * Passes the page view's visibility change to the listener set through setOnMoreCommentListener;
 * that listener must be set before the page view reports, since it is called without a null check.
 */
package com.quadarix.baseView.detailsPage.douban;

import com.quadarix.baseView.VisibilityCallback;
import com.quadarix.helper.StatLogger;

class DoubanCommentPageCallback implements VisibilityCallback {
	final DoubanCommentView view;

	DoubanCommentPageCallback(DoubanCommentView doubancommentview) {
		view = doubancommentview;
	}

	@Override
	public void onStateChanged(boolean flag) {
		StatLogger.logDebug("info", "MoreCommentCallBack: DoubanCommenntView");
		view.moreListener.setVisible(flag);
	}
}
