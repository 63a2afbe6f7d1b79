/*
 * Picks the library provider for a LibType: the CyberPlayer manager singleton, or the P2P manager
 * singleton when PlayerConfig enables P2P and a NoopLibManager when it does not. It returns null
 * only for a null type.
 */
package com.belravex.cyberlib;

import android.content.Context;

import com.belravex.player.PlayerConfig;

public class LibManagerFactory {
    public static LibProvider create(Context ctx, LibType type) {
        if (type == LibType.LIB_CYBERPLAYER) {
            return CyberPlayerLibManager.getInstance(ctx);
        } else if (type == LibType.LIB_P2P) {
            if (PlayerConfig.p2pEnabled) {
                return P2PLibManager.getInstance(ctx);
            } else {
                return new NoopLibManager();
            }
        } else {
            return null;
        }
    }
}
