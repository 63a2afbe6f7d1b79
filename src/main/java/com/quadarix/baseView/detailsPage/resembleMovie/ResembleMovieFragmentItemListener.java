/*
 * Handles a click on the fragment's poster list. It reads the selected item, reports the click
 * through StatLogger, and passes the item's sid to the fragment's listener. Nothing happens when
 * there is no listener or no selected item.
 */
package com.quadarix.baseView.detailsPage.resembleMovie;

import com.quadarix.baseView.ClickAction;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.ProgramItem;

class ResembleMovieFragmentItemListener implements ClickAction {

	final ResembleMovieFragment fragment;

	ResembleMovieFragmentItemListener(ResembleMovieFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick() {
		ProgramItem programiteminfo = fragment.posterList.getSelectProgramItem();
		if (fragment.listener != null && programiteminfo != null) {
			// 统计页面点击
			StatLogger.getInstance().reportDetail(7, "", programiteminfo.title,
					programiteminfo.sid);
			fragment.listener.onProgramSelected(programiteminfo.sid);
		}
	}
}
