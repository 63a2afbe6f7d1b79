/*
 * Handles completion for SysMediaPlayer: unless playerState is -1 or events are suppressed, it
 * sets playerState to 5 and sends message 110.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;

import com.belravex.player.log.Logger;

class SysCompletionListener implements MediaPlayer.OnCompletionListener {
	final SysMediaPlayer owner;
	
	SysCompletionListener(SysMediaPlayer _owner){
		owner = _owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {

		Logger.info("SysMediaPlayer", "onCompletion");
		if (owner.playerState != -1
				&& !owner.suppressEvents) {
			owner.playerState = 5;
			owner.callback.sendMessage(110, null);
		} else {
			Logger.debug("SysMediaPlayer", "skip onCompletion");
		}
	}
}
