/*
 * Forwards buffering percentages to the owner's callback as message 104 with a percent extra, but
 * only while SysInfoListener has owner.buffering set.
 */
package com.belravex.f.player;

import android.media.MediaPlayer;
import android.os.Bundle;

class SysBufferingListener implements MediaPlayer.OnBufferingUpdateListener{
	final SysMediaPlayer owner;
	
	SysBufferingListener(SysMediaPlayer _owner){
		owner = _owner;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (owner.buffering) {
			Bundle extraBundle = new Bundle();
			extraBundle.putInt("percent", percent);
			owner.callback.sendMessage(104, extraBundle);
		}
	}
}
