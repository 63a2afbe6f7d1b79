/*
 * When the request ends with state 2, this fills the poster grid from the first cached page of
 * movie_hot and makes the grid visible.
 */
package com.quadarix.page;

import android.view.View;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.model.CategoryItem;
import com.quadarix.model.PageInfo;

class HotMovieListener implements StateListener {
	private final HistoryPage page;

	HotMovieListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			PageInfo pageInfo = RequestHelper.getInstance().getProgramByCode(
					"movie_hot");
			CategoryItem item = RequestHelper.getInstance()
					.getProgramListCache("movie_hot", 1);
			// Both the program entry and the cached list must be present; otherwise the grid is
			// left unchanged.
			if (item != null && pageInfo != null) {
				page.posterLayout.setShowPage(0, 0, 1, item.items);
				page.posterLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
