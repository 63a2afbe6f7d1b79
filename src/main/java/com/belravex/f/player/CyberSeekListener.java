/*
 * Forwards each seek completion from the engine to the player callback as message 113.
 */
package com.belravex.f.player;

import com.baidu.cyberplayer.core.BVideoView;

class CyberSeekListener implements BVideoView.OnSeekCompleteListener {
	final CyberPlayer player;

	CyberSeekListener(CyberPlayer player) {
		this.player = player;
	}

	@Override
	public void onSeekComplete() {
		player.callback.sendMessage(113,null);
	}
}
