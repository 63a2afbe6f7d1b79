/*
 * Delayed task that reads SettingLeft's previous and selected indices, reports them, then makes
 * the selected index the previous one.
 */
package com.quadarix.baseCtrl;

import com.quadarix.model.DelayedTask;

/**
 * Runs after SettingLeft's highlight moved: tells the selection listener the old and new row and
 * shows the one-time live channel hint on the channel row (row 5 of the system menu).
 */
class LeftFocusTask implements DelayedTask {
	final SettingLeft owner;

	LeftFocusTask(SettingLeft owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.operateListener != null) {
			owner.operateListener.onSelectionChanged(owner.previousIndex, owner.selectedIndex);
		}
		owner.showRemind(owner.menuMode == 1 && owner.selectedIndex == 5);
		// Stored last so that the next run reports this row as the one that was left.
		owner.previousIndex = owner.selectedIndex;
	}
}
