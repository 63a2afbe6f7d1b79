/*
 * A source-switch panel that wraps an ExhibitionView driven by a TitleStripHandler of source
 * names. setSourceData() builds a fresh strip each time and enables it. The strip reports the
 * chosen index back through onChosen, which passes it on to the PlayerCallback. release() cuts
 * both of these links.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.eagleapp.screen.R;
import com.quadarix.live.support.ExhibitionView;

import java.util.ArrayList;

/**
 * Panel of a channel's sources by name: OK switches to the chosen source through the
 * PlayerCallback.
 */
public class ResourceView extends AbsoluteLayout implements TitleStripHandler.ChoiceListener {
	private final ExhibitionView stripView;
	private PlayerCallback callback;

	public ResourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.bg_change_episode);
		stripView = new ExhibitionView(context);
		addView(stripView, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
	}

	/** Shows the sources by their names, with the one at index marked as playing. */
	public void setSourceData(ArrayList items, ArrayList names, Integer index, PlayerCallback callback) {
		this.callback = callback;
		ArrayList<String> titles = new ArrayList<String>();
		// String.valueOf turns each name, null included, into its display text.
		for (Object name : names)
			titles.add(String.valueOf(name));
		// A null index marks the first source as playing.
		stripView.setExhibitionListener(new TitleStripHandler(getContext(), titles, index == null ? 0 : index.intValue(), this));
		stripView.setState(true);
	}

	public void release() {
		// Without the callback, later choices are silent, and the strip view no longer has a
		// handler.
		callback = null;
		stripView.setExhibitionListener(null);
	}

	@Override
	public void onChosen(int index) {
		if (callback != null)
			callback.onItemChanged(index);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the strip view, which decides whether it is handled.
		return stripView.dispatchKeyEvent(event);
	}
}
