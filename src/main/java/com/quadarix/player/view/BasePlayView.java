/*
 * Player overlay that binds the menu, shade, volume, source-picker, exit and progress views from
 * one layout. It routes key types, commands and states to those views, then hands each one on to
 * PlayViewManager. bindViews must run first, since the other methods use the views it finds. The
 * source picker is fed by two lists kept here: updateList stores the sources, setSourceList stores
 * the names, and command 11 shows both with a chosen index. Picking a source comes back through
 * BasePlayListener, which hides the picker again through state 10.
 */
package com.quadarix.player.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.eagleapp.screen.R;
import com.quadarix.baseCtrl.LiveProgressbar;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.ExitListener;
import com.quadarix.baseView.play.PlayerCallback;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.baseView.play.VolumeControlView;

import java.util.ArrayList;

public class BasePlayView extends PlayViewManager {
	private ResourceView resourceView = null;
	private DetailExitView exitView = null;
	private LiveProgressbar progressBar = null;
	private ArrayList sourceList = null;
	private ArrayList sourceNameList = null;
	/**
	 * Created with the view and reused for every command 11.
	 */
	private PlayerCallback sourceChangeListener = new BasePlayListener(this);
	private ExitListener exitListener = new BasePlayExitListener(this);

	@Override
	public void release() {
		// Detaches the listener that state 5 installs on the exit view.
		exitView.setListener(null);
		resourceView.release();

	}

	@Override
	public void dispatchKey(int keyType, KeyEvent event) {
		switch (keyType) {
		case 5:
			exitView.dispatchKeyEvent(event);
			break;
		case 6:
			resourceView.dispatchKeyEvent(event);
			break;
		}
		super.dispatchKey(keyType, event);
	}

	@Override
	public void handleCommand(int cmd, Object param) {
		switch (cmd) {
		case 11:
			if (sourceList != null) {
				// param must be an Integer index; the picker is skipped until updateList has
				// stored a list, though a null name list is passed as it is.
				resourceView.setSourceData(sourceList, sourceNameList,
						(Integer) param, sourceChangeListener);
			}
			break;

		}
		super.handleCommand(cmd, param);
	}

	@Override
	public void bindViews(View playView) {
		menuView = (PlayMenuView) playView.findViewById(R.id.play_menuview);
		shadeView = (ImageView)playView.findViewById(R.id.play_shade);
		volumeView = (VolumeControlView) playView
				.findViewById(R.id.play_volumeView);
		resourceView = (ResourceView) playView
				.findViewById(R.id.play_resourceview);
		exitView = (DetailExitView) playView.findViewById(R.id.play_exitView);
		progressBar = (LiveProgressbar) playView
				.findViewById(R.id.play_progress);
		menuView.setOnMenuClick(menuClickListener);
	}

	@Override
	public void showLoadMessage(String message) {
		showLoading(message, "");
	}

	@Override
	public void showLoading(String speed, String persent) {
		// The text before "k" or "K" is shown beside the bar's own "KB/s" label, e.g. "128kb/s"
		// gives "128" and "0K/S" gives "0". Without either the whole text is shown.
		// showLoadMessage passes its message here as speed, so the same rule applies to it.
		int kIndex = speed.toLowerCase().indexOf("k");
		String speedStr = kIndex >= 0 ? speed.substring(0, kIndex) : speed;
		progressBar.showProgress(1,
				speedStr);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showInitLoad(String status, String speed, String precent) {
		progressBar.showProgress(2,
				status);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateList(ArrayList lists) {
		sourceList = lists;
	}

	@Override
	public void updateInfo(boolean havaLast, boolean nextHave, int lastFilm,
			String name) {
		exitView.setData(havaLast, nextHave, lastFilm, name);
	}

	@Override
	public void reset() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void setSourceList(ArrayList sourceNameList) {
		this.sourceNameList = sourceNameList;
		// menuView belongs to the base and may not be bound yet, so the names are kept here either
		// way.
		if (menuView != null) {
			menuView.setSourceNameList(sourceNameList);
		}
	}

	@Override
	public void handleState(int state) {
		switch (state) {
		case 9:
			resourceView.setVisibility(View.VISIBLE);
			break;
		case 10:
			resourceView.setVisibility(View.GONE);
			break;
		case 5:
			exitView.setListener(exitListener);
			exitView.setVisibility(View.VISIBLE);
			setShadeVisible(true);
			// The base receives state 19 instead of 5, and the return skips the final super call
			// so it never sees 5 itself; state 6 likewise becomes 20.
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
}
