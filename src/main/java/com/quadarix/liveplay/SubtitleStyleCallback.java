/*
 * Applies a subtitle style chosen in the style settings view. It hides that view, brings the play
 * menu back, and reshows the subtitle view when one exists and the saved subtitle choice is not 0.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.SubtitleSet;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.CloudSubtitle;

class SubtitleStyleCallback implements SubtitleSet.StyleListener {
	@Override
	public void onStyleSet(final CloudSubtitle subtitle) {
		StatLogger.logDebug("subtitleView",
				"---subtitle StyleSetting---CallBack---");
		owner.subtitleStyleView.setVisibility(View.GONE);
		if (owner.subtitleView != null && AppPrefs.getInstance().getSubtitleChoose() != 0) {
			owner.subtitleView.setVisibility(View.VISIBLE);
		}
		owner.playMenu.setVisibility(View.VISIBLE);
		// A null style only closes the settings; a non-null one is applied to the subtitle view
		// when present and saved to AppPrefs.
		if (subtitle != null) {
			if (owner.subtitleView != null) {
				owner.subtitleView.setStyle(subtitle);
			}
			AppPrefs.getInstance().saveCloudSubtitleSetting(subtitle);
		}
	}

	SubtitleStyleCallback(VodPlayController owner) {
		this.owner = owner;
	}

	final VodPlayController owner;
}
