/*
 * Forwards a clicked program item to the album view's load callback, first reporting a detail
 * statistic with the item's sid and content type; with no callback bound, the click is ignored and
 * nothing is reported.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.ProgramItem;

class ActorRelevanceItemListener implements ActorItemListener {
	final ActorAlbumView view;

	ActorRelevanceItemListener(ActorAlbumView actorrelevanceview) {
		view = actorrelevanceview;
	}

	@Override
	public void onItemClick(ProgramItem programItem) {
		if (view.callback != null) {
			StatLogger.getInstance().reportDetail(8, "",
					programItem.sid, programItem.contentType);
			view.callback.onItemLoaded(programItem);
		}
	}
}
