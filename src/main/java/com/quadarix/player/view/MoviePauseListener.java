/*
 * Forwards an item picked in the pause view to the owning movie view's playInfo as event 14,
 * skipping a null item or playInfo.
 */
package com.quadarix.player.view;

import com.quadarix.baseView.PauseInfoListener;
import com.quadarix.model.ProgramItem;

class MoviePauseListener implements PauseInfoListener {
	final MoviePlayView owner;

	MoviePauseListener(MoviePlayView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(ProgramItem pi) {
		if (owner.playInfo != null && pi != null) {
			owner.playInfo.onPlayerEvent(14, pi);
		}
	}
}
