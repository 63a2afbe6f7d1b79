/*
 * Shows a picture-album slideshow with an overlay pause view listing the albums. onCreate inflates
 * and scales the layout, starts the show, makes the overlay visible and requests the albums.
 * PicStoreDataListener then fills the overlay, PicStoreAlbumListener switches albums, and
 * PicStoreHideTask hides the overlay through the shared DelayTimer. Keys go to the overlay while
 * it is visible and to the show otherwise, and pausedByUser separates an overlay the user hid from
 * one the timer hid.
 */
package com.quadarix.page;

import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.MVPauseViewNew;
import com.quadarix.baseView.sport.PicShowListener;
import com.quadarix.baseView.sport.PicStoreShow;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.PlayParams;

public class PicStorePage extends BasePage {
	private View rootView;

	private TextView titleView;

	private TextView contentView;

	private TextView nameView;
	PicStoreShow picShow;
	MVPauseViewNew pauseView;
	PlayParams pageInfo;

	/**
	 * Set in onCreate before bindViews, which uses it to scale the root view, so bindViews must
	 * not run earlier.
	 */
	private com.quadarix.helper.ScreenScaler viewHelper = null;

	private com.quadarix.model.DelayTimer timer = new com.quadarix.model.DelayTimer();
	/**
	 * The one task this timer posts; scheduleHide resets the timer before each post.
	 */
	private com.quadarix.model.DelayedTask timerTask = new PicStoreHideTask(this);

	private PicShowListener picShowListener = new PicStoreShowListener(this);
	// 相册列表改变监听
	com.quadarix.baseView.ItemSelectListener pauseListener = new PicStoreAlbumListener(
			this);

	private StateListener dataListener = new PicStoreDataListener(this);
	/**
	 * Set when the center key hides the overlay and cleared when it is shown again or when
	 * handleOkKey or handleUpKey pass a key to the show. While it is set, PicStoreAlbumListener
	 * still accepts album picks.
	 */
	boolean pausedByUser;

	private void bindViews() {
		picShow = (PicStoreShow) rootView.findViewById(R.id.picShow);
		pauseView = (MVPauseViewNew) rootView.findViewById(R.id.mvpauseview);
		titleView = (TextView) picShow.findViewById(R.id.picStoreTitle);
		contentView = (TextView) picShow.findViewById(R.id.picStoreContent);
		nameView = (TextView) rootView.findViewById(R.id.video_name_tv);
		viewHelper.scaleView(rootView);
	}

	/**
	 * Resets the timer first. With restart true it posts the hide task after 3000 ms, and with
	 * false it only resets, which PicStoreHideTask relies on before hiding.
	 */
	void scheduleHide(boolean restart) {
		timer.reset();
		if (restart)
			timer.postAfterDelay(3000L, timerTask);
	}

