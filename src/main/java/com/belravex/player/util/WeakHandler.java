/*
 * The owner can be collected while messages are still queued, so handling code must check
 * getOwner() for null before using it.
 */
package com.belravex.player.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly; getOwner() is null once the owner is gone.
 */
public class WeakHandler extends Handler {
    private final WeakReference owner;

    public WeakHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference(owner);
    }

    public Object getOwner() {
        return owner.get();
    }
}
