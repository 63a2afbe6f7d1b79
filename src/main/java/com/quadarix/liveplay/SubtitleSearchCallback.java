/*
 * Chooses the subtitle to load once a subtitle search returns. A local subtitle under a fixed app
 * data path wins and becomes choice 1; otherwise a non-empty online list is stored and, only when
 * it belongs to the current subtitle path, a choice picks an entry. subtitleSet guards setSubtitle
 * so it runs only while the flag is false.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.belravex.model.MediaSource;
import com.belravex.model.SubtitleListListener;

import java.util.Vector;

class SubtitleSearchCallback implements SubtitleListListener {
	final VodPlayController controller;

	SubtitleSearchCallback(VodPlayController c) {
		controller = c;
	}

	@Override
	public void onSubtitlesLoaded(String localPath, final Vector<MediaSource> urlList) {
		// A local subtitle under the app data path is used unless lastBufferPosition is 1. It becomes
		// choice 1, and that choice is persisted.
		String brotherSubPath = controller.videoInfo.localSubtitle.path;
		if (brotherSubPath != null && brotherSubPath != "" && controller.lastBufferPosition != 1
				&& brotherSubPath != null && brotherSubPath != ""
				&& brotherSubPath.indexOf("/data/data/com.eagleapp.screen/") == 0) {
			controller.playMenu.setLocalSubtitle(1, brotherSubPath);
			controller.loadSubtitle(brotherSubPath, 0L);
			controller.savedPosition = 1;
			AppPrefs.getInstance().setSubtitleChoose(1);
			if (controller.subtitleList != null)
				controller.playMenu.setOnlineSubtitles(controller.subtitleList.size(), "");
		} else if (urlList != null && urlList.size() != 0) {
			controller.subtitleList = urlList;
			// Results whose localPath differs, ignoring case, from currentSubtitlePath are stored
			// in subtitleList but not applied.
			if (controller.currentSubtitlePath != null && controller.currentSubtitlePath.equalsIgnoreCase(localPath)) {
				controller.playMenu.setOnlineSubtitles(urlList.size(), controller.currentSubtitlePath);
				// When the path matches the last saved one, the saved choice is reused: 0 means no
				// subtitle and goes to startSubtitleLoad, n picks entry n-1, e.g. choice 2 with
				// three entries picks index 1, and a choice larger than the list falls back to
				// entry 0 and is saved as 1.
				if (controller.currentSubtitlePath.equals(AppPrefs.getInstance().getLastSubtitlePath())) {
					if (AppPrefs.getInstance().getSubtitleChoose() == 0) {
						StatLogger.logDebug("devtag", "SearchResult: No subtitle");
						controller.startSubtitleLoad();
					} else {
						if (AppPrefs.getInstance().getSubtitleChoose() <= urlList.size()) {
							controller.selectedSubtitle = urlList.get(AppPrefs.getInstance().getSubtitleChoose() - 1);
							StatLogger.logDebug("devtag",
									"SearchResult: saveChoose=" + AppPrefs.getInstance().getSubtitleChoose());
						} else {
							controller.selectedSubtitle = urlList.get(0);
							AppPrefs.getInstance().setSubtitleChoose(1);
							StatLogger.logDebug("devtag", "SearchResult: saveChoose=" + 1);
						}
						if (!controller.subtitleSet) {
							controller.subtitleSet = true;
							StatLogger.logDebug("devtag", "SearchResult: Set sutitle");
							controller.setSubtitle(controller.selectedSubtitle);
						}
					}
				} else {
					// A path other than the last saved one starts with the first online entry as
					// choice 1.
					controller.selectedSubtitle = urlList.get(0);
					AppPrefs.getInstance().setSubtitleChoose(1);
					StatLogger.logDebug("devtag", "SearchResult: saveChoose=" + 1);
					StatLogger.logDebug("devtag", "curSubInfo = " + (controller.selectedSubtitle) + "");
					if (!controller.subtitleSet) {
						controller.subtitleSet = true;
						StatLogger.logDebug("devtag", "SearchResult: Set sutitle");
						controller.setSubtitle(controller.selectedSubtitle);
					}
				}
			}
		}
	}
}
