/*
 * Receiver notified through TimeServer when the player service reports an hour change.
 */
package com.quadarix.helper;

public interface MinuteTickCallback {
    void onMinuteTick();
}
