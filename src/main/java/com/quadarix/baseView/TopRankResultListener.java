/*
 * Runs when the chart request reports state 2. It splits the selected poster's linkValue, fills a
 * PlayParams and posts it as message 8 to the row's handler.
 */
package com.quadarix.baseView;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ContentItem;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

/**
 * Answer to the MV chart request of a poster: once it has arrived, the MV player opens on that
 * chart (linkValue "code&amp;year&amp;week"; source and list type "mv_top_list"), playing its first MV.
 * The player reads the chart as contentId, rankName (year) and rankCode (week), its strip as
 * contentKey, subKey and subName.
 */
class TopRankResultListener implements StateListener {
	final PosterFocusRow row;

	TopRankResultListener(PosterFocusRow row) {
		this.row = row;
	}

	@Override
	public void onStateChanged(int state) {
		// Bails out on other states, on a negative topRankIndex or when there is no handler.
		if (state != 2 || row.topRankIndex < 0 || row.messageHandler == null)
			return;
		ContentItem item = (ContentItem) row.items.get(row.topRankIndex);
		String[] parts = item.linkValue.split("&");
		// A linkValue without exactly three parts, such as "a&b", opens nothing.
		if (parts.length != 3)
			return;
		PlayParams params = new PlayParams();
		params.contentType = "mv";
		params.contentKey = params.contentId = params.rankKey = parts[0];
		params.subKey = params.rankName = parts[1];
		params.subName = params.rankCode = parts[2];
		// The sid comes from the first entry of the type-1 chart list, so that list must not be
		// empty.
		params.sid = ((ProgramItem) RequestHelper.getInstance().getMvTopRankByType(1).get(0)).sid;
		params.source = params.listType = "mv_top_list";
		params.title = item.title;
		row.messageHandler.sendMessage(row.messageHandler.obtainMessage(8, params));
	}
}
