/*
 * Builds an album view for a person's name taken from the page params and turns a loaded item into
 * navigation: short-video kinds go to page 8 and all others to page 4. BACK always leaves the
 * page. Until focus has moved into the album, key presses are spent trying to move it there; after
 * that, keys go to the view.
 */
package com.quadarix.page;

import android.view.KeyEvent;

import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.detailsPage.actor.ActorAlbumView;
import com.quadarix.baseView.detailsPage.actor.ActorLoadListener;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;

/**
 * Page 6: the star page, target of linkType-10 items and of "page=actor": the programmes of the
 * person named by linkData, linkValue, title or keyword (ActorAlbumView); OK opens a programme's
 * detail, or plays a short video.
 */
public class SettingsDetailPage extends BasePage implements ActorLoadListener {
	private ActorAlbumView albumView;
	private boolean focused = false;

	@Override
	public void onCreate() {
		PlayParams params = PageNavigator.getPageInfo();
		// Takes the first non-empty value of linkData, linkValue and title, and otherwise keyword,
		// even if keyword is empty; the length calls need the first three fields to be non-null.
		String name = params.linkData.length() > 0 ? params.linkData : params.linkValue.length() > 0 ? params.linkValue
				: params.title.length() > 0 ? params.title : params.keyword;
		albumView = new ActorAlbumView(PageNavigator.getActivity());
		PageNavigator.setAnchorView(albumView);
		albumView.bindData(name, this);
	}

	@Override
	public void onItemLoaded(ProgramItem item) {
		PlayParams params = new PlayParams();
		params.sid = item.sid;
		params.contentType = item.contentType;
		// The content types hot, mv and xiqu count as short videos.
		boolean shortVideo = item.contentType.equals("hot") || item.contentType.equals("mv") || item.contentType.equals("xiqu");
		PageNavigator.navigateTo(shortVideo ? 8 : 4, params);
	}

	@Override
	public void onEmpty() {
		// An empty result clears focused, so the next key tries to move focus again.
		focused = false;
	}

	/** The first key puts the focus on the programmes; the rest go to them. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				PageNavigator.onBackPressed();
			}
			// BACK is consumed on both down and up but navigates only on down.
			return true;
		}
		if (!focused) {
			// focused becomes true only when a down key moves focus into the album; otherwise the
			// key is swallowed and the next key tries again.
			focused = event.getAction() == KeyEvent.ACTION_DOWN && albumView.moveFocus(true);
			return true;
		}
		return albumView.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}
}
