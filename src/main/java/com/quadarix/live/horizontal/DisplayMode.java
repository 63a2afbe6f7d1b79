/*
 * Only the channel-list state is defined.
 */
package com.quadarix.live.horizontal;

/**
 * Which list of the live panel is in front.
 */
enum DisplayMode {
    STATUS_CHANNEL
}
