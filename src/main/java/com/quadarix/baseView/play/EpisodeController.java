/*
 * An episode strip drawn into the rootLayout of a BaseExhibitionHandler. Ten fixed cells show a
 * window of the episode list that starts at index first. Three indexes drive it: playing (yellow
 * text), focus (highlighted while the handler has focus) and first. refreshScroll slides the
 * window to keep focus in view and then repaints. Both the key path and selectIndex end in play(),
 * which makes the focused episode the playing one and reports its sid.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.live.support.BaseExhibitionHandler;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the episode panel: a row of episode numbers over the video's episodes. Left and
 * right move the focus, OK plays the focused episode through the EpisodeCallback.
 */
public class EpisodeController extends BaseExhibitionHandler {
	private static final int VISIBLE = 10;
	private final Context context;
	private final List episodes;
	private final EpisodeCallback callback;
	private final TextView[] cells = new TextView[VISIBLE];
	/**
	 * These are indexes into episodes: playing is the episode marked as current, focus is the
	 * highlighted one, and first is the episode shown in cell 0.
	 */
	private int playing;
	private int focus;
	private int first;

	public EpisodeController(Context context, DetailInfo selectedVideoInfo, DetailInfo videoInfo, EpisodeCallback callback) {
		this.context = context;
		// The programme's detail holds the episodes; the video playing is one of them.
		this.episodes = selectedVideoInfo != null ? selectedVideoInfo.episodes : new ArrayList();
		this.callback = callback;
		String sid = videoInfo != null ? videoInfo.sid : "";
		for (int i = 0; i < episodes.size(); i++) {
			// With no matching sid, playing stays 0; with duplicates, the last match wins.
			if (((Episode) episodes.get(i)).sid.equals(sid))
				playing = i;
		}
		focus = playing;
		// Centres the playing episode where possible. With 30 episodes and playing 20, first is
		// min(15, 20) = 15, so the cells show 16 to 25. With fewer than ten episodes, first is 0.
		first = Math.max(0, Math.min(playing - VISIBLE / 2, episodes.size() - VISIBLE));
	}

	/** Shows the panel's episodes again, with the focus on the one playing. */
	public void load() {
		focus = playing;
		refreshScroll();
	}

	/** Whether there is an episode before the one playing. */
	public boolean isExpanded() {
		return playing > 0;
	}

	/** Whether there is an episode after the one playing. */
	public boolean isFullScreen() {
		return playing + 1 < episodes.size();
	}

	/** Plays the episode at this index; false when there is none. */
	public boolean selectIndex(int index) {
		if (index < 0 || index >= episodes.size())
			return false;
		focus = index;
		play();
		return true;
	}

	public int currentIndex() {
		return playing;
	}

	@Override
	protected void buildViews() {
		for (int i = 0; i < VISIBLE; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
			rootLayout.addView(cells[i], new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
		}
	}

	@Override
	protected void refreshScroll() {
		if (rootLayout == null)
			return;
		// Moves the window only as far as needed to bring focus into it.
		if (focus < first)
			first = focus;
		else if (focus >= first + VISIBLE)
			first = focus - VISIBLE + 1;
		// The cells share the viewport width equally; any remainder of the division stays empty.
		int width = viewportWidth / VISIBLE;
		for (int i = 0; i < VISIBLE; i++) {
			int index = first + i;
			cells[i].setLayoutParams(new AbsoluteLayout.LayoutParams(width, viewportHeight, i * width, 0));
			cells[i].setVisibility(index < episodes.size() ? TextView.VISIBLE : TextView.INVISIBLE);
			// Labels are 1-based. Cells past the end of the list are hidden rather than removed.
			cells[i].setText(String.valueOf(index + 1));
		}
		refreshFocus();
	}

	@Override
	protected void refreshFocus() {
		if (rootLayout == null)
			return;
		for (int i = 0; i < VISIBLE; i++) {
			int index = first + i;
			// focused is the base class's own focus state, so the highlight shows only while this
			// handler has focus.
			boolean focused = this.focused && index == focus;
			cells[i].setTextColor(index == playing ? Color.parseColor("#ffcc00") : Color.WHITE);
			cells[i].setBackgroundColor(focused ? 0x66ffffff : 0);
		}
	}

	@Override
	protected boolean isNavigationKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
	}

	@Override
	protected boolean handleKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// At either end the key is reported as not handled, which leaves it to the caller.
			if (focus == 0)
				return false;
			focus--;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (focus + 1 >= episodes.size())
				return false;
			focus++;
		} else {
			play();
			return true;
		}
		refreshScroll();
		return true;
	}

	@Override
	protected boolean handleKeyUp(int keyCode) {
		// All key-up events are consumed.
		return true;
	}

	private void play() {
		if (focus < 0 || focus >= episodes.size())
			return;
		// The playing mark moves and the strip repaints before the callback runs.
		playing = focus;
		refreshScroll();
		if (callback != null)
			callback.onEpisodeSelected(((Episode) episodes.get(focus)).sid);
	}
}
