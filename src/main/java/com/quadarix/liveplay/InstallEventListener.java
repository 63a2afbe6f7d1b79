/*
 * Translates download and install events from the player library into messages on the controller's
 * messageHandler, so the UI work happens on the handler's thread. Progress becomes message 5
 * carrying the progress value, and download failure, install start, install failure and install
 * finish become empty messages 7, 6, 8 and 9, which VodMessageHandler turns into toasts or a
 * player switch.
 */
package com.quadarix.liveplay;

import android.os.Message;
import android.util.Log;

import com.belravex.cyberlib.DownloadListener;

class InstallEventListener implements DownloadListener {
    final VodPlayController controller;

    InstallEventListener(VodPlayController c) {
        this.controller = c;
    }

    @Override
    public void onDownloadEvent(int event, int process, int reserve) {
        // Events are dropped while no handler exists.
        if (controller.messageHandler != null) {
            switch (event) {
            case 11: { // download progress
                Message msg = new Message();
                msg.what = 5;
                // process is boxed to an Integer, which VodMessageHandler casts back for
                // showProgress.
                msg.obj = process;
                controller.messageHandler.sendMessage(msg);
                break;
            }
            case 12: // download failed
                controller.messageHandler.sendEmptyMessage(7);
                break;
            case 20: // install started
                Log.i("VodPlayController", "CyberPlayer -> Start Intall");
                controller.messageHandler.sendEmptyMessage(6);
                break;
            case 21: // install failed
                controller.messageHandler.sendEmptyMessage(8);
                break;
            case 22: { // install finished
                Log.i("VodPlayController", "CyberPlayer -> Intall Finish");
                controller.messageHandler.sendEmptyMessage(9);

                break;
            }
            default:
                break;
            }
        }
    }
}
