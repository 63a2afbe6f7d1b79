/*
 * Handler that maps message codes to calls on a BasePlayController: 0 reports a play error, 1
 * refreshes bitrate and definition text and calls onPlayStart, 2 moves the flag icon, 3 pauses, 4
 * handles user interaction, and 6 hides the buffer view. Codes from 100 up pass their Bundle to
 * onPlayerEvent, and other codes are ignored.
 */
package com.quadarix.liveplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.quadarix.helper.ToastManager;

class PlayerMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                owner.onPlayError((String) null);
                break;
            case 1:
                String bitrateInfo = owner.getBitrateText();
                // Keeps the text before the first K, matched case-insensitively, e.g. "1200kbps"
                // gives "1200"; empty bitrate text gives "0".
                String bitrate = bitrateInfo.length() > 0 ? bitrateInfo.substring(0, bitrateInfo.toUpperCase().indexOf("K")) : "0";
                owner.onMessageChanged(bitrate);

                // definitionText is refreshed only when episodeIndex is a valid index into
                // episodeNames; otherwise the earlier value is kept.
                if (!owner.episodeNames.isEmpty() && owner.episodeIndex >= 0
                        && owner.episodeIndex < owner.episodeNames.size()) {
                    owner.definitionText = ToastManager.getDefinitionName((String) owner.episodeNames.get(owner.episodeIndex));
                }

                // Builds the definition name followed by the bitrate in a light-grey font tag and
                // shows it in whichever of the two text views exists.
                String bitrateHtml = new StringBuilder(String.valueOf(owner.definitionText))
                        .append(" <font color='#efefef'>").append(owner.getBitrateText()).append("</font>")
                        .toString();
                if (owner.bufferText != null) {
                    owner.bufferText.setText(Html.fromHtml(bitrateHtml));
                }
                if (owner.loadMsgText != null) {
                    owner.loadMsgText.setText(Html.fromHtml(bitrateHtml));
                }
                // The buffer view is hidden here only for non-seekable playback whose current time
                // is already past 0.
                if (!owner.canSeek && owner.getCurrentTime() > 0L) {
                    owner.setBufferVisible(false);
                }
                owner.onPlayStart();
                break;
            case 2:
                owner.moveFlagIcon(true);
                break;
            case 3:
                owner.onPause();
                break;
            case 4:
                owner.handleUserInteraction();
                break;
            case 6:
                owner.setBufferVisible(false);
                break;
            default:
                // Codes from 100 up are player events relayed by PlayerEventRelay.
                if (msg.what >= 100) {
                    owner.onPlayerEvent(msg.what, (Bundle) msg.obj);
                }
                break;
        }
    }

    PlayerMessageHandler(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
