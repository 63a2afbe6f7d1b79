/*
 * Uses the KidsTilePage tile flow. load asks KidParserHelper for the sub-channel's programmes,
 * listListener adds a tile per programme title and shows them, and open maps a tile index back to
 * the same list.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

/**
 * Page 3: a kids sub-channel (channelCode of the page params), opened from the kids cartoon
 * list. It shows the first page of the sub-channel's programmes; OK opens a programme's detail.
 */
public class ContentPage extends KidsTilePage {
	private CategoryItem programs;

	private StateListener listListener = new StateListener() {
		@Override
		public void onStateChanged(int state) {
			PlayParams params = PageNavigator.getPageInfo();
			// Any state other than 2 clears programs, so no tiles are added, yet showTiles still
			// runs.
			programs = state == 2 ? KidParserHelper.getInstance().getProgramPage(params.channelCode, 1) : null;
			for (int i = 0; programs != null && i < programs.items.size(); i++) {
				addTile(((ProgramItem) programs.items.get(i)).title);
			}
			showTiles();
		}
	};

	@Override
	void load() {
		PlayParams params = PageNavigator.getPageInfo();
		KidParserHelper.getInstance().loadPrograms(params.contentType, params.channelCode, 1, 12, 1, listListener);
	}

	@Override
	void open(int index) {
		// index is taken as a position in programs.items, the same order the tiles were added in.
		ProgramItem item = (ProgramItem) programs.items.get(index);
		PlayParams params = new PlayParams();
		params.sid = item.sid;
		params.contentType = item.contentType;
		params.source = "10";
		PageNavigator.navigateTo(4, params);
	}

	@Override
	public void onDestroy() {
		// Cancels the helper's work under id 34 before the base teardown.
		KidParserHelper.getInstance().cancelById(34);
		super.onDestroy();
	}
}
