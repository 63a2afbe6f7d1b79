/*
 * Restarts playback after a seek completes, but only when startWhenPrepared is set and playerState
 * is 2 or 3, so a seek in the idle, error or completed state leaves the player stopped.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;

import com.belravex.player.log.Logger;

class SysSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final SysMediaPlayer owner;
	
	SysSeekListener(SysMediaPlayer _owner){
		owner = _owner;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Logger.info("SysMediaPlayer", "onSeekComplete: mPlayerState = "
				+ owner.playerState);
		if (owner.startWhenPrepared
				&& (owner.playerState == 2 || owner.playerState == 3)) {
			owner.mediaPlayer.start();
		}
	}
}
