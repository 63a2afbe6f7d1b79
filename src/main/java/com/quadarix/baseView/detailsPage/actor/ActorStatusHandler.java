/*
 * For each message it pushes the album's current scroll state, passes the message's program item
 * to the load callback set by bindData, and resets the scroll only when what is 0.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.os.Handler;
import android.os.Message;

import com.quadarix.model.ProgramItem;

class ActorStatusHandler extends Handler {
	final ActorAlbumView owner;

	ActorStatusHandler(ActorAlbumView actorAlbumView) {
		super();
		owner = actorAlbumView;
	}

	@Override
	public void handleMessage(Message message) {
		ProgramItem programItem = (ProgramItem) message.obj;
		owner.statusStack.push(owner.getStatus());
		owner.callback.onItemLoaded(programItem);
		if (message.what == 0) {
			owner.resetScroll();
		}
	}
}
