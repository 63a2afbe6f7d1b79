/*
 * Executes the VOD controller's UI work on the handler's thread, keyed by msg.what. Message 0
 * hides the episode and variety views, 1 and 2 both go to handleListKeyFallback with the KeyEvent
 * in obj, 5 to 8 show the download and install progress or result toasts sent by
 * InstallEventListener, 9 switches to the third-party player after install, and 20 counts a retry
 * and requests play info again.
 */
package com.quadarix.liveplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ToastManager;
import com.belravex.player.PlayerFactory;
import com.belravex.player.PlayerType;

class VodMessageHandler extends Handler {
    final VodPlayController controller;

    VodMessageHandler(VodPlayController c) {
        controller = c;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (controller.episodeView.getVisibility() == View.VISIBLE) {
                controller.episodeView.setVisibility(View.GONE);
            }
            if (controller.varietyView.getVisibility() == View.VISIBLE) {
                controller.varietyView.setVisibility(View.GONE);
            }
            break;
        case 1:
            controller.handleListKeyFallback((KeyEvent) msg.obj);
            break;
        case 2:
            controller.handleListKeyFallback((KeyEvent) msg.obj);
            break;
        case 5:
            Log.i("VodPlayController", "下载进度：" + msg.obj);
            // obj must be an Integer, as InstallEventListener sends; any other type throws
            // ClassCastException.
            ToastManager.getInstance().showProgress((Integer) msg.obj);
            break;
        case 6:
            Log.i("VodPlayController", "软解-开始安装");
            ToastManager.getInstance().showToast("开始安装");
            break;
        case 7:
            ToastManager.getInstance().showToast("下载失败");
            break;
        case 8:
            ToastManager.getInstance().showToast("安装失败");
            break;
        case 9:
            ToastManager.getInstance().hide();
            // The switch happens only while page id 8 is current; otherwise the toast is hidden
            // and the installed player is not applied.
            if (PageNavigator.getCurrentPageId() == 8) {
                // An existing player switches type in place; without one a new third-party player
                // is created in playerContainer and refreshProgress runs, and both paths then
                // apply scaleMode and hide the play menu.
                if (controller.player != null) {
                    controller.player
                            .switchPlayerType(PlayerType.THRID_PARTY_PLAYER);
                } else {
                    controller.player = PlayerFactory
                            .createPlayer(
                                    PlayerType.THRID_PARTY_PLAYER,
                                    (Activity) controller.context,
                                    controller.playerContainer,
                                    controller.playerCallback,
                                    null);
                    controller.refreshProgress();
                }
                Log.i("VodPlayController", "软解-切换成功");
                controller.player.setDisplayMode(controller.scaleMode, false);
                controller.playMenu.setVisibility(View.GONE);
            }

            break;
        case 20:
            // retryCount grows by one per message 20, and the request reuses videoKey and
            // stateListener.
            controller.retryCount = controller.retryCount + 1;
            RequestHelper.getInstance().requestPlayInfo(controller.videoKey,
                    controller.stateListener);
            break;
        default:
            break;
        }

        super.handleMessage(msg);
    }
}
