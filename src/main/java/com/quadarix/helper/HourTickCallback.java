/*
 * Receiver notified through TimeServer when the player service reports a day change.
 */
package com.quadarix.helper;

public interface HourTickCallback {
    void onHourTick();
}