	/**
	 * Bound to the down key in dispatchKeyEvent. While the overlay shows, only the overlay gets
	 * the key. While only the show is visible, the overlay still receives it, pausedByUser clears,
	 * and the show's result is returned.
	 */
	private boolean handleOkKey(KeyEvent event) {
		if (this.pauseView != null
				&& this.pauseView.getVisibility() == View.VISIBLE) {
			return this.pauseView.dispatchKeyEvent(event);
		} else if (this.picShow != null
				&& this.picShow.getVisibility() == View.VISIBLE) {
			this.pauseView.dispatchKeyEvent(event);
			pausedByUser = false;
			return this.picShow.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Routes the up key the same way handleOkKey routes the down key.
	 */
	private boolean handleUpKey(KeyEvent event) {
		if (this.pauseView != null
				&& this.pauseView.getVisibility() == View.VISIBLE) {
			return this.pauseView.dispatchKeyEvent(event);
		} else if (this.picShow != null
				&& this.picShow.getVisibility() == View.VISIBLE) {
			this.pauseView.dispatchKeyEvent(event);
			pausedByUser = false;
			return this.picShow.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Left and right go only to the visible layer, and the overlay is checked first.
	 */
	private boolean handleLeftKey(KeyEvent event) {
		if (this.pauseView != null
				&& this.pauseView.getVisibility() == View.VISIBLE) {
			return this.pauseView.dispatchKeyEvent(event);
		} else if (this.picShow != null
				&& this.picShow.getVisibility() == View.VISIBLE) {
			return this.picShow.dispatchKeyEvent(event);
		}
		return true;
	}

	private boolean handleRightKey(KeyEvent event) {
		if (this.pauseView != null
				&& this.pauseView.getVisibility() == View.VISIBLE) {
			return this.pauseView.dispatchKeyEvent(event);
		} else if (this.picShow != null
				&& this.picShow.getVisibility() == View.VISIBLE) {
			return this.picShow.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Bound to the center key, it toggles the overlay together with the name label. Hiding marks
	 * pausedByUser. Showing clears it and starts the three-second hide.
	 */
	private boolean handleDownKey(KeyEvent event) {
		if (this.pauseView != null
				&& this.pauseView.getVisibility() == View.VISIBLE) {
			this.pauseView.setVisibility(View.INVISIBLE);
			this.nameView.setVisibility(View.INVISIBLE);

			pausedByUser = true;
		} else if (this.picShow != null
				&& this.picShow.getVisibility() == View.VISIBLE) {
			this.pauseView.setVisibility(View.VISIBLE);
			this.nameView.setVisibility(View.VISIBLE);
			pausedByUser = false;

			scheduleHide(true);
		}
		return true;
	}

	/**
	 * Back first closes the overlay, and it leaves the page only when the overlay is already
	 * hidden and the show is visible.
	 */
	private boolean handleBackKey(KeyEvent event) {
		if (pauseView != null && pauseView.getVisibility() == View.VISIBLE) {
			pauseView.setVisibility(View.INVISIBLE);
			nameView.setVisibility(View.INVISIBLE);
		} else if (picShow != null && picShow.getVisibility() == View.VISIBLE) {
			PageNavigator.onBackPressed();
		}
		return true;
	}

	private boolean handleMenuKey(KeyEvent event) {
		return true;
	}

	/**
	 * Returns false for every event, whatever the handlers report.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			// Any key press while the overlay is visible pushes its hide back to three seconds
			// from now, before the key is handled.
			if (pauseView.getVisibility() == View.VISIBLE) {
				scheduleHide(true);
			}

			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				handleBackKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				handleUpKey(event);
				break;
			// The center key goes to handleDownKey and the down key goes to handleOkKey.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handleDownKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handleLeftKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handleRightKey(event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handleOkKey(event);
				break;
			case KeyEvent.KEYCODE_MENU:
				handleMenuKey(event);
				break;
			default:
				break;
			}
			break;
		}

		return false;
	}

	@Override
	public void onCreate() {

		this.viewHelper = ScreenScaler.getInstance(PageNavigator.getContext());

		rootView = LayoutInflater.from(PageNavigator.getContext()).inflate(
				R.layout.activity_picstore, null);
		PageNavigator.getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		bindViews();
		this.pageInfo = PageNavigator.getPageInfo();
		// Without page params there is no sid to request, so the page backs out before anchoring
		// its view.
		if (this.pageInfo == null) {
			PageNavigator.onBackPressed();
			return;
		}
		PageNavigator.setAnchorView(rootView);

		picShow.setPicShowListener(picShowListener);
		// When the page is recovering, the show restores its earlier state before it starts.
		if (PageNavigator.isPageRecovering()) {
			picShow.restoreShow();
		}

		picShow.startShow();
		picShow.setVisibility(View.VISIBLE);

		pauseView.setVisibility(View.VISIBLE);
		this.nameView.setVisibility(View.VISIBLE);

		PageNavigator.getActivity().isReady = true;

		// The outcome of this request reaches PicStoreDataListener, which fills the overlay.
		UrlRequestHelper.getInstance().requestPicAlbum(this.pageInfo.sid,
				dataListener);
		picShow.setPictureType(this.pageInfo.name);

	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}
}
