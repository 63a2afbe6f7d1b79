/*
 * Delivers messages posted by MediaListPlayer.sendMessage: message 500 resizes the video, and
 * every other id is passed with its data to the owner's listener.
 */
package com.belravex.f.player;

import android.os.Message;

import com.belravex.player.util.WeakHandler;

class PlayerHandler extends WeakHandler {
    public PlayerHandler(MediaListPlayer owner) {
        super(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // The owner is reached through WeakHandler; when getOwner returns null, the message is
        // dropped.
        MediaListPlayer owner = (MediaListPlayer) getOwner();
        if (owner != null) {
            switch (msg.what) {
                case 500:
                    // Skipped after release, when player is null.
                    if (owner.player != null)
                        owner.changeSurfaceSize();
                    break;
                default:
                    owner.listener.sendMessage(msg.what, msg.getData());
                    break;
            }
        }
    }
}
