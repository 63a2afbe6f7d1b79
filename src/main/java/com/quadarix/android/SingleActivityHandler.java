/*
 * Routes messages posted to SingleActivity.messageHandler by message.what, with a MessageEvent in
 * message.obj. Value 0 sends a play-mode update for type 0 events, 1 handles account and
 * remote-control events, and 3 goes to handleSpeakOrTransfer. Other what values are ignored.
 */
package com.quadarix.android;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.MessageEvent;

class SingleActivityHandler extends Handler {

    final SingleActivity activity;

    SingleActivityHandler(SingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        MessageEvent event = (MessageEvent) message.obj;

        if (message.what == 0) {
            if (event.type == 0) {
                activity.setPlayMode(event.pushEvent);
            }

        } else if (message.what == 1) {
            // Type 2 carries account info. For other types with null params nothing happens.
            if (event.type == 2) {
                activity.setAccountState(true, event.accountInfo);

            } else if (event.params != null) {
                // Status 7 is a remote close: the account state is cleared with null info.
                if (event.params.status == 7) {
                    StatLogger.logDebug("tag", "recv remote close-----");
                    activity.setAccountState(false, null);
                } else {
                    StatLogger.logDebug("tag", "recv remote-----");
                    // Only status 0 with the one page type tested here is dropped. Status 0 with
                    // any other page type, and every non-zero status except 7, reach
                    // handleRemoteMessage.
                    if (event.params.status != 0 || !event.params.pageType.equals("baiduCloud")) {//过滤掉一个特殊的
                        activity.handleRemoteMessage(event);
                    }
                }
            }

        } else if (message.what == 3) {
            activity.handleSpeakOrTransfer(event);
        }
    }
}
