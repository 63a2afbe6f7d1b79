/*
 * Records the video size once the engine has prepared, moves the player to state 3 and announces
 * readiness with messages 112, 106 and 500. A source with no usable size becomes state -1 instead.
 */
package com.belravex.f.player;

import com.baidu.cyberplayer.core.BVideoView;

import com.belravex.player.log.Logger;

class CyberPreparedListener implements BVideoView.OnPreparedListener {
	final CyberPlayer player;

	CyberPreparedListener(CyberPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared() {
		Logger.info("CyberMediaPlayer", "BVideoView OnPreparedListener");
		player.videoWidth = player.videoView.getVideoWidth();
		player.videoHeight = player.videoView.getVideoHeight();
		if (player.videoWidth > 0 && player.videoHeight > 0) {
			// State 6 means stop() ran while preparing; the waiting playUrl is woken and nothing
			// is reported.
			if (player.playerState == 6) {
				Logger.info("CyberMediaPlayer", "stop OnPreparedListener");
				player.playerState = 3;
				synchronized (player.lock) {
					player.lock.notify();
				}
				return;
			}
			player.playerState = 3;
			player.released = true;
            player.callback.sendMessage(112,null);
            player.callback.sendMessage(106,null);
            player.callback.sendMessage(500,null);
		} else {
			player.playerState = -1;
			player.released = false;
		}

		Logger.debug("CyberMediaPlayer", "OnPreparedListener mVideoWidth/mVideoHeight" + player.videoWidth + "/" + player.videoHeight);
	}
}
