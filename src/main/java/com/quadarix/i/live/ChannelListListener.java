/*
 * On any state change, whatever the code, fetches the current channel items from RequestHelper and
 * hands them to the control's view as command 16.
 */
package com.quadarix.i.live;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

import java.util.ArrayList;

class ChannelListListener implements StateListener {
	final LivePlayControl control;

	ChannelListListener(LivePlayControl control) {
		this.control = control;
	}

	@Override
	public void onStateChanged(int stateCode) {
		ArrayList channelItems = RequestHelper.getInstance().getChannelItems();
		control.controlView.handleCommand(16, channelItems);
	}
}
