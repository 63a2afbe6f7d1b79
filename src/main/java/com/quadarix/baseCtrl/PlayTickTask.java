/*
 * Delayed task run after SettingPlayRight's slide ends; it recolors the last row to a partly
 * transparent gray and the current row to the opaque gray, then records the current index as the
 * last.
 */
package com.quadarix.baseCtrl;

import android.widget.TextView;

import com.quadarix.model.DelayedTask;

/**
 * Brightens SettingPlayRight's focused row, dims the row it left and updates the start page prompt.
 */
class PlayTickTask implements DelayedTask {
	final SettingPlayRight owner;

	PlayTickTask(SettingPlayRight owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		((TextView) owner.chosenTvs.get(owner.lastIndex)).setTextColor(0xb3efefef);
		((TextView) owner.chosenTvs.get(owner.currentIndex)).setTextColor(0xffefefef);
		// Only rows 0 and 1 have prompt text; other rows leave the previous prompt in place.
		if (owner.showPrompt) {
			if (owner.currentIndex == 0) {
				owner.promptTv.setText("打开应用后默认进入首页");
			} else if (owner.currentIndex == 1) {
				owner.promptTv.setText("打开应用后默认进入直播");
			}
		}
		owner.lastIndex = owner.currentIndex;
	}
}
