/*
 * Only forwards events. Library event codes become handler2 message numbers: 11 becomes 5, 12
 * becomes 7, 20 becomes 6, 21 becomes 8 and 22 becomes 9. Any other code is dropped, and the UI
 * work happens where handler2 runs.
 */
package com.quadarix.liveplay;

import android.os.Message;

import com.belravex.cyberlib.DownloadListener;

/**
 * Turns the decoder download and install events into handler2 messages (5 progress, 6 install
 * started, 7 download failed, 8 install failed, 9 installed), so the UI work runs on its thread.
 */
class CyberLibDownloadListener implements DownloadListener {
    @Override
    public void onDownloadEvent(int event, int progress, int errorCode) {
        // Without handler2 every event is dropped.
        if (owner.handler2 == null) {
            return;
        }
        switch (event) {
            case 11:
                // Only progress carries a value, boxed into obj; for example progress 40 becomes
                // message 5 with obj 40.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = progress;
                owner.handler2.sendMessage(msg);
                break;
            case 12:
                owner.handler2.sendEmptyMessage(7);
                break;
            case 20:
                owner.handler2.sendEmptyMessage(6);
                break;
            case 21:
                owner.handler2.sendEmptyMessage(8);
                break;
            case 22:
                owner.handler2.sendEmptyMessage(9);
                break;
            default:
                break;
        }
    }

    CyberLibDownloadListener(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
