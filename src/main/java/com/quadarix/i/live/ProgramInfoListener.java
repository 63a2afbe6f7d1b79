/*
 * On a successful program-info result (state 2), rebuilds the control's source lists from the
 * DetailInfo play list, selects a source and reloads it; failures and an empty list are only
 * logged.
 */
package com.quadarix.i.live;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PlaySourceInfo;

import java.util.ArrayList;

class ProgramInfoListener implements StateListener {
	final KidLivePlayControl control;

	ProgramInfoListener(KidLivePlayControl control) {
		this.control = control;
	}

	@Override
	public void onStateChanged(int stateCode) {
		if (stateCode == 2) {
			DetailInfo info = RequestHelper.getInstance().getDetailInfo();
			if (info != null && info.playList.size() > 0) {
				ArrayList plays = info.playList;
				// The four lists are cleared but channelInfos is not; its entries are keyed by
				// url, so a repeated url replaces the older entry.
				control.pendingUrls.clear();
				control.extras.clear();
				control.sourceUrls.clear();
				control.channelNames.clear();
				for (int x = 0; x < plays.size(); ++x) {
					control.channelInfos.put(((PlaySourceInfo)plays.get(x)).url, (PlaySourceInfo)plays.get(x));
					String url = ((PlaySourceInfo)plays.get(x)).url;
					control.sourceUrls.add(url);
					control.pendingUrls.add(((PlaySourceInfo)plays.get(x)).url);
					control.channelNames.add(((PlaySourceInfo)plays.get(x)).name);
				}
				control.controlView.setSourceList(control.sourceUrls);
				control.controlView.setSourceList(control.channelNames);
				// An out-of-range index falls back to the first source; for example index 5 with
				// three entries becomes 0.
				if (control.sourceIndex < 0 || control.sourceIndex >= plays.size()) {
					control.sourceIndex = 0;
				}
				// currentSource must already exist; its url, code and source name are taken from
				// the chosen entry before the reload.
				control.currentSource.url = ((PlaySourceInfo)plays.get(control.sourceIndex)).url;
				control.currentSource.code = ((PlaySourceInfo)plays.get(control.sourceIndex)).code;
				control.currentSource.source = ((PlaySourceInfo)plays.get(control.sourceIndex)).name;
				control.reloadCurrentSource();
				control.showLoading(true);
			} else {
				StatLogger.logError("kidlive", "programInfo==null || playList is empty");
			}
		} else {
			StatLogger.logError("kidlive", "request ProgramInfo failed");
		}
	}
}
