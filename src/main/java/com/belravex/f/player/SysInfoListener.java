/*
 * Turns MediaPlayer info codes into callback messages and keeps SysMediaPlayer's buffering and
 * startPending flags in step. Track lagging and bad interleaving both send 109. Buffering start
 * sets buffering and sends 103. Buffering end clears it, sends 105 and releases the start messages
 * that SysPreparedListener held back.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;

import com.belravex.player.log.Logger;

class SysInfoListener implements MediaPlayer.OnInfoListener {
	final SysMediaPlayer owner;
	
	SysInfoListener(SysMediaPlayer _owner){
		owner = _owner;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			Logger.debug("SysMediaPlayer",
					"MEDIA_INFO_VIDEO_TRACK_LAGGING");
			owner.callback.sendMessage(109, null);
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			Logger.debug("SysMediaPlayer",
					"MEDIA_INFO_BAD_INTERLEAVING");
			owner.callback.sendMessage(109, null);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Logger.debug("SysMediaPlayer",
					"MEDIA_INFO_BUFFERING_START");
			owner.buffering = true;
			owner.callback.sendMessage(103, null);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Logger.debug("SysMediaPlayer",
					"MEDIA_INFO_BUFFERING_END");
			owner.buffering = false;
			owner.callback.sendMessage(105, null);
			// If prepare finished during buffering, the 112 and 106 it skipped are sent here;
			// clearing startPending afterwards makes sure they go out only once.
			if (owner.startPending) {
				owner.callback.sendMessage(112, null);
				owner.callback.sendMessage(106, null);
				owner.startPending = false;
			}
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			Logger.debug("SysMediaPlayer","MEDIA_INFO_NOT_SEEKABLE");
			owner.callback.sendMessage(111, null);
			break;
		}

		return false;
	}
}
