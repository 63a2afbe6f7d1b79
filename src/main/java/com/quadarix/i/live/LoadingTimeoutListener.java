/*
 * When run, reads the bitrate text from the owner's player and shows it as the loading message; it
 * does nothing while either the control view or the player is null.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

/**
 * Repeating 1 s task while loading shows: refreshes the loading message with the current bitrate.
 */
class LoadingTimeoutListener implements DelayedTask {
	final BasePlayControl owner;

	LoadingTimeoutListener(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.controlView != null && owner.player != null) {
			owner.controlView.showLoadMessage(owner.player.getBitrateText());
		}
	}
}
