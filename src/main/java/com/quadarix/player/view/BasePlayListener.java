/*
 * Relays a source switch from the player callback to the owning view: it notifies playInfo, if
 * set, then passes state 10.
 */
package com.quadarix.player.view;

import com.quadarix.baseView.play.PlayerCallback;

class BasePlayListener implements PlayerCallback {
	final BasePlayView owner;

	BasePlayListener(BasePlayView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemChanged(int index) {
		if (owner.playInfo != null) {
			owner.playInfo.onSourceChanged(index);
		}
		owner.handleState(10);
	}
}
