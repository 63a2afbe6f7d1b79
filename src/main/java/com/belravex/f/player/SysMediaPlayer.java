/*
 * Implements PlayerEngine on the platform MediaPlayer, drawn into a SurfaceView that it adds to
 * the caller's FrameLayout. Resume, seek, play, pause, stop and destroy go through a
 * PlaybackHelper built with a SysMediaPlayerController over this object. Seven listener objects
 * read and write its package-private fields: playerState, buffering, startPending,
 * seekWhenPrepared, startWhenPrepared, the video size and lastPosition. getCurrentPosition,
 * getDuration and isPlaying query the MediaPlayer only in playerState 2, 3 or 4 and fall back to
 * stored values otherwise. recreateMediaPlayer swaps in a fresh MediaPlayer with the same
 * listeners.
 */
package com.belravex.f.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Parcel;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.belravex.player.log.Logger;
import com.belravex.player.support.HttpAgentCallback;
import com.belravex.player.support.PlaybackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class SysMediaPlayer implements PlayerEngine {

	Context context = null;

	SurfaceHolder surfaceHolder = null;
	SurfaceView surfaceView;
	MediaPlayer mediaPlayer = null;

	private FrameLayout container = null;

	/**
	 * The last region applied, in container pixels; -1 until a Rect or setVideoRegion supplies
	 * one, and used to skip repeated calls.
	 */
	private int regionX = -1;
	private int regionY = -1;
	private int regionWidth = -1;
	private int regionHeight = -1;

	/**
	 * Frame size stored by the prepared and size-changed listeners; 0 until a positive size
	 * arrives.
	 */
	int videoWidth = 0;
	int videoHeight = 0;

	private int aspectMode = 0;

	PlayerEventListener callback = null;
	/**
	 * Set by SysInfoListener between buffering start and end. It gates the percent messages and
	 * makes onPrepared defer its start messages.
	 */
	boolean buffering = false;
	/**
	 * Set when onPrepared runs during buffering, so that buffering end sends the start messages
	 * instead.
	 */
	boolean startPending = false;

	/**
	 * dataSource and looping are read by SysSurfaceCallback to replay the stream when a surface is
	 * created.
	 */
	String dataSource = null;
	boolean looping = false;
	/**
	 * Position in ms that onPrepared seeks to, where 0 means no seek; surfaceDestroyed stores the
	 * current position here.
	 */
	int seekWhenPrepared;
	boolean startWhenPrepared;

	/**
	 * Cached by getDuration; -1 means not yet read or cleared.
	 */
	long duration;

	private SurfaceHolder.Callback surfaceCallback = new SysSurfaceCallback(this);

	// -1 error, 0 idle, 2 prepared, 3 started, 5 completed
	volatile int playerState;
	/**
	 * When true, the completion and error listeners skip their callbacks.
	 */
	boolean suppressEvents = false;
	int lastPosition = 0;
	HttpAgentCallback httpAgentCallback = null;
	
	private SysBufferingListener bufferingListener;
	private SysCompletionListener completionListener;
	SysErrorListener errorListener;
	private SysInfoListener infoListener;
	private SysPreparedListener preparedListener;
	private SysSeekListener seekListener;
	private SysVideoSizeListener sizeListener;

	public SysMediaPlayer(Context context, FrameLayout container,
			PlayerEventListener callback, Rect region) {
		Logger.info("SysMediaPlayer", "SysMediaPlayer create");
		Logger.info("SysMediaPlayer", "Callback:" + callback);
		this.context = context;
		this.callback = callback;

		this.container = container;
		bufferingListener = new SysBufferingListener(this);
		completionListener = new SysCompletionListener(this);
		errorListener = new SysErrorListener(this);
		infoListener = new SysInfoListener(this);
		preparedListener = new SysPreparedListener(this);
		seekListener = new SysSeekListener(this);
		sizeListener = new SysVideoSizeListener(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnInfoListener(infoListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnSeekCompleteListener(seekListener);
		mediaPlayer.setOnVideoSizeChangedListener(sizeListener);
		surfaceView = new SurfaceView(this.context);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (region != null) {

			regionX = region.left;
			regionY = region.top;
			// The Rect is inclusive, so left 0 and right 1279 give a width of 1280.
			regionWidth = region.right - region.left + 1;
			regionHeight = region.bottom - region.top + 1;
			flp.leftMargin = regionX;
			flp.topMargin = regionY;
			flp.rightMargin = 0;
			flp.bottomMargin = 0;
			flp.width = regionWidth;
			flp.height = regionHeight;

		}
		this.container.addView(surfaceView, flp);

		surfaceView.getHolder().addCallback(surfaceCallback);
		
		// Devices before Honeycomb need push-buffer surfaces for video playback, so this call is
		// skipped on later releases.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			surfaceView.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
		// These defaults match the ones recreateMediaPlayer restores: start on prepare, no pending
		// seek, unknown duration and idle state.
		startWhenPrepared = true;
		seekWhenPrepared = 0;
		duration = -1;
		playerState = 0;
		this.helper = new PlaybackHelper("sysmediaPlayer helper",
				new SysMediaPlayerController(this));
	}

	/**
	 * Concatenates every line with its line break removed, which is enough for the substring test
	 * in cpuInfoContains.
	 */
	public static String readFile(File filePath) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		String line = null;
		StringBuilder stringBuilder = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			stringBuilder.append(line);
		}
		reader.close();
		return stringBuilder.toString();
	}

	private void applyAspectRatio(int aspectMode) {
		int aspect = 0;
		// Maps the display mode to the value sent with request code 26: mode 0 gives 3, mode 2
		// gives 2 and mode 3 gives 1, while any other mode, such as 1, leaves 0.
		switch (aspectMode) {
		case 0:
			aspect = 3;
			break;
		case 2:
			aspect = 2;
			break;
		case 3:
			aspect = 1;
		}

		// Errors as well as exceptions are caught and printed, so a failure here never propagates
		// into setVideoRegion.
		try {
			Parcel request = Parcel.obtain();
			request.writeInterfaceToken("android.media.IMediaPlayer");
			request.writeInt(26);
			request.writeInt(aspect);
			Parcel reply = Parcel.obtain();
			invoke(request, reply);
			request.recycle();
			reply.recycle();
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns true only if /proc/cpuinfo can be read and contains substr; any read failure gives
	 * false. The file is read again on every call.
	 */
	private static boolean cpuInfoContains(String substr) {
		try {
			String cpuInfo = readFile(new File("/proc/cpuinfo"));

			if (cpuInfo != null && cpuInfo.contains(substr))
				return true;

		} catch (Exception ex) {

		}
		return false;
	}

	/**
	 * Looks up MediaPlayer.invoke(Parcel, Parcel) by reflection on each call and returns its int
	 * result. It returns -1 when mediaPlayer is null or when the lookup or the call throws.
	 */
	public int invoke(Parcel request, Parcel reply) {
		try {
			Method method = MediaPlayer.class.getMethod("invoke", Parcel.class,
					Parcel.class);
			if (mediaPlayer != null) {
				int result = (Integer) method.invoke(mediaPlayer, request,
						reply);
				Logger.debug("SysMediaPlayer", "invoke " + result);
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	private PlaybackHelper helper;

	@Override
	public void resume() {
		helper.resume();
	}

	@Override
	public void setVideoRegion(int x, int y, int w, int h) {
		Logger.debug("SysMediaPlayer", "setVideoRegion x" + x + " y " + y
				+ " w " + w + " h " + h);
		if (regionX == x && regionY == y && regionWidth == w
				&& regionHeight == h) {
			Logger.debug("SysMediaPlayer", "setVideoRegion same return");
			return;
		}
		regionX = x;
		regionY = y;
		regionWidth = w;
		regionHeight = h;
		FrameLayout.LayoutParams params = (LayoutParams) surfaceView
				.getLayoutParams();
		// As in the Sohu engine, a size that matches the full container becomes MATCH_PARENT; the
		// stored fields keep the pixel values.
		if (w == container.getWidth() && h == container.getHeight()) {
			w = h = LayoutParams.MATCH_PARENT;
		}
		params.width = w;
		params.height = h;
		params.leftMargin = x;
		params.topMargin = y;

		surfaceView.setLayoutParams(params);
		// Where /proc/cpuinfo contains the "godbox" marker, the stored display mode is applied
		// again after each region change.
		if (cpuInfoContains("godbox")) {
			Logger.debug("SysMediaPlayer", "set aspectratio for godbox platform");
			applyAspectRatio(aspectMode);
			surfaceView.invalidate();
		}
	}

	@Override
	public void setDisplayMode(final int mode, boolean stretchMode) {
		// Only stores the mode; it takes effect at the next changed setVideoRegion call.
		aspectMode = mode;
	}

	@Override
	public void seekTo(long time) {
		helper.seekTo(time);
	}

	@Override
	public void setMediaInfoHolder(HttpAgentCallback mediaInfoHolder) {
		Logger.debug("SysMediaPlayer", "setHttpAgentCallback " + mediaInfoHolder);
		
		httpAgentCallback = mediaInfoHolder;
	}

	@Override
	public void setDataSource(String url, boolean looping,
			long seekToTime) {
		// Null or empty URLs return without touching the current playback.
		if (url == null || url.length() == 0) {
			return;
		}
		this.helper.playUrl(url, looping, seekToTime);
	}

	@Override
	public void release(boolean async) {
		// Listeners are cleared first so that no callback reaches this object while the surface is
		// removed and the helper destroyed.
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.setOnVideoSizeChangedListener(null);
			container.removeView(surfaceView);
			helper.destroy();
		}
	}

	@Override
	public void pause() {
		helper.pause();
	}

	@Override
	public void stop() {
		helper.stop();
	}

	@Override
	public long getCurrentPosition() {
		long pos = 0;
		if (mediaPlayer != null) {
			// Only states 2, 3 and 4 query the player. In state -1 it returns the position
			// SysErrorListener saved, if that is positive; in every other case it returns 0.
			if (playerState == 2
					|| playerState == 3
					|| playerState == 4) {
				pos = mediaPlayer.getCurrentPosition();
			} else if (playerState == -1) {
				if (lastPosition > 0) {
					pos = lastPosition;
				}
			}
		}
		return pos;
	}

	@Override
	public long getDuration() {
		long ret = 0;
		if (mediaPlayer == null) {
			ret = 0;
		} else {
			if (playerState == 2
					|| playerState == 3
					|| playerState == 4) {
				// The first positive duration is cached. Any state outside 2 to 4, such as idle
				// state 0, clears the cache to -1 and returns -1.
				if (duration > 0) {
					ret = duration;
				} else {
					duration = mediaPlayer.getDuration();
					Logger.info("SysMediaPlayer", "mDuration is " + duration);
					ret = duration;
				}
			} else {
				duration = -1;
				ret = duration;
			}
		}
		return ret;
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer == null) {
			return false;
		} else {
			if (playerState == 2
					|| playerState == 3
					|| playerState == 4) {
				return mediaPlayer.isPlaying();
			} else {
				return false;
			}
		}
	}

	@Override
	public int getBufferPercent() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EngineType getEngineType() {
		return EngineType.INSTANCE_SYS;
	}

	@Override
	public boolean isPrepared() {
		// True in state 4, or at any time when startWhenPrepared is false.
		return mediaPlayer != null
				&& (playerState == 4 || !startWhenPrepared);
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

    public void recreateMediaPlayer() {
		Logger.info("SysMediaPlayer", "renewMediaplayer");
		if (mediaPlayer != null) {
			// The old player is reset and released before it is replaced. The surface is hidden
			// during the swap, and the fields return to the constructor's defaults.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			surfaceView.setVisibility(View.GONE);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnSeekCompleteListener(seekListener);
			mediaPlayer.setOnVideoSizeChangedListener(sizeListener);
			surfaceView.setVisibility(View.VISIBLE);

			startWhenPrepared = true;
			seekWhenPrepared = 0;
			duration = -1;
			playerState = 0;
		}
	}
}
