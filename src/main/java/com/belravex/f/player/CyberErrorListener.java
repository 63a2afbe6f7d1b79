/*
 * Turns an engine error into state -1 and wakes any thread waiting on player.lock. It then reports
 * the error to the callback unless the controller's stop() caused it.
 */
package com.belravex.f.player;

import android.os.Bundle;

import com.baidu.cyberplayer.core.BVideoView;

import com.belravex.player.log.Logger;

class CyberErrorListener implements BVideoView.OnErrorListener {
	final CyberPlayer player;

	CyberErrorListener(CyberPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(int what, int extra) {
		Logger.info("CyberMediaPlayer", "onError what=" + what + " extra=" + extra);
		player.paused = true;
		player.playerState = -1;
		synchronized (player.lock) {
			player.lock.notify();
		}

		// initialized is set by stop(), so an error that arises from a requested stop produces no
		// message 109.
		if (player.initialized) {
			Logger.debug("CyberMediaPlayer", "skip_complete_message in mOnErrorListener");
		} else {
			Logger.info("CyberMediaPlayer", "onError callback");
			Bundle data = new Bundle();
			data.putInt("type", 300202);
			player.callback.sendMessage(109, data);
		}
		return true;
	}
}
