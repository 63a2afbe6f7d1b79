/*
 * Delayed task bound to one play control; when run it asks that control's view to animate the mini
 * player, and does nothing while no view is attached.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

/**
 * Fires 4 s after a pause: shrinks the pause icon into the corner and hides the controls.
 */
class ControlsHideListener implements DelayedTask {
	final BasePlayControl owner;

	ControlsHideListener(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.controlView != null) {
			owner.controlView.animateMiniPlayer(true);
		}
	}
}
