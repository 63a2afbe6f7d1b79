/*
 * Handles clicks in the jingpin list. A menu count of 1 exits playback. Otherwise the clicked
 * channel item is reported, the current play ends and the app navigates to page 4 with that item's
 * sid and title.
 */
package com.quadarix.i.live;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.PlayEvents;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.ChannelItem;
import com.quadarix.model.PlayParams;
import com.quadarix.listener.ItemClickListener;

import java.util.ArrayList;

class JingpinClickListener implements ItemClickListener {
	final LivePlayControl control;

	JingpinClickListener(LivePlayControl control) {
		this.control = control;
	}

	@Override
	public void onItemClick(int menuCount, int position) {
		if (menuCount == 1) {
			control.reportPlayDuration(PlayEvents.userExit);
			control.onPlayFinished();
		} else {
			ArrayList channelItems = RequestHelper.getInstance().getChannelItems();
			// A null or empty list ignores the click; position must be below the list size, or get
			// throws.
			if (channelItems != null && channelItems.size() != 0) {
				String sid = ((ChannelItem)channelItems.get(position)).sid;
				PlayParams jingpinProgram = new PlayParams();
				String name = control.channelId;
				jingpinProgram.sid = sid;
				jingpinProgram.title = ((ChannelItem)channelItems.get(position)).title;
				// Example: channelId abc, channelIndex 3 and channel name X give abc-3-X-jingpin;
				// an empty channelId gives 3-X-jingpin.
				if (control.channelId.length() > 0) {
					name = new StringBuilder(String.valueOf(name)).append("-").toString();
				}
				StatLogger.getInstance().reportDetail(10, new StringBuilder(String.valueOf(name)).append(control.channelIndex).append("-").append(control.channelInfo.name).append("-jingpin").toString(), ((ChannelItem)channelItems.get(position)).title, ((ChannelItem)channelItems.get(position)).sid);
				ActivityHelper.getInstance().setBackground();
				// Duration is reported and playback finished before navigating, so the live
				// session closes first.
				control.reportPlayDuration(PlayEvents.userExit);
				control.onPlayFinished();
				PageNavigator.navigateTo(4, jingpinProgram);
			}
		}
	}
}
