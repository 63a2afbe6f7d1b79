/*
 * Builds the play screen from the page id: 16 gets the live layout and a LivePlayController, and
 * any other id gets the VOD ones. The controller is bound to the inflated view with the page
 * parameters. Key downs are mapped to the controller's handlers, key ups of OK, the arrows and
 * Menu go to its OK handler, and the page releases the controller on stop or destroy.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.eagleapp.screen.R;
import com.quadarix.app.BasePage;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.PlayEvents;
import com.quadarix.liveplay.BasePlayController;
import com.quadarix.liveplay.LivePlayController;
import com.quadarix.liveplay.VodPlayController;
import com.quadarix.model.MessageEvent;
import com.quadarix.model.PlayParams;

/**
 * Pages 8 and 16: VOD play (8) and live play (16). The page id picks the controller and its
 * layout; the remote keys go to the controller's key handlers.
 */
public class LiveListPage extends BasePage implements RemoteSyncPage {
	BasePlayController controller;

	@Override
	public void onCreate() {
		int pageId = PageNavigator.getCurrentPageId();
		PlayParams params = PageNavigator.getPageInfo();
		if (pageId == 16) {
			// Live play always runs with contentType live, whatever the caller passed.
			params.contentType = "live";
		}
		View root = LayoutInflater.from(PageNavigator.getActivity()).inflate(pageId == 16 ? R.layout.play_live : R.layout.play_vod, null);
		controller = pageId == 16 ? (BasePlayController) new LivePlayController() : new VodPlayController();
		PageNavigator.setAnchorView(root);
		controller.bindPlayer(PageNavigator.getActivity(), root, params, null, true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// Key ups of any other key are consumed without reaching the controller.
			return code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT
					|| code == KeyEvent.KEYCODE_MENU ? controller.handleOkKey(event) : true;
		}
		switch (code) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return controller.handleSeekConfirm(event);
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// A LEFT that the controller does not use for rewind is offered to the VOD episode
				// list; RIGHT and fast forward work the same way.
				return controller.handleRewindKey(event) || vodList(event);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return controller.handleFastForwardKey(event) || vodList(event);
			case KeyEvent.KEYCODE_DPAD_UP:
				return controller.handleVolumeUpKey(event);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return controller.handleVolumeDownKey(event);
			case KeyEvent.KEYCODE_MENU:
				return controller.handleMenuToggleKey(event);
			case KeyEvent.KEYCODE_BACK:
				// Back first lets the controller cancel whatever it handles; only when it reports
				// nothing cancelled does play exit as a user exit.
				if (!controller.handleCancelKey(event)) {
					controller.exitPlayer(PlayEvents.userExit);
				}
				return true;
			default:
				return controller.handleExtraKey(event);
		}
	}

	/** Left and right that VOD play leaves (its episode list is open) go to the episode list. */
	private boolean vodList(KeyEvent event) {
		// Always false for live play, whose controller is not a VodPlayController.
		return controller instanceof VodPlayController && ((VodPlayController) controller).handleListKeyFallback(event);
	}

	/** A play push from the phone remote replaces this page with the play page it asks for. */
	@Override
	public void handleMessage(MessageEvent event) {
		// Only a type 3 message with status 0 is acted on. A pageType of live picks page 16 and
		// any other picks page 8, and the remote flag marks where the request came from.
		if (event.type == 3 && event.params.status == 0) {
			PlayParams params = new PlayParams();
			params.sid = event.params.sid;
			params.uid = event.params.uid;
			params.pageType = event.params.pageType;
			params.remote = true;
			PageNavigator.replacePage("live".equals(params.pageType) ? 16 : 8, params);
		}
	}

	private void release() {
		// Runs from both onStop and onDestroy; a controller already marked isReleased is skipped,
		// and its resources are released before its player.
		if (controller != null && !controller.isReleased) {
			controller.releaseResources();
			controller.releasePlayer();
		}
	}

	@Override
	public void onDestroy() {
		release();
	}

	@Override
	public void onResume() {
		controller.onResume();
	}

	@Override
	public void onStop() {
		release();
	}
}
