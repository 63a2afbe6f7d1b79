/*
 * Movie player overlay on LoadingPlayViewManager that adds a pause view with the play list, an
 * exit view, a danmu layer and its QR code. Queries such as seek lock, loading, next and previous
 * are answered by the pause view, so bindViews must have run before them. Commands 14 and 300 set
 * up the pause view, and commands 1–4 drive the danmu layer. States 5, 6, 13 and 14 show or hide
 * views. Every command and state except states 5 and 6 also reaches the base unchanged.
 */
package com.quadarix.player.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.Danmu;
import com.quadarix.baseView.HorizontalPauseView;
import com.quadarix.baseView.HorizontalPauseView;
import com.quadarix.baseView.PauseInfoListener;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.ExitListener;
import com.quadarix.model.DanmuInfo;
import com.quadarix.model.PlayParams;

import java.util.ArrayList;

public class MoviePlayView extends LoadingPlayViewManager {
	private HorizontalPauseView pauseView = null;
	private HorizontalPauseView horizontalPauseView = null;
	private DetailExitView exitView = null;
	private Danmu danmuView = null;
	private ImageLoadView qrCodeView = null;
	private PauseInfoListener pauseListener = new MoviePauseListener(this);
	private ExitListener exitListener = new BasePlayExitListener(this);

	@Override
	public void release() {
		// The danmu layer is stopped before the base releases the rest.
		danmuView.stop();
		super.release();
	}

	@Override
	public void dispatchKey(int keyType, KeyEvent event) {
		switch (keyType) {
		case 4:
			pauseView.dispatchKeyEvent(event);
			break;
		case 5:
			exitView.dispatchKeyEvent(event);
			break;
		}
		super.dispatchKey(keyType, event);
	}

	@Override
	public void handleCommand(int cmd, Object param) {
		switch (cmd) {
		case 14:
			PlayParams carriage = (PlayParams) param;
			// The pause view gets the list (named by source) only when there is one. Channel type 4 also
			// registers the settings state listener.
			if (!TextUtils.isEmpty(carriage.source)) {
				// Picks in the pause view come back through MoviePauseListener as event 14 to
				// playInfo.
				pauseView.startExhibition(carriage, pauseListener, carriage.source);
			} 
			if(carriage.channelType==4){
				registerStateListener(settingsStateListener, true);
			}
			break;
		// A danmu play: 1 the QR code a phone scans to send comments, 2 a comment sent now, 3 the
		// comments due, 4 the danmu switch (0 shows them).
		case 1:
			qrCodeView.setSrc((String) param);
			qrCodeView.setVisibility(View.VISIBLE);
			break;
		case 2:
			danmuView.add(((DanmuInfo) param).content, ((DanmuInfo) param).color);
			danmuView.start();
			break;
		case 3:
			// param must be an ArrayList of DanmuInfo; all items are queued and the layer is
			// started once.
			for (Object info : (ArrayList) param)
				danmuView.add(((DanmuInfo) info).content, ((DanmuInfo) info).color);
			danmuView.start();
			break;
		case 4:
			// Any value other than 0 hides the layer; for example, 1 gives GONE.
			danmuView.setVisibility(((Integer) param).intValue() == 0 ? View.VISIBLE : View.GONE);
			break;
		case 300:
			pauseView.setCurrentSid((String)param);
		default:
			break;
		}
		super.handleCommand(cmd, param);
	}

	@Override
	public void bindViews(View playView) {
		pauseView = (HorizontalPauseView) playView.findViewById(R.id.play_pauseview);
		exitView = (DetailExitView) playView.findViewById(R.id.play_exitView);
		danmuView = (Danmu) playView.findViewById(R.id.play_danmu);
		qrCodeView = (ImageLoadView) playView.findViewById(R.id.play_danmu_qrcode);
		// The base binds its views after the movie views are found.
		super.bindViews(playView);
	}

	@Override
	public void updateInfo(boolean havaLast, boolean haveNext, int type,
			String program) {
		exitView.setData(havaLast, haveNext, type, program);
	}

	@Override
	public boolean isSeekLocked() {
		return pauseView.isSeekLocked();
	}


	@Override
	public boolean isHandledKey(String keyCode) {
		return pauseView.isHandledKey(keyCode);
	}

	@Override
	public boolean isLoading() {
		return pauseView.isLoading();
	}

	@Override
	public boolean hasNext() {
		return pauseView.hasNext();
	}

	@Override
	public boolean hasPrev() {
		return pauseView.hasPrevious();
	}

	@Override
	public void handleState(int state) {
		switch (state) {
		case 13:
			pauseView.setVisibility(View.VISIBLE);
			break;
		case 14:
			pauseView.setVisibility(View.GONE);
			break;
		case 5:
			exitView.setListener(exitListener);
			exitView.setVisibility(View.VISIBLE);

			setShadeVisible(true);
			// As in BasePlayView, the exit view gets its listener, the shade shows, and the base
			// sees state 19 instead of 5; state 6 becomes 20.
			super.handleState(19);
			return;
		case 6:
			exitView.setVisibility(View.GONE);

			setShadeVisible(false);
			super.handleState(20);
			return;
		}
		super.handleState(state);
	}

	@Override
	public boolean canShowControl() {
		// Controls may show only while the pause view reports its play list as shown.
		return pauseView.getPlayListShow();
	}

	@Override
	public Object getVoiceData(int type) {
		Object data = null;
		switch (type) {
		case 13:
			// Types 13 and 200 fall back to the base while the pause view is unbound.
			if (pauseView != null) {
				data = pauseView.getPlayingIndex();
			} else {
				data = super.getVoiceData(type);
			}
			break;
		case 200:
			if (pauseView != null) {
				data = pauseView.getVisibleTitleList();
			} else {
				data = super.getVoiceData(type);
			}
			break;
		default:
			data = super.getVoiceData(type);
			break;
		}
		return data;
	}
}
