/*
 * Task that polls the player. A positive position is stored, reported through onResume, and shown
 * in view mode 2 while isSeekShown and isInitialized are false.
 */
package com.quadarix.i.live;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.DelayedTask;

class ProgressListener implements DelayedTask {
	final BasePlayControl owner;
	ProgressListener(BasePlayControl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.player != null) {
			int time = owner.player.getCurrentPosition();
			if(time > 0) {
				owner.currentPosition = time;
				owner.onResume();
				if (owner.viewMode == 2 && !owner.isSeekShown && !owner.isInitialized ) {
					owner.controlView.setCurrentTime(owner.currentPosition);
				} 
			}
			// The duration is queried on each run while totalDuration is 0; any non-zero value,
			// negative ones too, stops the queries.
			if(owner.totalDuration == 0){
				owner.totalDuration = owner.player.getDuration();
				
				if (owner.totalDuration > 0 && owner.controlView != null ) {
					owner.controlView.setTotalTime(owner.totalDuration);
					StatLogger.logDebug(owner.logTag, "curTotalPlayTime:"+owner.totalDuration);
				}
			}
		}
	}
}
