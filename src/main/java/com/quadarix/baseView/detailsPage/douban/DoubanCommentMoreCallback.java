/*
 * Handles DoubanCommentView's account-comment request. It hides the loading bar and starts a new
 * user-comment list. The account's own comment, when one exists, is marked as mine and put first,
 * and the page view offers adding a comment only when there is none. It then requests the other
 * user comments through a CommentLoadCallback.
 */
package com.quadarix.baseView.detailsPage.douban;

import android.view.View;

import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.model.UserComment;

import java.util.ArrayList;

class DoubanCommentMoreCallback implements StateListener {
	final DoubanCommentView view;

	DoubanCommentMoreCallback(DoubanCommentView doubancommentview) {
		view = doubancommentview;
	}

	@Override
	public void onStateChanged(int state) {
		view.loadingBar.setVisibility(View.GONE);
		UserComment comment = view.dataManager.getAccountComment(view.data.sid);
		view.moreComments = new ArrayList();
		if (comment != null) {
			view.pageView.setCommentAdd(false);
			comment.isMine = true;
			view.moreComments.add(comment);
		} else {
			view.pageView.setCommentAdd(true);
		}
		view.dataManager.requestUserComment(view.data.sid,
				new CommentLoadCallback(this));
		StatLogger.logDebug("info",
				(new StringBuilder()).append(
						comment == null ? "--)))" : comment.content).toString());
	}

}
