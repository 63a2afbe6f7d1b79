/*
 * Applies a subtitle delay chosen in the timing settings view, closing that view and showing the
 * play menu again. The delay goes to the player and into the saved subtitle setting.
 */
package com.quadarix.liveplay;

import android.text.TextUtils;
import android.view.View;

import com.quadarix.baseView.SubtitleSet;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.CloudSubtitle;

class SubtitleTimeCallback implements SubtitleSet.TimeListener {
	@Override
	public void onTimeSet(final float time) {
		StatLogger.logDebug("subtitleView",
				"---subtitle TimeSetting---CallBack---");
		owner.subtitleTimeView.setVisibility(View.GONE);
		owner.playMenu.setVisibility(View.VISIBLE);
		long delay;
		if (owner.player != null) {
			StatLogger.logDebug("subtitleView",
					"---moreTvPlayer---setSubtitleOneDelay---time:"
							+ (long) (time * 1000.0F));
			// The value is multiplied by 1000 and truncated, e.g. 1.5 gives 1500, before the
			// player gets it.
			delay = (long) (time * 1000.0F);
			owner.player.setSubtitleDelay(delay);
		}
		// The unscaled float is also stored in the setting keyed by the subtitle url, so it is
		// saved only when subtitle info with a non-empty url exists.
		if (owner.videoInfo.subtitleInfo != null) {
			String subtitleKey = owner.videoInfo.subtitleInfo.url;
			if (!TextUtils.isEmpty(subtitleKey)) {
				CloudSubtitle subtitle = AppPrefs.getInstance().getSubtitleSetting(subtitleKey);
				subtitle.delay = time;
				AppPrefs.getInstance().saveCloudSubtitleSetting(subtitle);
			}
		}
	}

	SubtitleTimeCallback(VodPlayController owner) {
		this.owner = owner;
	}

	final VodPlayController owner;
}
