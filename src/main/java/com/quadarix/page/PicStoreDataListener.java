/*
 * Once the album request reports state 2, fills in the page's params and, if albums came back,
 * loads them into the pause view with the page's album listener. An empty name becomes "sports".
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;

class PicStoreDataListener implements StateListener {
	final PicStorePage picStorePage;

	PicStoreDataListener(PicStorePage picStorePage) {
		this.picStorePage = picStorePage;
	}

	@Override
	public void onStateChanged(int currentState) {
		if (currentState == 2) {
			if (picStorePage.pageInfo.name.length() == 0) {
				picStorePage.pageInfo.name = "sports";
			}
			picStorePage.pageInfo.source = "pictureAlbum";
			if (UrlRequestHelper.getInstance().getPicAlbumList().size() > 0) {
				picStorePage.pauseView.loadPauseData(picStorePage.pageInfo,
						picStorePage.pauseListener, "pictureAlbum");
			}
		}
	}
}
