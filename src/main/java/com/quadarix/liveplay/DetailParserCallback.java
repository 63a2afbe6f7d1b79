/*
 * Reacts to the detail request's outcome for a VodPlayController: state 1 pauses playback, while
 * any other state stores the fetched detail info and then prepares the play source, but only if
 * the controller still has a context.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class DetailParserCallback implements StateListener {
	@Override
	public void onStateChanged(final int newState) {
		if (newState == 1) {
			this.owner.onPause();
		} else {
			StatLogger.logDebug("VodPlayController", "detailParserCallback"
					+ " success");
			if (this.owner.context != null) {
				this.owner.playDetail = RequestHelper.getInstance()
						.getDetailInfo();
				this.owner.prepareSource();
			}
		}
	}

	DetailParserCallback(VodPlayController owner) {
		this.owner = owner;
	}

	final VodPlayController owner;
}
