/*
 * Inflates the kids home layout and wires a KidLiveView, a KidLivePlayControl and the channel
 * strip together: setData gives the list to the strip, builds play parameters of type 4 starting
 * at the remembered channel and starts the control inside the video frame. Afterwards strip
 * selections go to the view manager as command 38 with the index, and keys go to the strip in the
 * small window or to the control in full screen. The started flag guards every entry point, so
 * calls before a non-empty setData, or after release, do nothing.
 */
package com.quadarix.kids;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.eagleapp.screen.R;
import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.i.live.KidLivePlayControl;
import com.quadarix.i.live.PlaybackCallback;
import com.quadarix.model.PlayParams;
import com.quadarix.model.VoiceParams;
import com.quadarix.player.view.KidLiveView;

import java.util.List;

/**
 * The kids home: a window playing the chosen kids live channel above the channel strip. Moving in
 * the strip switches the channel, OK makes the window full screen, where the keys drive the kids
 * live controls until Back shrinks it again.
 */
public class KidsView extends AbsoluteLayout implements ChannelListListener, PlaybackCallback {
	private final FrameLayout videoView;
	private final KidsChannelListView channelList;
	private final KidLiveView viewManager = new KidLiveView();
	private final KidLivePlayControl control = new KidLivePlayControl();
	private boolean large = false;
	private boolean started = false;

	public KidsView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_kids_home, this);
		videoView = (FrameLayout) findViewById(R.id.kids_home_video);
		channelList = (KidsChannelListView) findViewById(R.id.kids_home_channels);
	}

	/** data is the kids live channel list; the remembered channel starts playing. */
	public void setData(Object data) {
		List channels = (List) data;
		// With a null or empty list nothing starts and started stays false.
		if (channels == null || channels.isEmpty()) {
			return;
		}
		channelList.setChannels(channels, this);
		channelList.setState(true);
		PlayParams params = new PlayParams();
		params.playType = 4;
		// Clamps the saved index into range: with 5 channels a saved 7 becomes 4 and a saved -1
		// becomes 0.
		params.channelIndex = Math.max(0, Math.min(AppPrefs.getInstance().getKidsChannelIndex(), channels.size() - 1));
		viewManager.init(getContext(), this, control);
		control.start(getContext(), params, viewManager, videoView, null, this);
		started = true;
	}

	@Override
	public void onSelect(int index) {
		if (started) {
			viewManager.handleCommand(38, Integer.valueOf(index));
		}
	}

	public boolean getIsLarge() {
		return large;
	}

	/**
	 * Switches the video frame between full screen and a scaled 520 by 292 window at (380, 90);
	 * while large the strip is invisible and its state set to false.
	 */
	private void setLarge(boolean large) {
		this.large = large;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) videoView.getLayoutParams();
		if (large) {
			lp.x = 0;
			lp.y = 0;
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
		} else {
			lp.x = ScreenScaler.scale(380);
			lp.y = ScreenScaler.scale(90);
			lp.width = ScreenScaler.scale(520);
			lp.height = ScreenScaler.scale(292);
		}
		videoView.setLayoutParams(lp);
		channelList.setVisibility(large ? View.INVISIBLE : View.VISIBLE);
		channelList.setState(!large);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!started) {
			return false;
		}
		if (large) {
			// In full screen, Back is taken here only while viewMode is 0; in other modes it goes
			// to the control. Down and up are both consumed, but only the down shrinks the window.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && control.viewMode == 0) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					setLarge(false);
				}
				return true;
			}
			return control.onKeyEvent(event);
		}
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Only key down changes the size; the matching up is consumed as well so it does
				// nothing else.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					setLarge(true);
				}
				return true;
			case KeyEvent.KEYCODE_BACK:
				// Back in the small window is left unhandled so the hosting page can act on it.
				return false;
			default:
				return channelList.dispatchKeyEvent(event);
		}
	}

	public String execVoiceEvent(int type, Object arg) {
		return started ? control.getCommandResult(type, arg) : "";
	}

	public void execVoiceOperation(String command) {
		if (started) {
			control.invokeMenuAction(command);
		}
	}

	public VoiceParams getVoiceParams() {
		return started ? control.getPlayState() : new VoiceParams();
	}

	/** Stops playback; the channel strip keeps its place. */
	public void stop() {
		// started stays true, so voice calls and keys still reach the stopped control.
		if (started) {
			control.onStop();
		}
	}

	public void release() {
		if (started) {
			// Cleared before teardown, so any later call is ignored and release runs only once.
			started = false;
			control.release();
			viewManager.release();
		}
	}

	@Override
	public void onStatus(int status) {
		// A status of -1 from playback drops full screen, giving the keys back to the strip.
		if (status == -1 && large) {
			setLarge(false);
		}
	}

	@Override
	public void onCount(int count) {
	}

	@Override
	public void onEvent(int event) {
	}

	@Override
	public void onPlayStatus(int status) {
	}

	@Override
	public void onSelected(int index) {
	}
}
