/*
 * Maps the engine's buffering start and end notices (701, 702) to callback messages 103 and 105.
 * It also toggles player.ready, which gates the buffering percentage that the buffering listener
 * forwards.
 */
package com.belravex.f.player;

import com.baidu.cyberplayer.core.BVideoView;

import com.belravex.player.log.Logger;

class CyberInfoListener implements BVideoView.OnInfoListener {
	final CyberPlayer player;

	CyberInfoListener(CyberPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
			case 701:
				Logger.info("CyberMediaPlayer", "BVideoView.MEDIA_INFO_BUFFERING_START");
				player.ready = true;
				player.callback.sendMessage(103, null);
				break;
			case 702:
				Logger.info("CyberMediaPlayer", "BVideoView.MEDIA_INFO_BUFFERING_END");
				player.ready = false;
				player.callback.sendMessage(105, null);
				break;
		}
		return false;
	}
}
