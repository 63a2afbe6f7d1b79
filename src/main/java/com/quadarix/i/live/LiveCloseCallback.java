/*
 * Delayed task whose run asks RequestHelper for the current live program, passing null as the
 * listener.
 */
package com.quadarix.i.live;

import com.quadarix.helper.RequestHelper;
import com.quadarix.model.DelayedTask;

class LiveCloseCallback implements DelayedTask {
	final KidLivePlayControl control;

	LiveCloseCallback(KidLivePlayControl control) {
		this.control = control;
	}
	
	@Override
	public void run() {
		RequestHelper.getInstance().requestLiveCurrentProgram(null);
	}
}
