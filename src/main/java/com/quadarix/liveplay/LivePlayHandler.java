/*
 * The constructor uses Handler's default looper, so this handler runs on the thread that creates
 * it. Each message number reads and writes the owner's fields directly, so that state is only
 * touched on that one thread. Message 10 and message 11 work together to track pendingSourceIndex
 * and sourceRetryCount.
 */
package com.quadarix.liveplay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadarix.helper.ToastManager;
import com.quadarix.model.Channel;

/**
 * Live messages: 0 hides the channel number, 2 plays a channel chosen with a delay, 4 plays the
 * typed channel number, 5 to 9 report the decoder download (9: switch to the third-party player),
 * 10 gives up retrying a source after two minutes, 11 keeps a source that played for 10 s.
 */
class LivePlayHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ((View) msg.obj).setVisibility(View.INVISIBLE);
                break;
            case 2:
                owner.playChannel((Channel) msg.obj, false);
                break;
            case 4:
                if (owner.digitInput != null && owner.digitInput.length() > 0) {
                    // A non-numeric digitInput, or one beyond int range, would throw
                    // NumberFormatException; for example "012" parses to 12.
                    int number = Integer.parseInt(owner.digitInput);
                    // Cleared before the switch, so the next digits start a new number.
                    owner.digitInput = "";
                    owner.setChannelNumber(number);
                }
                break;
            case 5:
                ToastManager.getInstance().showProgress((Integer) msg.obj);
                break;
            case 6:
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
                owner.onShowControls(false);
                break;
            case 10:
                // -1 marks that no source is pending, so a later message 11 carrying a real index
                // no longer matches.
                owner.pendingSourceIndex = -1;
                owner.onPause();
                break;
            case 11:
                // obj is the source index sent with the check, and the retry count resets only
                // while that source is still pending; with pending 2, obj 2 resets the count and
                // obj 1 does not.
                if (owner.pendingSourceIndex == (Integer) msg.obj) {
                    owner.sourceRetryCount = 0;
                }
                break;
            default:
                break;
        }
    }

    LivePlayHandler(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
