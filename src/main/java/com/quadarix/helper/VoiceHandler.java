/*
 * Runs voice-triggered key presses on its thread: code 1 sends the key name in msg.obj through
 * KeyDispatcher, code 2 sends a remote Enter, and other codes are ignored.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

class VoiceHandler extends Handler {
    final VoiceExecHelper helper;

    VoiceHandler(VoiceExecHelper voiceExecHelper) {
        this.helper = voiceExecHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                KeyDispatcher.getInstance().dispatchKey((String) msg.obj);
                return;
            case 2:
                ActivityHelper.getInstance().handleRemoteKey("Enter");
                return;
            default:
                return;
        }
    }
}
