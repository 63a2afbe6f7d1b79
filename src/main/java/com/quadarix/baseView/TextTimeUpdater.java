/*
 * A once-per-second tick callback that writes the current text from TimeServer into the TextTime
 * label it was built with.
 */
package com.quadarix.baseView;

import com.quadarix.helper.SecondTickCallback;
import com.quadarix.helper.TimeServer;

class TextTimeUpdater implements SecondTickCallback
{

	TextTimeUpdater(TextTime timeLabel) {
		this.timeView = timeLabel;
	}
	final TextTime timeView;

	public void onSecondTick() {
		this.timeView.setText(TimeServer.getTimeSource());
	}
}
