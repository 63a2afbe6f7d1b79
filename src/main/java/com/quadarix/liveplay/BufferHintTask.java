/*
 * A delayed task bound to its BasePlayController that only posts message 1 to the owner's handler,
 * so the real work runs on that handler's thread.
 */
package com.quadarix.liveplay;

import com.quadarix.model.DelayedTask;

/**
 * Runs 1 s after buffering ended: message 1 refreshes the bitrate text and marks the play start.
 */
class BufferHintTask implements DelayedTask {
    @Override
    public void run() {
        // A null handler makes the run do nothing.
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(1);
        }
    }

    BufferHintTask(BasePlayController owner) {
        this.owner = owner;
    }

    final BasePlayController owner;
}
