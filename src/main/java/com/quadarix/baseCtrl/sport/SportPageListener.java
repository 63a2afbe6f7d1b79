/*
 * Tag row over a list of ProgramSite entries, built on ListPage. Every successful move reports the
 * new index to the PageListener, while a key at either end returns false and reports nothing.
 * updateViewState chooses each tag's look from selection, focus and keepMark.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseCtrl.support.ListPage;
import com.quadarix.baseCtrl.support.PageListener;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.model.ProgramSite;

import java.util.List;

/**
 * Row of sports category tags shown in a ViewportView: LEFT/RIGHT move the selection and tell
 * the page listener which tag is selected; with keepMark the selected tag stays marked while the
 * row has no focus.
 */
public class SportPageListener extends ListPage {
	/**
	 * Raw list; every element must be a ProgramSite, because TagText casts it in setData.
	 */
	private final List items;
	private final boolean keepMark;
	private final PageListener listener;

	public SportPageListener(Context context, LayoutConfig style, List items, boolean keepMark, PageListener listener) {
		super(context, style, items.size());
		this.items = items;
		this.keepMark = keepMark;
		this.listener = listener;
	}

	@Override
	public ListItemView createItemView() {
		return new TagText(context);
	}

	@Override
	public void bindView(ListItemView convertView, int position) {
		convertView.setData(items.get(position));
	}

	@Override
	public void updateViewState(ListItemView convertView, int position, boolean selected) {
		// Unselected tags are always 0; the selected tag is 1 while the row has focus, otherwise 2
		// with keepMark or 0 without, so with keepMark false the choice stops showing when focus
		// leaves.
		convertView.setState(!selected ? 0 : focused ? 1 : keepMark ? 2 : 0);
	}

	@Override
	protected boolean handleKey(int keyCode) {
		boolean moved = super.handleKey(keyCode);
		// This runs after moveSelection, so selectedIndex already holds the new tag.
		if (moved && listener != null) {
			listener.onItemSelected(selectedIndex);
		}
		return moved;
	}

	/** One tag: the site's name; state 1 focused, 2 selected, 0 plain. */
	static class TagText extends TextView implements ListItemView {
		TagText(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setSingleLine(true);
			setTextSize(0, ScreenScaler.scale(24));
			setState(0);
		}

		@Override
		public void setData(Object data) {
			setText(((ProgramSite) data).name);
		}

		@Override
		public void setState(int state) {
			// Only the focused state has a background; state 2 differs from 0 by text colour
			// alone.
			if (state == 1) {
				setBackgroundResource(R.drawable.paul_dialog_button_focus);
			} else {
				setBackgroundDrawable(null);
			}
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
