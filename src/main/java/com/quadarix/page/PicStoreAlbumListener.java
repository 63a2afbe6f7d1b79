/*
 * Handles a pick in the pause view's album list. The index selects an album from the request
 * helper's cached list, and the picture show displays it under the page's name. The hide timer
 * restarts while the overlay is visible.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ItemSelectListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.PicAlbumData;

import java.util.ArrayList;

class PicStoreAlbumListener implements ItemSelectListener {
	final PicStorePage picStorePage;

	PicStoreAlbumListener(PicStorePage picStorePage) {
		this.picStorePage = picStorePage;
	}

	@Override
	public void onItemSelected(Object item, int index) {
		// A pick is ignored only when the overlay is invisible and the user did not hide it, that
		// is, when the timer hid it.
		if (picStorePage.pauseView.getVisibility() != View.INVISIBLE || picStorePage.pausedByUser) {
			ArrayList albumList = UrlRequestHelper.getInstance().getPicAlbumList();
			if (albumList != null) {
				picStorePage.picShow.setPicturealbumList(albumList);
				picStorePage.picShow.showPicAlbum((PicAlbumData) albumList.get(index), index,
						picStorePage.pageInfo.name);
				if (picStorePage.pauseView.getVisibility() == View.VISIBLE) {
					picStorePage.scheduleHide(true);
				}
			}
		}
	}

	@Override
	public void onItemChanged(Object item) {
	}
}
