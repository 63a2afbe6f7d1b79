/*
 * Plain constants; a controller compares its playType against them, as ProgramDetailListener does
 * with VIRTUAL.
 */
package com.quadarix.liveplay;

/**
 * What a controller plays: a VOD item, a live channel, a look-back programme or a virtual channel.
 */
public enum PlayMode {
    VODPLAY,
    CHANNEL,
    PROGRAM,
    VIRTUAL
}
