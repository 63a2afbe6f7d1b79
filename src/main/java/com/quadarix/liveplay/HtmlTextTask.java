/*
 * Runnable that puts one subtitle line into the controller's subtitle view, reached through the
 * SubtitleShowTaskAlt callback chain; the view is made visible before any check.
 */
package com.quadarix.liveplay;

import android.text.Html;
import android.view.View;

import com.quadarix.helper.StatLogger;

class HtmlTextTask implements Runnable {
	@Override
	public void run() {
		callback.callback.controller.subtitleView.setVisibility(View.VISIBLE);
		// A null text is handed to the view as is.
		if (text == null) {
			StatLogger.logDebug("rowan", "null");
			callback.callback.controller.subtitleView.setData(text);
		} else {
			// Non-null text is shown only while a player exists with subtitles enabled; newlines
			// become <br> so Html.fromHtml keeps the breaks, e.g. "a\nb" renders on two lines.
			if (callback.callback.controller.player != null && callback.callback.controller.player.isSubtitleEnabled()) {
				StatLogger.logDebug("rowan",
						text.replaceAll("\n", "<br>"));
				callback.callback.controller.subtitleView.setData(Html.fromHtml(text
						.replaceAll("\n", "<br>")));
			}
		}
	}

	private final String text;

	HtmlTextTask(SubtitleShowTaskAlt callback, final String text) {
		this.callback = callback;
		this.text = text;
	}

	final SubtitleShowTaskAlt callback;
}
