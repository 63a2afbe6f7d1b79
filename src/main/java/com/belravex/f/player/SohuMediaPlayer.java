/*
 * Implements PlayerEngine on a VideoView that it adds to the caller's FrameLayout, either full
 * size or at the given rectangle. Most calls forward to the VideoView and do nothing once release
 * has set it to null. The SohuPlayerListener built in the constructor turns the view's callbacks
 * into PlayerEventListener messages and writes the shared state field. setDataSource stops any
 * current playback before it resets state and hands the new path to the view.
 */
package com.belravex.f.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.belravex.player.log.Logger;
import com.belravex.player.support.HttpAgentCallback;
import com.sdk.video.core.view.HiddenView;
import com.sdk.video.core.view.VideoView;

public class SohuMediaPlayer implements PlayerEngine {
	private VideoView videoView;
	private HiddenView hiddenView = null;

	private FrameLayout container = null;
	private int videoX = -1;
	private int videoY = -1;
	private int videoWidth = -1;
	private int videoHeight = -1;

	private boolean visible = true;

	// -1 after an error, 7 after release
	volatile int state;

	public SohuMediaPlayer(Context context, FrameLayout container,
			PlayerEventListener callback, Rect rect) {
		this.container = container;
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if(rect != null)
		{
			int x = rect.left;
			int y = rect.top;
			// The Rect is treated as inclusive, so left 10 and right 109 give a width of 100;
			// height is computed the same way.
			int w = rect.right - rect.left + 1;
			int h = rect.bottom - rect.top + 1;
			flp.leftMargin = x;
			flp.topMargin = y;
			flp.rightMargin = 0;
			flp.bottomMargin = 0;
			flp.width = w;
			flp.height = h;
		}
		hiddenView = new HiddenView(context);
		hiddenView.setVisibility(View.GONE);
		videoView = new VideoView(context);
		container.addView(videoView, flp);
		// The listener gets this player so that its error handler can set state to -1.
		videoView.setPlayerCallback(new SohuPlayerListener(this, callback));
	}

	@Override
	public void resume() {
		if (videoView != null) {
			Logger.debug("SohuMediaPlayer", "play called in state " + state);
			videoView.play();
		}
	}

	@Override
	public void setVideoRegion(int x, int y, int w, int h) {
		Logger.debug("SohuMediaPlayer", "setVideoRegion x" + x + " y " + y
				+ " w " + w + " h " + h);
		// A repeat of the last region returns early, so no new layout is requested. The stored
		// values start at -1, so a first call differs unless all four values are -1.
		if (videoX == x && videoY == y && videoWidth == w && videoHeight == h) {
			Logger.debug("SohuMediaPlayer", "setVideoRegion same return");
			return;
		}
		videoX = x;
		videoY = y;
		videoWidth = w;
		videoHeight = h;
		FrameLayout.LayoutParams params = (LayoutParams) videoView
				.getLayoutParams();
		// A size that matches the container exactly becomes MATCH_PARENT, so the view keeps
		// filling the container if it is resized; the stored fields keep the pixel values for the
		// repeat check.
		if (w == container.getWidth() && h == container.getHeight()) {
			w = h = LayoutParams.MATCH_PARENT;
		}
		params.width = w;
		params.height = h;
		params.leftMargin = x;
		params.topMargin = y;
		videoView.setLayoutParams(params);
	}

	@Override
	public void setDisplayMode(int mode, boolean fitCaption) {

	}

	@Override
	public void seekTo(long time) {
		if (videoView != null) {
			Logger.debug("SohuMediaPlayer", "setTime called in state " + state
					+ " time " + time);
			// The long position is cast to int for the VideoView call, so values above
			// Integer.MAX_VALUE wrap.
			videoView.seekTo((int) time);
		}
	}

	@Override
	public void setMediaInfoHolder( HttpAgentCallback mediainfoCallback) {

	}

	@Override
	public void setDataSource(String path, boolean looping,
			long seekToTime) {
		// Stopping first halts the previous stream before state goes back to 0 and the new path is
		// set.
		stop();
		if (videoView != null) {
			state = 0;
			videoView.setVideoParam(path);
		}
	}

	@Override
	public void release(boolean async) {
		if (videoView != null) {
			Logger.debug("SohuMediaPlayer", "destroyInternal");
			// The view is stopped before it is removed from the container; after this, every
			// method with a null check on videoView does nothing.
			videoView.stop();
			container.removeView(videoView);
			videoView = null;
			state = 7;
			Logger.debug("SohuMediaPlayer", "destroyInternal end");
		}
	}

	@Override
	public void pause() {
		if (videoView != null) {
			Logger.debug("SohuMediaPlayer", "pause called in state " + state);
			videoView.pause();
		}
	}

	@Override
	public void stop() {
		if (videoView != null) {
			Logger.debug("SohuMediaPlayer", "stop called in state" + state);
			videoView.stop();
		}
	}

	@Override
	public long getCurrentPosition() {
		// Returns 0 after release.
		if (videoView == null) {
			return 0;
		}
		return videoView.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return videoView.getDuration();
	}

	@Override
	public boolean isPlaying() {
		if (videoView == null) {
			return false;
		}
		return videoView.isPlaying();
	}

	@Override
	public int getBufferPercent() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EngineType getEngineType() {
		return EngineType.INSTANCE_SOHU;
	}
	@Override
	public boolean isPrepared() {
		// Counts as prepared whenever the view exists and is not playing, including before any
		// data source is set.
		return videoView != null && !videoView.isPlaying();
	}
	@Override
	public int getVideoWidth() {
		return videoView.getWidth();
	}

	@Override
	public int getVideoHeight() {
		return videoView.getHeight();
	}

}
