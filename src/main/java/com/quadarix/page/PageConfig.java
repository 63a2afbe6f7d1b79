/*
 * Danmu page built on the search page's play flow. It defaults the play type to 1, and when no
 * programme id is given it first fetches the zone's programme list. Only when that answer arrives
 * in onStateChanged does it run the parent's onCreate with the first programme.
 */
package com.quadarix.page;

import android.text.TextUtils;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.DanmuSearchTypes;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

/**
 * Page 20: the danmu page. It plays its programme as page 21 does, in play type 1 (the sources
 * keep cycling), unless the caller gives a type. Without a programme it is the danmu zone: it
 * fetches the zone's programme list first and plays it from its first programme, the list in
 * the pause strip. pageId keeps the control value that the short-video player leaves on release.
 */
public class PageConfig extends SearchPage implements StateListener {
	public static int pageId;

	@Override
	public void onCreate() {
		PlayParams params = PageNavigator.getPageInfo();
		if (params.playType == 0) {
			// A play type of 0 means the caller gave none.
			params.playType = 1;
		}
		if (TextUtils.isEmpty(params.sid)) {
			// The zone request asks for page 1 of 10 programmes of the default danmu type; the
			// parent's onCreate waits for the answer.
			params.source = DanmuSearchTypes.defaultType;
			params.pageSize = 10;
			UrlRequestHelper.getInstance().requestDanmuProgramList(params.source, params.pageSize, 1, false, params.source, this);
		} else {
			super.onCreate();
		}
	}

	/** The zone's first page came: its first programme plays. */
	@Override
	public void onStateChanged(int state) {
		PlayParams params = PageNavigator.getPageInfo();
		CategoryItem page = UrlRequestHelper.getInstance().getDanmuProgramInfo(params.source, 1);
		// A failed or empty answer leaves the page without a player; otherwise the first item
		// fills sid, title and url, then the waiting onCreate runs, followed by onResume.
		if (state == 2 && page != null && page.items.size() > 0) {
			params.sid = ((ProgramItem) page.items.get(0)).sid;
			params.title = ((ProgramItem) page.items.get(0)).title;
			params.url = ((ProgramItem) page.items.get(0)).linkData;
			super.onCreate();
			onResume();
		}
	}

	@Override
	public void onDestroy() {
		UrlRequestHelper.getInstance().resetRequest(16);
		super.onDestroy();
	}
}
