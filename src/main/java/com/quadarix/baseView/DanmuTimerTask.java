/*
 * Timer tick for a Danmu: each run advances its items, then requests a redraw through
 * postInvalidate.
 */
package com.quadarix.baseView;

import java.util.TimerTask;

class DanmuTimerTask extends TimerTask {

	final Danmu danmu;

	DanmuTimerTask(Danmu danmu) {
		super();
		this.danmu = danmu;
	}

	@Override
	public void run() {
		danmu.updateItems();
		danmu.postInvalidate();
	}
}
