/*
 * Ties SysMediaPlayer to the lifecycle of its surface. surfaceCreated stores the holder and, if a
 * data source is set and nothing is playing, plays it again from seekWhenPrepared.
 * surfaceDestroyed saves the position, stops playback and drops the holder. surfaceChanged sizes
 * the buffer and attaches the display again.
 */
package com.belravex.f.player;

import android.view.SurfaceHolder;

import com.belravex.player.log.Logger;

class SysSurfaceCallback implements SurfaceHolder.Callback {
	final SysMediaPlayer owner;
	
	SysSurfaceCallback(SysMediaPlayer _owner){
		owner = _owner;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.info("SysMediaPlayer", "surfaceChanged" + width + " " + height);
		// While playing with a known frame size, the buffer keeps the video's size; otherwise it
		// takes the new surface size.
		if (owner.mediaPlayer != null && holder != null
				&& owner.mediaPlayer.isPlaying()) {
			if (owner.mediaPlayer.getVideoHeight() > 0
					&& owner.mediaPlayer.getVideoWidth() > 0)
				holder.setFixedSize(owner.mediaPlayer.getVideoWidth(),
						owner.mediaPlayer.getVideoHeight());
			else {
				holder.setFixedSize(width, height);
			}
		} else {
			holder.setFixedSize(width, height);
		}
		if (owner.mediaPlayer != null && holder != null
				&& holder.getSurface().isValid()) {
			owner.mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.info("SysMediaPlayer", "surfaceCreate");
		if (owner.mediaPlayer == null) {
			Logger.info("SysMediaPlayer", "mMediaPlayer is null");
			return;
		}
		// String literals are interned, so this lock is shared with every block that synchronizes
		// on the same literal.
		synchronized ("SystemMediaPlayerSync") {
			Logger.debug("SysMediaPlayer", "surfaceCreated SYNC_STRING");
			owner.surfaceHolder = holder;
			if (owner.dataSource == null) {
				Logger.debug("SysMediaPlayer",
						"surfaceCreated SYNC_STRING inner");
				return;
			}
		}
		Logger.debug("SysMediaPlayer", "surfaceCreated SYNC_STRING end");

		// Playing again on creation resumes after a destroyed surface, from the position that
		// surfaceDestroyed saved.
		if (!owner.isPlaying()) {
			owner.setDataSource(owner.dataSource, owner.looping, owner.seekWhenPrepared);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug("SysMediaPlayer", "surfaceDestroyed");
		if (owner.mediaPlayer != null && owner.isPlaying()) {
			owner.seekWhenPrepared = owner.mediaPlayer.getCurrentPosition();
			owner.stop();
		}
		owner.surfaceHolder = null;
	}
}
