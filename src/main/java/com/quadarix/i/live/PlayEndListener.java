/*
 * Delayed task that, unless a source selection is active while online, hides loading, toggles the
 * menu and marks the menu as switching.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class PlayEndListener implements DelayedTask {
	final BasePlayControl owner;


	PlayEndListener(BasePlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.isSourceSelect || !owner.isOnlineMode){
		owner.showLoading(false);
		owner.toggleMenu();
		owner.isMenuSwitching = true;}
	}
}
