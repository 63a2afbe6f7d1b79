/*
 * Selects which library LibManagerFactory returns a provider for.
 */
package com.belravex.cyberlib;

public enum LibType {
    LIB_CYBERPLAYER,
    LIB_P2P
}
