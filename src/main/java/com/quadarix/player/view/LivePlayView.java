/*
 * Live-TV overlay built directly on PlayViewManager, with its own exit view, intro panel, channel
 * view, source picker and progress bar bound in bindViews. Commands 16, 17 and 20–22 feed the exit
 * view and the channel view. States 5 and 6 show and hide the exit view, and key type 5 goes to
 * it; each is then passed on to the base as well. onLockChanged reports a lock or unlock of the
 * current channel to playInfo and shows a tip.
 */
package com.quadarix.player.view;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.LiveProgressbar;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.listener.ItemClickListener;
import com.quadarix.live.LiveChannelSource;
import com.quadarix.live.horizontal.LiveView;

import java.util.List;

public class LivePlayView extends PlayViewManager {
	private ExitShortVideoView exitView = null;
	private AbsoluteLayout introLayout = null;
	private TextView introNameView = null;
	private TextView introNumView = null;
	private TextView introNowView = null;
	private TextView introSoonView = null;
	private TextView introPromptView = null;

	private LiveProgressbar progressBar = null;
	private ResourceView resourceView = null;
	private LiveView liveView = null;
	private LiveChannelSource liveChannelSource = null;

	@Override
	public void dispatchKey(int keyType, KeyEvent event) {
		switch (keyType) {
		case 5:
			exitView.dispatchKeyEvent(event);
			break;
		}
		super.dispatchKey(keyType, event);
	}

	@Override
	public void handleCommand(int cmd, Object param) {
		switch (cmd) {
		case 16:
			List infos = (List) param;
			exitView.bindData(infos, "live");
			break;
		case 20:
			liveView.setOffsetData((List) param);
			break;
		case 21:
			// Uses the source stored by command 22, so that command must come first or the channel
			// view gets null.
			liveView.setLiveSource(liveChannelSource, (List) param);
			break;
		case 22:
			// Only stored; nothing is shown until command 21 arrives.
			liveChannelSource = (LiveChannelSource) param;
			break;
		case 17:
			exitView.setOnItemClickListener((ItemClickListener) param);
			break;
		}
		super.handleCommand(cmd, param);
	}

	@Override
	public void bindViews(View playView) {
		exitView = (ExitShortVideoView) playView.findViewById(R.id.play_exitView);
		menuView = (PlayMenuView) playView.findViewById(R.id.play_menuview);
		volumeView = (VolumeControlView) playView
				.findViewById(R.id.play_volumeView);
		resourceView = (ResourceView) playView
				.findViewById(R.id.play_resourceview);
		liveView = (LiveView) playView.findViewById(R.id.play_liveview);
		progressBar = (LiveProgressbar) playView
				.findViewById(R.id.play_progress);
		menuView.setOnMenuClick(menuClickListener);

		introLayout = (AbsoluteLayout) playView
				.findViewById(R.id.layout_live_intro);
		introNameView = (TextView) playView.findViewById(R.id.live_intro_name);
		introNumView = (TextView) playView.findViewById(R.id.live_intro_num);
		introNowView = (TextView) playView.findViewById(R.id.live_intro_now);
		introSoonView = (TextView) playView.findViewById(R.id.live_intro_soon);

		introPromptView = (TextView) playView
				.findViewById(R.id.live_intro_prompt);
		
		// The prompt text comes from a string resource and is rendered as HTML.
		introPromptView.setText(Html.fromHtml(PageNavigator
				.getStringRes(R.string.play_load_changeresource)));
	}

	@Override
	public void onLockChanged(boolean toLock) {
		// Without a current channel, nothing is reported and no tip is shown.
		if (liveView.getChannelInfo() != null) {
			int status = 0;
			String toast = null;
			if (toLock) {
				// Locking sends event 18 and unlocking sends 19, each with the current channel
				// info, and each picks its matching tip string.
				status = 18;
				toast = PageNavigator.getStringRes(R.string.play_control_add_success);
			} else {
				status = 19;
				toast = PageNavigator.getStringRes(R.string.play_control_del_success);
			}
			playInfo.onPlayerEvent(status, liveView.getChannelInfo());
			showTip(toast);
		}
	}

	@Override
	public void handleState(int state) {
		switch (state) {
		case 5:
			// Unlike BasePlayView, this sets no exit listener or shade, and the base still
			// receives state 5 itself.
			exitView.setVisibility(View.VISIBLE);
			break;
		case 6:
			exitView.setVisibility(View.GONE);
			break;
		}
		super.handleState(state);
	}
}
