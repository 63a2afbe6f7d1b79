package com.quadarix.live.horizontal;

/**
 * Which list of the live panel is in front: the channels or the programmes of one channel.
 */
enum DisplayMode {
    STATUS_CHANNEL,
    STATUS_PROGRAM
}
