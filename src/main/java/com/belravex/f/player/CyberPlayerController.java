/*
 * Drives the BVideoView held by CyberPlayer through an integer state: 1 follows start, 3 and 4 are
 * playing and paused, 5 is completion, 6 a requested stop and -1 an error. Each call checks that
 * state and does nothing when it doesn't fit, or when videoView is null. playUrl blocks until the
 * listeners move the player out of an active or stopping state and notify player.lock.
 */
package com.belravex.f.player;

import com.belravex.player.log.Logger;
import com.belravex.media.control.PlaybackControl;

class CyberPlayerController implements PlaybackControl {
	final CyberPlayer player;

	CyberPlayerController(CyberPlayer player) {
		this.player = player;
	}

	@Override
	public void stop() {
		if (player.videoView != null) {
			Logger.debug("CyberMediaPlayer", "stopInternal called in state " + player.playerState);
			if (player.playerState == 1 || player.playerState == 2 || player.playerState == 3 || player.playerState == 4) {
				// Set before stopPlayback so the completion and error listeners skip their
				// callbacks for this stop.
				player.initialized = true;
				player.videoView.stopPlayback();
				player.playerState = 6;
				if (player.mediaInfoHolder != null) {
					player.mediaInfoHolder.onStop();
				}
			}
		}
	}

	@Override
	public void setTime(long mseconds) {
		if (player.videoView != null) {
			Logger.debug("CyberMediaPlayer", "setTimeInternal called in state " + player.playerState);
			if (player.playerState == 2 || player.playerState == 3 || player.playerState == 4) {
				// Milliseconds become whole seconds by integer division, so 90500 becomes 90.
				player.videoView.seekTo((int) (mseconds/1000));
			}
		}
	}

	@Override
	public void playUrl(String url, boolean useCallback, long mseconds) {
		if (player.videoView != null) {
			// block until the listeners report that the previous playback has stopped
			while (player.playerState == 1 || player.playerState == 2 || player.playerState == 3 || player.playerState == 4 || player.playerState == 6) {
				Logger.debug("CyberMediaPlayer", "EVENT_PLAY " + player.playerState);
				// In state 6 a stop is already pending, so the loop only waits again.
				if (player.playerState != 6)
					stop();
				// The state is captured and rechecked under the lock, so a listener that changed
				// it in between doesn't leave this thread waiting for a notify that has already
				// happened.
				int state = player.playerState;
				synchronized (player.lock) {
					try {
						if (player.playerState == state)
							player.lock.wait();
						Logger.verbose("CyberMediaPlayer", "wait player status to idle");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (player.videoView == null || url == null || url.length() == 0) {
				return;
			}
			Logger.debug("CyberMediaPlayer", "playUrlInternal url " + url + " mseconds " + mseconds);
			// released stays false until onPrepared sets it, so completion produces no callback
			// before then.
			player.released = false;
			player.paused = false;
			if (player.mediaInfoHolder != null && useCallback)
				url = player.mediaInfoHolder.toAgentUrl(url);
			player.videoView.setVideoPath(url);
			if (mseconds > 0) {
				player.videoView.seekTo(mseconds/1000);
			}
			player.videoView.start();
			player.playerState = 1;
			player.initialized = false;
		}
	}

	@Override
	public void play() {
		if (player.videoView != null) {
			Logger.debug("CyberMediaPlayer", "playInternal called in state " + player.playerState);
			if (player.playerState == 2 || player.playerState == 4) {
				player.videoView.resume();
				player.playerState = 3;
			}
		}
	}

	@Override
	public void pause() {
		if (player.videoView != null) {
			Logger.debug("CyberMediaPlayer", "pauseInternal called in state " + player.playerState);
			if (player.playerState == 2 || player.playerState == 3) {
				player.videoView.pause();
				player.playerState = 4;
			}
		}
	}

	@Override
	public void destroy() {
		player.videoView = null;
		Logger.debug("CyberMediaPlayer", "destroyInternal");
	}
}
