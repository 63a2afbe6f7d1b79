/*
 * Forwards the engine's buffering percentage to the player callback as message 104 under the key
 * "percent", but only while player.ready is true.
 */
package com.belravex.f.player;

import android.os.Bundle;

import com.baidu.cyberplayer.core.BVideoView;

class CyberBufferingListener implements BVideoView.OnPlayingBufferCacheListener {
	final CyberPlayer player;

	CyberBufferingListener(CyberPlayer player) {
		this.player = player;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		if (player.ready) {
			Bundle data = new Bundle();
			data.putInt("percent", percent);
			player.callback.sendMessage(104, data);
		}
	}
}
