/*
 * Rewraps each player event as a Message whose what is the event id and whose obj is the Bundle,
 * so player event ids and the handler's message numbers share one space.
 */
package com.quadarix.liveplay;

import android.os.Bundle;
import android.os.Handler;

import com.belravex.f.player.PlayerEventListener;

/**
 * Moves player events onto the controller's handler thread; PlayerMessageHandler hands them to
 * onPlayerEvent.
 */
class PlayerEventRelay implements PlayerEventListener {
    @Override
    public void sendMessage(int msgId, Bundle data) {
        // Read once into a local, so the handler cannot turn null between the check and the send.
        Handler target = owner.handler;
        if (target != null) {
            target.sendMessage(target.obtainMessage(msgId, data));
        }
    }

    PlayerEventRelay(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
