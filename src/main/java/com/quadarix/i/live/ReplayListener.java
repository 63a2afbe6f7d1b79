/*
 * Delayed task that stops the state timer and then calls retryPlay on the owning control.
 */
package com.quadarix.i.live;

import com.quadarix.model.DelayedTask;

class ReplayListener implements DelayedTask {
    final BasePlayControl owner;

    ReplayListener(BasePlayControl owner) {
    	this.owner = owner;
    }

    @Override
    public void run() {
        owner.toggleStateTimer(false);
        owner.retryPlay();
    }
}
