/*
 * Passes each engine event id and its bundle, unchanged, to the owning MediaListPlayer's
 * sendMessage.
 */
package com.belravex.f.player;

import android.os.Bundle;

/**
 * Hands engine events to the router, which queues them for its client on the main thread.
 */
class PlayerEventRelay implements PlayerEventListener {
    final MediaListPlayer owner;

    PlayerEventRelay(MediaListPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void sendMessage(int msgId, Bundle data) {
        owner.sendMessage(msgId, data);
    }
}
