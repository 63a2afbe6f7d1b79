/*
 * Static entry points for the player side. createPlayer builds a new, independent Player on every
 * call, and setListener stores one callback in the shared AppContext, replacing any earlier one.
 * initServices asks the P2P library manager to check for an update, and initSecurity sets up the
 * native security module for a user.
 */
package com.belravex.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.belravex.api.callback.PlayerCallback;
import com.belravex.api.handlers.AppContext;
import com.belravex.cyberlib.LibManagerFactory;
import com.belravex.cyberlib.LibType;
import com.belravex.f.player.PlayerEventListener;
import com.belravex.player.log.Logger;
import com.belravex.security.Security;

/**
 * Creates players and starts the player-side services: the P2P library update and the native
 * security module.
 */
public class PlayerFactory {
    public static void setListener(PlayerCallback callback) {
        AppContext.playerCallback = callback;
    }

    public static Player createPlayer(PlayerType type, Context context, FrameLayout container,
            PlayerEventListener listener, Rect rect) {
        return new Player(type, context, container, listener, rect);
    }

    public static void initServices(Context context) {
        LibManagerFactory.create(context, LibType.LIB_P2P).checkUpdate();
    }

    /** Without the native library the module stays uninitialised. */
    public static void initSecurity(Context context, String userId) {
        // LinkageError covers a missing or mismatched native library. If InitModule throws it,
        // SetUserID is skipped too; any other exception still reaches the caller.
        try {
            Security security = Security.GetInstance();
            security.InitModule(context, Security.MORETV);
            security.SetUserID(userId);
        } catch (LinkageError e) {
            Logger.warn("PlayerFactory", "security module unavailable: " + e);
        }
    }
}
