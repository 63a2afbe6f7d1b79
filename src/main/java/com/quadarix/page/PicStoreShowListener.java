/*
 * Listens to the picture show. It ignores onShow, and when the show hides itself it sets the show
 * to GONE, which makes the page's key handlers skip it.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.sport.PicShowListener;

import java.util.ArrayList;

class PicStoreShowListener implements PicShowListener {
	final PicStorePage picStorePage;

	PicStoreShowListener(PicStorePage picStorePage) {
		this.picStorePage = picStorePage;
	}

	@Override
	public void onShow(ArrayList detailList, int index) {
	}

	@Override
	public void onHide() {
		picStorePage.picShow.setVisibility(View.GONE);
	}
}
