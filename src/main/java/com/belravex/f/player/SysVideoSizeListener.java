/*
 * Tracks frame size changes. A new, positive width and height are stored on the owner, the surface
 * buffer is fixed to them, a layout is requested and message 500 is sent; repeats and zero sizes
 * are ignored.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;

import com.belravex.player.log.Logger;

class SysVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final SysMediaPlayer owner;
	
	SysVideoSizeListener(SysMediaPlayer _owner){
		owner = _owner;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Logger.info("SysMediaPlayer", "onVideoSizeChanged" + width + " "
				+ height);
		if ((owner.videoWidth != width || owner.videoHeight != height)
				&& height > 0 && width > 0) {
			owner.videoWidth = width;
			owner.videoHeight = height;
			owner.surfaceView.getHolder().setFixedSize(owner.videoWidth,
					owner.videoHeight);
			owner.surfaceView.requestLayout();
			owner.callback.sendMessage(500, null);
		}
	}
}
