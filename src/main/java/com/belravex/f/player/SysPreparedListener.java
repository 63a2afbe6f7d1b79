/*
 * Runs when the MediaPlayer finishes preparing. It sets playerState to 2, applies any pending
 * seek, stores a positive video size and fixes the surface to it, starts playback if
 * startWhenPrepared is set, then attaches the display and sends the ready messages.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;

import com.belravex.player.log.Logger;

class SysPreparedListener implements MediaPlayer.OnPreparedListener {
	final SysMediaPlayer owner;
	
	SysPreparedListener(SysMediaPlayer _owner){
		owner = _owner;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.debug("SysMediaPlayer",
				"onPrepared mSeekWhenPrepared " + owner.seekWhenPrepared
						+ " mStartWhenPrepared " + owner.startWhenPrepared);
		owner.playerState = 2;
		// while buffering, the start events are sent once buffering ends
		if (owner.buffering)
			owner.startPending = true;
		else
			owner.callback.sendMessage(112, null);
		// seekWhenPrepared is cleared after use so that a later prepare does not seek again.
		if (owner.seekWhenPrepared != 0) {
			owner.mediaPlayer.seekTo(owner.seekWhenPrepared);
			owner.seekWhenPrepared = 0;
		}

		if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
			owner.videoWidth = mp.getVideoWidth();
			owner.videoHeight = mp.getVideoHeight();
			owner.surfaceView.getHolder().setFixedSize(owner.videoWidth,
					owner.videoHeight);
		}

		// Message 500 is sent even when the frame size is still unknown.
		owner.callback.sendMessage(500, null);

		Logger.debug("SysMediaPlayer", "onPrepared video size: "
				+ owner.videoWidth + "/" + owner.videoHeight);
		// Starts only when startWhenPrepared is set.
		if (owner.startWhenPrepared) {
			owner.mediaPlayer.start();
			owner.playerState = 3;
		}
		// owner.surfaceHolder is null until SysSurfaceCallback.surfaceCreated has stored a holder.
		owner.mediaPlayer.setDisplay(owner.surfaceHolder);
		owner.mediaPlayer.setScreenOnWhilePlaying(true);
		owner.surfaceHolder.setKeepScreenOn(true);
		// While startPending is set, 106 is held back together with 112, and SysInfoListener sends
		// both when buffering ends.
		if (!owner.startPending)
			owner.callback.sendMessage(106, null);

	}
}
