/*
 * When run, drops the owner's view mode from 4 to 0 and hands state 14 to its control view; in any
 * other mode, or without a view, it changes nothing.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

/**
 * Fires 5 s after playback started: closes the info layer (view mode 4) if it is still up.
 */
class HideTimeoutListener implements DelayedTask {
	final BasePlayControl owner;

	HideTimeoutListener(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.viewMode == 4 && owner.controlView != null) {
			owner.viewMode = 0;
			owner.controlView.handleState(14);
		}
	}
}
