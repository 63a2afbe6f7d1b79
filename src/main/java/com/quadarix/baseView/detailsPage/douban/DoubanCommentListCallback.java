/*
 * Handles DoubanCommentView's short-comment request. It hides the loading bar, then returns early
 * if the view has no layout or context. Otherwise it stores the comments from RequestHelper in the
 * view. With comments it shows the counters and list, sets the total, installs a
 * DoubanItemExhibition over them and starts at page 1. With none it shows an empty notice, but
 * only while the short tab is active.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.view.View;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;

class DoubanCommentListCallback implements StateListener {
	final DoubanCommentView view;

	DoubanCommentListCallback(DoubanCommentView doubancommentview) {
		view = doubancommentview;
	}

	@Override
	public void onStateChanged(int state) {
		// Hidden before the early return so the bar disappears even when the view can no longer be
		// filled.
		view.loadingBar.setVisibility(View.GONE);
		if (view.rootView == null || view.getContext() == null)
			return;
		// getDoubanComments must return non-null.
		view.shortComments = view.dataManager.getDoubanComments();
		// DoubanCommentView.init does not look up emptyText, so the first callback finds it and
		// later ones reuse it.
		if (view.emptyText == null)
			view.emptyText = (TextView) view.rootView
					.findViewById(R.id.tv_none_comment);
		if (!view.shortComments.isEmpty()) {
			view.currentPageText.setVisibility(View.VISIBLE);
			view.totalPageText.setVisibility(View.VISIBLE);
			view.shortList.setVisibility(View.VISIBLE);
			view.emptyText.setVisibility(View.INVISIBLE);
			view.totalPageText.setText((new StringBuilder()).append("/")
					.append(view.shortComments.size()).append("条").toString());
			StatLogger.logDebug("DoubanCommentFragment",
					(new StringBuilder()).append("/")
							.append(view.shortComments.size()).append("条")
							.toString());
			view.shortList.setExhibitionListener(new DoubanItemExhibition(view,
					view.shortComments));
			view.currentPageText.setText("1");
		} else {
			// On the user tab the short result must not overwrite that tab's counters and empty
			// notice, so nothing changes.
			if (view.tabIndex == 1) {
				view.currentPageText.setVisibility(View.INVISIBLE);
				view.totalPageText.setVisibility(View.INVISIBLE);
				view.shortList.setVisibility(View.INVISIBLE);
				view.emptyText.setText("暂无豆瓣短评");
				view.emptyText.setVisibility(View.VISIBLE);
			}
		}
	}
}
