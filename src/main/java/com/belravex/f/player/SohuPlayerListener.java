/*
 * Forwards VideoView player callbacks to the PlayerEventListener as numbered messages. onPrepared
 * sends 112 and then 106, and onInfo maps buffering start, buffering end and what code 801 to 103,
 * 105 and 111. onError sets the owner's state to -1, so only the first error of a run is reported,
 * as message 109 with a Bundle whose type is 300202.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.belravex.player.log.Logger;
import com.sdk.video.core.listener.VideoPlayerListener;

class SohuPlayerListener implements VideoPlayerListener {
	final SohuMediaPlayer owner;
	private PlayerEventListener callback;

	public SohuPlayerListener(SohuMediaPlayer _owner,PlayerEventListener callback) {
		owner = _owner;
		this.callback = callback;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		callback.sendMessage(112, null);
		callback.sendMessage(106, null);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		callback.sendMessage(110, null);
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Logger.info("SohuMediaPlayer", "onError what=" + what + " extra="
				+ extra);
		// Further errors while state is already -1 are dropped; setDataSource sets state back to
		// 0, so the next stream can report an error again.
		if (owner.state != -1) {
			owner.state = -1;
			Bundle extraBundle = new Bundle();
			extraBundle.putInt("type", 300202);
			// A what code of -38 still sets the error state but sends no message.
			if (-38 != what) {
				callback.sendMessage(109, extraBundle);
			}
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

	}

	@Override
	public void onSeekComplete(MediaPlayer mediaPlayer, int width, int height) {
		callback.sendMessage(500, null);
	}

	@Override
	public void onSeekDone() {
		callback.sendMessage(113, null);
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Logger.debug("SohuMediaPlayer","MEDIA_INFO_BUFFERING_START");
			callback.sendMessage(103, null);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Logger.debug("SohuMediaPlayer","MEDIA_INFO_BUFFERING_END");
			callback.sendMessage(105, null);
			break;
		case 801:
			callback.sendMessage(111, null);
			break;

		}
		// Returns false for every what code, including the ones handled above.
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
