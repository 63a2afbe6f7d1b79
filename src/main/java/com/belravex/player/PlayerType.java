/*
 * Declaration order matters, because Player.getDecoderType returns the ordinal: 0, 1 or 2.
 */
package com.belravex.player;

/**
 * The player kinds the app asks for: the system player, the third-party (Cyber) player, or the
 * Sohu SDK player.
 */
public enum PlayerType {
    NATIVE_PLAYER, THRID_PARTY_PLAYER, SOHU_ONLY_PLAYER
}
