/*
 * Vertical ListPage over DetailInfo's episodes, one EpisodeRow per episode. OK is added to the
 * base UP/DOWN movement: it makes the current row the weak mark and hands its episode to the
 * select listener. Each row's look is chosen in updateViewState, so any change of focus, weak
 * index or selection must end in a refresh or relayout before it shows.
 */
package com.quadarix.baseCtrl.episode;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseCtrl.support.ListPage;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.Episode;
import com.quadarix.model.EpisodeGroup;

import java.util.ArrayList;

/**
 * Vertical episode list of a detail page (a ViewportView's content): the focused row follows
 * UP/DOWN, OK chooses the episode, and the episode being watched keeps a weaker mark.
 */
public class EpisodeShowListener extends ListPage {
	private final DetailInfo detailInfo;
	private EpisodeSelectCallback selectListener;
	/**
	 * Index of the watched episode; -1 matches no position, so no row has the weak mark.
	 */
	private int weakIndex = -1;

	public EpisodeShowListener(Context context, DetailInfo detailInfo) {
		// The item count is read once here; episodes added to the list later are not counted.
		super(context, buildLayoutConfig(), detailInfo.episodes.size());
		this.detailInfo = detailInfo;
	}

	private static LayoutConfig buildLayoutConfig() {
		LayoutConfig config = new LayoutConfig();
		config.horizontal = false;
		config.itemWidth = ScreenScaler.scale(580);
		config.itemHeight = ScreenScaler.scale(56);
		config.itemSpacing = ScreenScaler.scale(4);
		config.viewWidth = ScreenScaler.scale(600);
		config.viewHeight = ScreenScaler.scale(480);
		return config;
	}

	public void setOnSelectListener(EpisodeSelectCallback listener) {
		this.selectListener = listener;
	}

	/** Marks the episode being watched without moving the focus; source is where it came from. */
	public void setWeakSelection(int source, int index) {
		// Only the rows already laid out are redrawn; rows laid out later pick up the mark in
		// updateViewState.
		weakIndex = index;
		refreshViews();
	}

	/** Moves the selection to an episode, or to the first episode of a group. */
	public void showItem(EpisodeItem item) {
		Object entry = item;
		// A group moves to its first episode; an empty group, or an entry not in the list, leaves
		// the selection unchanged because indexOf returns -1.
		if (entry instanceof EpisodeGroup && !((EpisodeGroup) entry).episodes.isEmpty()) {
			entry = ((EpisodeGroup) entry).episodes.get(0);
		}
		int index = detailInfo.episodes.indexOf(entry);
		if (index >= 0) {
			setSelection(index);
		}
	}

	public ArrayList<Episode> getEpisodeList() {
		return detailInfo.episodes;
	}

	public ArrayList<EpisodeGroup> getSectionList() {
		return detailInfo.episodeGroups;
	}

	@Override
	public ListItemView createItemView() {
		return new EpisodeRow(context);
	}

	@Override
	public void bindView(ListItemView convertView, int position) {
		convertView.setData(detailInfo.episodes.get(position));
	}

	@Override
	public void updateViewState(ListItemView convertView, int position, boolean selected) {
		// A focused selection wins with 1, then the watched row gets 2; e.g. an unfocused list
		// with weakIndex 3 gives row 3 state 2 even when it is selected.
		convertView.setState(selected && focused ? 1 : position == weakIndex ? 2 : 0);
	}

	@Override
	protected boolean canHandleKey(int keyCode) {
		// OK is added to the base keys so that onKeyEvent passes it on to handleKey.
		return super.canHandleKey(keyCode) || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
	}

	@Override
	protected boolean handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// The key is consumed even without a listener; the bound check covers an empty list,
			// where selectedIndex 0 equals itemCount 0.
			if (selectListener != null && selectedIndex < itemCount) {
				weakIndex = selectedIndex;
				selectListener.onEpisodeSelected((Episode) detailInfo.episodes.get(selectedIndex));
			}
			return true;
		}
		return super.handleKey(keyCode);
	}

	/** One row: the episode's title; state 1 focused, 2 being watched, 0 plain. */
	static class EpisodeRow extends TextView implements ListItemView {
		EpisodeRow(Context context) {
			super(context);
			setGravity(Gravity.CENTER_VERTICAL);
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.END);
			setPadding(ScreenScaler.scale(16), 0, ScreenScaler.scale(16), 0);
			setTextSize(0, ScreenScaler.scale(22));
			setState(0);
		}

		@Override
		public void setData(Object data) {
			setText(((Episode) data).title);
		}

		@Override
		public void setState(int state) {
			// Only state 1 gets the focus background; states 2 and 0 share the unfocused one and
			// differ only in text colour.
			setBackgroundResource(state == 1 ? R.drawable.paul_dialog_long_button_focus : R.drawable.paul_dialog_long_button_unfocus);
			setTextColor(getResources().getColor(state == 1 ? R.color.color_poster_text_focused
					: state == 2 ? R.color.universal_poster_update_color : R.color.color_poster_text_normal));
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public int getExtraInfo() {
			return 0;
		}
	}
}
