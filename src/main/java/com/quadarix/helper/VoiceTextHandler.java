/*
 * Receives recognized text from the voice manager and stores it as the helper's last voice text,
 * readable through getLastVoiceText.
 */
package com.quadarix.helper;

import com.quadarix.voiceadapter.VoiceTextListener;

class VoiceTextHandler implements VoiceTextListener {
    final VoiceExecHelper helper;

    VoiceTextHandler(VoiceExecHelper voiceExecHelper) {
        this.helper = voiceExecHelper;
    }

    @Override
    public void handleVoiceText(String text) {
        this.helper.setLastVoiceText(text);
    }
}
