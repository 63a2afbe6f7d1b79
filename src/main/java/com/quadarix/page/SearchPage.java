/*
 * Plays a programme or list from the page's PlayParams. toPlay fills the params in place, the
 * play_list layout becomes the page view, and a PlayControl starts with a MoviePlayView over the
 * play_video frame. Keys, resume and stop go to the control once it exists. Pushed sync events
 * swap the programme after the same filling, and status -1 returns to the previous page.
 */
package com.quadarix.page;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.i.live.PlayControl;
import com.quadarix.i.live.PlaybackCallback;
import com.quadarix.model.PlayParams;
import com.quadarix.player.view.MoviePlayView;
import com.quadarix.player.view.PlayViewManager;

/**
 * Page 21: danmu and list play of the cached "reservation" and "pk" lists. A PlayControl plays the
 * page's PlayParams and drives the MoviePlayView overlays of the play_list layout; the remote keys
 * go to the control, and the end of play (status -1) leaves the page.
 */
public class SearchPage extends BasePage implements PlaybackCallback {
	/** Null until the play starts (the danmu zone, page 20, starts it once its list has come). */
	PlayControl control;
	/**
	 * Created together with control and released with it in onDestroy.
	 */
	PlayViewManager viewManager;

	@Override
	public void onCreate() {
		PlayParams params = PageNavigator.getPageInfo();
		// The params are filled before start because the control reads the derived fields.
		toPlay(params);
		View root = LayoutInflater.from(PageNavigator.getActivity()).inflate(R.layout.play_list, null);
		PageNavigator.setAnchorView(root);
		control = new PlayControl();
		viewManager = new MoviePlayView();
		// The view manager is initialised with the root and the control before start receives it.
		viewManager.init(PageNavigator.getActivity(), root, control);
		// The final this makes the page the PlaybackCallback that receives status reports.
		control.start(PageNavigator.getActivity(), params, viewManager, (FrameLayout) root.findViewById(R.id.play_video), null, this);
	}

	/** Maps what the callers give to what the control plays. */
	private static void toPlay(PlayParams params) {
		// The callers name the list they play in listCode (reservation) or source ("pk"); the
		// control reads its code as source and category, and its play kind as playType and playMode:
		// a list (5), else one programme (4).
		if (TextUtils.isEmpty(params.source)) {
			params.source = params.listCode;
		}
		if (TextUtils.isEmpty(params.category)) {
			// Category prefers contentType, then falls back to the source filled just above.
			params.category = TextUtils.isEmpty(params.contentType) ? params.source : params.contentType;
		}
		// A danmu play (danmuFlag from a home tile, danmuMode from page=danmuplay) shows its
		// comments: play type 1, its link type telling live (7) from vod; its comments and QR code
		// are the programme's (programId).
		if (params.danmuFlag == 1 || params.danmuMode == 1) {
			params.playType = 1;
			// Both channel fields copy linkType.
			params.channelType = params.channelKind = params.linkType;
		}
		if (TextUtils.isEmpty(params.programId)) {
			params.programId = params.sid;
		}
		if (params.playType == 0) {
			// This runs after the source fallback: params carrying only listCode end with source
			// equal to it and playType 5; with neither listCode nor source, playType is 4.
			params.playType = TextUtils.isEmpty(params.source) ? 4 : 5;
		}
		if (params.playMode == 0) {
			// playMode copies playType only when unset, so a danmu play with no mode gets mode 1.
			params.playMode = params.playType;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys that arrive before the control exists are not consumed.
		return control != null && control.onKeyEvent(event);
	}

	/** A danmu push while this page is shown plays the pushed programme here, mapped as a new page's. */
	@Override
	public void mobileSyncEvent(int msgId, String url, Object extras) {
		// The extras must be PlayParams; toPlay changes them in place before the control switches
		// to them.
		toPlay((PlayParams) extras);
		// control is used here without a null check, so a push needs a control that has already
		// started.
		control.changeProgram((PlayParams) extras, true);
	}

	@Override
	public void onStatus(int status) {
		if (status == -1) {
			PageNavigator.onBackPressed();
		}
	}

	@Override
	public void onCount(int count) {
	}

	@Override
	public void onEvent(int event) {
	}

	@Override
	public void onPlayStatus(int status) {
	}

	@Override
	public void onSelected(int index) {
	}

	@Override
	public void onDestroy() {
		if (control != null) {
			// viewManager is released only together with control, since onCreate creates both at
			// once.
			control.release();
			viewManager.release();
		}
	}

	@Override
	public void onResume() {
		if (control != null)
			control.onResume();
	}

	@Override
	public void onStop() {
		if (control != null)
			control.onStop();
	}
}
