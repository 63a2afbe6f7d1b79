/*
 * Receives HourlyRefreshTimer ticks: true from the hour timer, false from the one-minute
 * follow-up.
 */
package com.quadarix.helper;

public interface RefreshListener {
    void onRefresh(boolean hourTick);
}
