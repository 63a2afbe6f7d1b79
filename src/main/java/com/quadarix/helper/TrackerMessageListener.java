/*
 * Callback for RequestHelper.requestMessage. On state 2 it reads the fetched messages and shows
 * them in the floating bar, but only when the list is non-empty, an activity is tracked and
 * message prompts are enabled.
 */
package com.quadarix.helper;

import java.util.ArrayList;

class TrackerMessageListener implements StateListener {
	final ActivityTracker tracker;

	TrackerMessageListener(ActivityTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			ArrayList msgList=RequestHelper.getInstance().getMessages();
			StatLogger.logDebug("tag", "msgList:size：" + msgList.size());
			if (msgList.size() > 0&&tracker.activities.size()>0&&AppPrefs.getInstance().isMessagePrompt()) {
				FloatingBar.getInstance(tracker.context).show();
				FloatingBar.getInstance(tracker.context).setData(msgList);
			}

		
		}

	}

}
