/*
 * Handles MediaPlayer errors for SysMediaPlayer: it sets playerState to -1 once per run, saves the
 * position, recovers the player where it can and reports message 109.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.belravex.player.log.Logger;

class SysErrorListener implements MediaPlayer.OnErrorListener {
	final SysMediaPlayer owner;
	
	SysErrorListener(SysMediaPlayer _owner){
		owner = _owner;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.info("SysMediaPlayer", "onError what=" + what + " extra=" + extra);
		if (owner.playerState != -1) {
			owner.playerState = -1;
			// The position is saved only while the player is playing; getCurrentPosition returns
			// it in the error state.
			if(mp.isPlaying()){
				owner.lastPosition = mp.getCurrentPosition();
			}

			if (!owner.suppressEvents) {
				Bundle extraBundle = new Bundle();
				extraBundle.putInt("type", 300202);

				// A dead server gets a new MediaPlayer. Unknown errors with extra
				// Integer.MIN_VALUE, and IO errors, reset the current player and set playerState
				// back to 0, so later errors are reported again.
				if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what) {
					extraBundle.putInt("media_error_server_idle", what);
					owner.recreateMediaPlayer();
				} else if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what
						&& extra == Integer.MIN_VALUE) {
					owner.mediaPlayer.reset();
					owner.playerState = 0;
				} else if (MediaPlayer.MEDIA_ERROR_IO == what) {
					owner.mediaPlayer.reset();
					owner.playerState = 0;
				}
				if (-38 != what) {
					owner.callback.sendMessage(109, extraBundle);
				}
			}
		}
		return true;
	}
}
