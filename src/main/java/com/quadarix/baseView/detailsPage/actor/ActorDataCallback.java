/*
 * Handles the result of ActorAlbumView's actor request: only on state 2 it fills the owner's list
 * from the info cached under the actor name, if present, then requests short videos for the
 * owner's loadListener.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ActorInfo;

class ActorDataCallback implements StateListener {
	final ActorAlbumView owner;
	private final RequestHelper helper;
	private final String key;

	ActorDataCallback(ActorAlbumView actorAlbumView,
			RequestHelper requesthelper, String s) {
		owner = actorAlbumView;
		helper = requesthelper;
		key = s;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			ActorInfo actorInfo = helper.getActorInfo(key);
			if (actorInfo != null) {
				owner.scrollView.setData(actorInfo);
			}
			RequestHelper.getInstance().requestSpecialActorNews(key,
					owner.loadListener);
		}
	}
}
