/*
 * Records playback completion in the shared player state and wakes any thread waiting on
 * player.lock, such as playUrl in the controller.
 */
package com.belravex.f.player;

import com.baidu.cyberplayer.core.BVideoView;

import com.belravex.player.log.Logger;

class CyberCompletionListener implements BVideoView.OnCompletionListener {
	final CyberPlayer player;

	CyberCompletionListener(CyberPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion() {
		Logger.debug("CyberMediaPlayer", "onCompletion");
		synchronized (player.lock) {
			player.playerState = 5;
			player.lock.notify();
		}
		// Reported only when playback was not paused, was not stopped through the controller
		// (which sets initialized) and had been prepared (released).
		if (!player.paused && !player.initialized && player.released) {
            Logger.debug("CyberMediaPlayer", "onCompletion callback");
            player.callback.sendMessage(110, null);
        } else if(player.paused || player.released)
            Logger.debug("CyberMediaPlayer","skip onCompletion");
	}
}
