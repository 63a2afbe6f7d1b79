/*
 * StateListener that, on state 2, builds PlayParams from the row's content item at jinxuanIndex
 * and posts them as message 8 to the row's handler.
 */
package com.quadarix.baseView;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ContentItem;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

/**
 * Answer to the curated MV list request of a poster: once it has arrived, the MV player opens on
 * that list (its source "mv_subject"), playing its first MV.
 */
class JinxuanResultListener implements StateListener {
	final PosterFocusRow row;

	JinxuanResultListener(PosterFocusRow row) {
		this.row = row;
	}

	@Override
	public void onStateChanged(int state) {
		// Any other state, no pending poster (jinxuanIndex below 0) or no handler ends the call
		// without sending.
		if (state != 2 || row.jinxuanIndex < 0 || row.messageHandler == null)
			return;
		ContentItem item = (ContentItem) row.items.get(row.jinxuanIndex);
		PlayParams params = new PlayParams();
		params.contentType = "mv";
		params.listKey = item.linkValue;
		// sid comes from the first program on page 1 of that subject's list, so the list must hold
		// at least one item.
		params.sid = ((ProgramItem) RequestHelper.getInstance().getMvSubjectProgramItem(item.linkValue, 1).items.get(0)).sid;
		params.source = "mv_subject";
		params.title = item.title;
		// The message has what 8 and the PlayParams as obj.
		row.messageHandler.sendMessage(row.messageHandler.obtainMessage(8, params));
	}
}
