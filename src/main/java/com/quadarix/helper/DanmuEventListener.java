/*
 * Registered through KeyDispatcher.registerListener; onEvent receives the raw push map on the main
 * thread.
 */
package com.quadarix.helper;

import java.util.Map;

/**
 * Receives comment events pushed from the phone through KeyDispatcher.
 */
public interface DanmuEventListener {
    void onEvent(Map param);
}
