/*
 * Handles DoubanCommentFragment's comment request. It returns early when the fragment has no views
 * or no activity. Otherwise it stores the comments from the RequestHelper passed in and finds the
 * empty text on first use. Then it either shows the counters and list with the total and page 1,
 * or hides them and shows the empty text.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.view.View;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;

class DoubanCommentLoadCallback implements StateListener {
	final DoubanCommentFragment fragment;
	private final RequestHelper helper;

	DoubanCommentLoadCallback(DoubanCommentFragment doubancommentfragment,
			RequestHelper requesthelper) {
		fragment = doubancommentfragment;
		helper = requesthelper;
	}

	@Override
	public void onStateChanged(int state) {
		// The state value is not checked, so any callback refreshes from what RequestHelper holds
		// at that moment.
		if (fragment.rootView == null || fragment.getActivity() == null)
			return;
		fragment.comments = helper.getDoubanComments();
		if (fragment.emptyText == null)
			fragment.emptyText = (TextView) fragment.rootView
					.findViewById(R.id.tv_none_comment);
		// getDoubanComments must return non-null. With 25 comments the total reads "/25条" and the
		// current page "1".
		if (!fragment.comments.isEmpty()) {
			fragment.currentPageText.setVisibility(View.VISIBLE);
			fragment.totalPageText.setVisibility(View.VISIBLE);
			fragment.commentList.setVisibility(View.VISIBLE);
			fragment.emptyText.setVisibility(View.INVISIBLE);
			fragment.totalPageText.setText((new StringBuilder()).append("/")
					.append(fragment.comments.size()).append("条").toString());
			StatLogger.logDebug("DoubanCommentFragment",
					(new StringBuilder()).append("/")
							.append(fragment.comments.size()).append("条")
							.toString());
			fragment.currentPageText.setText("1");
		} else {
			fragment.currentPageText.setVisibility(View.INVISIBLE);
			fragment.totalPageText.setVisibility(View.INVISIBLE);
			fragment.commentList.setVisibility(View.INVISIBLE);
			// INVISIBLE keeps the list's layout space, so the surrounding views do not shift when
			// it is empty.
			fragment.emptyText.setVisibility(View.VISIBLE);
		}
	}
}
