/*
 * Single-method callback; the implementer decides what each key name does.
 */
package com.quadarix.helper;

/**
 * Takes key names (Up, Enter, Menu ...) from KeyDispatcher in place of the activity.
 */
public interface KeyEventListener {
    void onKey(String code);
}
