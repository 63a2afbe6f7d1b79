/*
 * On state 2, hands the short-video list held by RequestHelper to the album's scroll view;
 * ActorAlbumView uses one of these as its loadListener for the short-video request.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

import java.util.ArrayList;

class ActorShortVideoListener implements StateListener {
	final ActorAlbumView owner;

	ActorShortVideoListener(ActorAlbumView actorAlbumView) {
		owner = actorAlbumView;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			ArrayList list = RequestHelper.getInstance()
					.getSpecialActorList();
			owner.scrollView.setShortVideoData(list);
		}
	}
}
