/*
 * When an episode is picked, hides the episode view, shows the choose-source message and resets
 * player and subtitle state with userExit, then plays the chosen id. Unlike the source list
 * listener, it resets that state before playNewVideo.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.baseView.play.EpisodeCallback;
import com.quadarix.helper.PlayEvents;

class SourceSelectListener implements EpisodeCallback {
	@Override
	public void onEpisodeSelected(final String param) {
		owner.episodeView.setVisibility(View.INVISIBLE);
		owner.loadTitleText2.setText("");
		owner.definitionText = owner.context
				.getString(R.string.play_control_chose_source);
		owner.loadMessageText.setText(owner.definitionText);
		owner.onPlayerChanged(true);
		owner.onSubtitleChanged(PlayEvents.userExit);
		owner.playNewVideo(param);
	}

	SourceSelectListener(VodPlayController owner) {
		this.owner = owner;
	}

	final VodPlayController owner;
}
