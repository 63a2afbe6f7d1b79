/*
 * A panel wrapping an ExhibitionView whose handler is a TitleStripHandler built from the
 * programme's issue titles. setData() rebuilds the strip and enables it. All keys go to the strip
 * view, and a chosen index comes back through onChosen as that issue's sid. The strip's package
 * fields expose the window and the chosen index for voice commands and the next/previous checks.
 * Before setData() is called, these queries return an empty list or false.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.live.support.ExhibitionView;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel of a variety show's issues by title: OK plays the chosen issue through the SourceCallback.
 */
public class VarietyView extends AbsoluteLayout implements TitleStripHandler.ChoiceListener {
	private final ExhibitionView stripView;
	private List episodes = new ArrayList();
	private TitleStripHandler strip;
	private SourceCallback callback;

	public VarietyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.bg_change_episode);
		stripView = new ExhibitionView(context);
		addView(stripView, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
	}

	/** Shows the issues of the programme's detail (selectedVideoInfo), with videoInfo, the one playing, marked. */
	public void setData(DetailInfo selectedVideoInfo, DetailInfo videoInfo, SourceCallback callback) {
		this.callback = callback;
		this.episodes = selectedVideoInfo != null ? selectedVideoInfo.episodes : new ArrayList();
		ArrayList<String> titles = new ArrayList<String>();
		int playing = 0;
		for (int i = 0; i < episodes.size(); i++) {
			Episode episode = (Episode) episodes.get(i);
			titles.add(episode.title);
			// Titles and episodes share indexes, so onChosen's index maps straight back to an
			// episode. With no match, the first issue is marked.
			if (videoInfo != null && episode.sid.equals(videoInfo.sid))
				playing = i;
		}
		strip = new TitleStripHandler(getContext(), titles, playing, this);
		stripView.setExhibitionListener(strip);
		stripView.setState(true);
	}

	/** The issues in view, for voice commands. */
	public List<Episode> getVisibleEpisodes() {
		List<Episode> visible = new ArrayList<Episode>();
		if (strip != null) {
			// The 5 must equal TitleStripHandler's window size, which is private there, so that
			// this list matches the cells on screen.
			for (int i = strip.first; i < strip.first + 5 && i < episodes.size(); i++)
				visible.add((Episode) episodes.get(i));
		}
		return visible;
	}

	/** Whether there is an issue after the one playing. */
	public boolean hasNext() {
		// chosen is the issue last chosen with OK or by title, which starts as the one playing.
		return strip != null && strip.chosen + 1 < strip.count();
	}

	/** Whether there is an issue before the one playing. */
	public boolean hasPrevious() {
		return strip != null && strip.chosen > 0;
	}

	/** Plays the issue in view with this title; false when there is none. */
	public boolean selectTitle(String title) {
		return strip != null && strip.choose(title);
	}

	@Override
	public void onChosen(int index) {
		if (callback != null)
			callback.onSourceSelected(((Episode) episodes.get(index)).sid);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return stripView.dispatchKeyEvent(event);
	}
}
