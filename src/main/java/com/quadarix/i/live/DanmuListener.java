/*
 * Handles events from KeyDispatcher. A danmuComment is shown unless the danmu switch is 1 or
 * playMode 3 runs with the menu disabled. Showing it overwrites the one shared danmuInfo with
 * text, color and current position, then sends command 2 to the view.
 */
package com.quadarix.i.live;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.DanmuEventListener;
import com.quadarix.helper.StatLogger;

import java.util.Map;

class DanmuListener implements DanmuEventListener {
	final PlayControl playControl;
	DanmuListener(PlayControl playControl) {
		this.playControl = playControl;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void onEvent(Map param) {
		String eventType = param != null ? (String) param.get("eventType") : null;
		if (param != null && "danmuComment".equals(eventType)) {
			if (AppPrefs.getInstance().getDanmuSwitch() != 1) {
				if (!(playControl.programInfo.playMode == 3 && !playControl.isMenuEnabled)) {
					playControl.danmuInfo.content = (String) param.get("content");
					playControl.danmuInfo.showFlag = true;
					// OR with 0xFF000000 forces full alpha: 0x00FF00 becomes 0xFF00FF00.
					playControl.danmuInfo.color = 0xFF000000 | ((Integer) param.get("color")).intValue();
					playControl.danmuInfo.position = "" + playControl.currentPosition;
					StatLogger.logDebug(playControl.logTag, "danmuContent:" + playControl.danmuInfo.content);
					playControl.controlView.handleCommand(2, playControl.danmuInfo);
				}
			}
		}
	}
}
