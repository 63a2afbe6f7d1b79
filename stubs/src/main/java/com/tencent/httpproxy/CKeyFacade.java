package com.tencent.httpproxy;

import android.content.Context;

/**
 * Stand-in for Tencent's video proxy key module. a(Context) initialises it; the stand-in only
 * keeps the context, since no Tencent key service is available.
 */
public class CKeyFacade {
    private static Context context = null;

    public static void a(Context ctx) {
        context = ctx;
    }
}
