/*
 * Wraps a VideoView that fills this frame and drives it in a fixed order. startPlay stores the
 * rectangle and the autoStart flag, applies the layout, and requests play info with this view as
 * listener. onStateChanged later loads the URL and starts playback only when autoStart is set. The
 * rect field is state shared with setScaleMode, so it must be set before resizing. The remaining
 * methods forward directly to the VideoView.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.quadarix.baseView.play.PlayRect;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.PlayParams;

/**
 * A video window that a web page drives: it plays a programme (its play info is requested by sid)
 * in a given rectangle or full screen, and can pause, resume, seek and stop.
 */
public class ScalePlayView extends FrameLayout implements StateListener {
	private final VideoView videoView;
	private PlayRect rect = new PlayRect();
	private boolean large = false;
	private boolean autoStart = true;

	public ScalePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Plays the programme of params.sid in rect (or full screen when large). */
	public void startPlay(boolean large, PlayParams params, PlayRect rect) {
		// Assign before setScaleMode, which reads rect for the window size and margins.
		this.rect = rect;
		this.autoStart = params.autoStart;
		setScaleMode(large);
		RequestHelper.getInstance().requestPlayInfo(params.sid, this);
	}

	@Override
	public void onStateChanged(int state) {
		// Only state 2 fetches the stored play info; any other state, or a null result, leaves
		// playback untouched.
		DetailInfo info = state == 2 ? RequestHelper.getInstance().getPlayInfo() : null;
		if (info == null)
			return;
		// Prefer playUrl; otherwise fall back to the first source's url, or null when sources is
		// empty.
		String url = !TextUtils.isEmpty(info.playUrl) ? info.playUrl
				: info.sources.isEmpty() ? null : ((ChannelInfo) info.sources.get(0)).url;
		if (TextUtils.isEmpty(url))
			return;
		videoView.setVideoPath(url);
		if (autoStart)
			videoView.start();
	}

	/** Full screen (true) or the web page's rectangle. */
	public void setScaleMode(boolean large) {
		this.large = large;
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Resizing works only when the parent supplies margin params; otherwise the size is left
		// alone, but the view is still made visible.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
			margins.width = large ? ViewGroup.LayoutParams.MATCH_PARENT : rect.width;
			margins.height = large ? ViewGroup.LayoutParams.MATCH_PARENT : rect.height;
			margins.leftMargin = large ? 0 : rect.left;
			margins.topMargin = large ? 0 : rect.top;
			setLayoutParams(margins);
		}
		setVisibility(VISIBLE);
	}

	/** Resumes (true) or pauses. */
	public void setPlayPause(boolean play) {
		if (play)
			videoView.start();
		else
			videoView.pause();
	}

	/** Seeks to this position, in milliseconds. */
	public void setSeek(int position) {
		videoView.seekTo(position);
	}

	public void stopPlay() {
		videoView.stopPlayback();
		setVisibility(GONE);
	}

	public int getCurPlayTime() {
		return videoView.getCurrentPosition();
	}

	public int getTotlePlayTime() {
		return videoView.getDuration();
	}

	public boolean getIsLarge() {
		return large;
	}
}
