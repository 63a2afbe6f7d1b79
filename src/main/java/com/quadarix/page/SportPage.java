/*
 * Loads the kids home position groups, flattens their items into one list, and adds a tile for
 * each item in the same order. A chosen tile is turned into a navigation target. The items list
 * and the tiles must stay aligned, because open() looks up items by tile index. Unsupported links
 * show a toast instead of navigating, and leaving the page cancels the pending load by id 33.
 */
package com.quadarix.page;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.PageNames;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.parser.KidParserHelper;
import com.quadarix.model.ContentItem;
import com.quadarix.model.PageTarget;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PositionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 30: the kids entry, opened from the home bar. It shows the tiles of the kids home
 * positions (p_kids_index); OK follows the tile's link: the kids live home ("kids_home", page 32),
 * a kids list ("page=list&contentType=kids&keyword=<site>", the cartoon page 35) or a programme
 * (page 4).
 */
public class SportPage extends KidsTilePage {
	/**
	 * Tile index i maps to items.get(i); the list is only appended to.
	 */
	private final List<ContentItem> items = new ArrayList<ContentItem>();

	private StateListener homeListener = new StateListener() {
		@Override
		public void onStateChanged(int state) {
			ArrayList groups = KidParserHelper.getInstance().getHomeList();
			// A state other than 2 or a null group list adds nothing, but showTiles still runs.
			for (int i = 0; state == 2 && groups != null && i < groups.size(); i++) {
				for (ContentItem item : ((PositionGroup) groups.get(i)).items) {
					items.add(item);
					addTile(item.title);
				}
			}
			showTiles();
		}
	};

	@Override
	void load() {
		KidParserHelper.getInstance().loadKidHome(homeListener);
	}

	@Override
	void open(int index) {
		ContentItem item = items.get(index);
		PlayParams params = new PlayParams();
		int pageId = -1;
		// The kids home link is recognised by its linkValue before any general URI parse.
		if (item.linkType == 17 && PageNames.kidsHomePage.equals(item.linkValue)) {
			pageId = 32;
		} else if (item.linkType == 17) {
			PageTarget target = ActivityHelper.parseUri(item.linkValue);
			// Only a parsed page 30 with a non-empty keyword maps to page 35, with the keyword as
			// siteCode; any other type-17 link keeps pageId at -1.
			if (target.pageId == 30 && target.params.keyword.length() > 0) {
				pageId = 35;
				params.channelId = "kids";
				params.siteCode = target.params.keyword;
			}
		} else if (item.linkType == 1) {
			pageId = 4;
			params.sid = item.sid;
			params.contentType = item.contentType;
		}
		// -1 marks any unsupported link, including type-17 URIs that are not kids lists.
		if (pageId < 0) {
			ToastManager.getInstance().show(PageNavigator.getStringRes(R.string.app_nosupport_type), "", null, 1);
			return;
		}
		PageNavigator.navigateTo(pageId, params);
	}

	@Override
	public void onDestroy() {
		// Cancels the outstanding request with id 33 before the base cleanup runs.
		KidParserHelper.getInstance().cancelById(33);
		super.onDestroy();
	}
}
