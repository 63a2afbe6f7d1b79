/*
 * A process-wide static switch that stays off unless something sets it.
 */
package com.belravex.player;

/**
 * Player options: p2pEnabled lets the P2P library be fetched and used.
 */
public class PlayerConfig {
    public static boolean p2pEnabled = false;
}
