/*
 * Adapts a channel list to the list page base: the page is sized from the list's length at
 * construction, each cell is a KidsChannelItemView filled with the channel at its position, and
 * every selection move saves the index to preferences and passes it to the owning strip view.
 */
package com.quadarix.kids;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.baseCtrl.support.ListPage;
import com.quadarix.helper.AppPrefs;

import java.util.List;

/**
 * The content of the kids channel strip: one cell per channel; moving the selection chooses that
 * channel and remembers it.
 */
class ChannelShowListener extends ListPage {
	private final KidsChannelListView view;
	private final List channels;

	ChannelShowListener(KidsChannelListView view, LayoutConfig config, List channels) {
		super(view.getContext(), config, channels.size());
		this.view = view;
		this.channels = channels;
	}

	@Override
	public ListItemView createItemView() {
		return new KidsChannelItemView(context);
	}

	@Override
	public void bindView(ListItemView convertView, int position) {
		convertView.setData(channels.get(position));
	}

	@Override
	public void onSelectionMoved(ListItemView lastView, ListItemView newView, int lastPos, int newPos) {
		// The base call runs first; the value saved and forwarded below is selectedIndex as that
		// call leaves it, not newPos read directly.
		super.onSelectionMoved(lastView, newView, lastPos, newPos);
		AppPrefs.getInstance().setKidsChannelIndex(selectedIndex);
		view.setCurrentIndex(selectedIndex);
	}
}
