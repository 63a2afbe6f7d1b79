/*
 * Delayed task that sets its owner's hint image to GONE, so the hint no longer takes layout space.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.quadarix.model.DelayedTask;

/**
 * Hides SettingLeft's live channel hint when its time is up.
 */
class LeftRemindTask implements DelayedTask {
	final SettingLeft owner;

	LeftRemindTask(SettingLeft owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.remindIv.setVisibility(View.GONE);
	}
}
