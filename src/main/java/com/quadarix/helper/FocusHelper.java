/*
 * Only views passed to register react; the weak map lets a registered view be garbage-collected
 * once nothing else holds it.
 */
package com.quadarix.helper;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Enlarges a registered item while it has the focus.
 */
public class FocusHelper {
    private static final float FOCUS_SCALE = 1.1F;
    private static WeakHashMap views = new WeakHashMap();

    public static void register(View view) {
        views.put(view, Boolean.TRUE);
    }

    public static void highlight(View view) {
        if (views.containsKey(view)) {
            // Brought to the front first so the 10% enlargement draws over its neighbours instead
            // of under them.
            view.bringToFront();
            view.animate().scaleX(FOCUS_SCALE).scaleY(FOCUS_SCALE).setDuration(150).start();
        }
    }

    public static void unhighlight(View view) {
        if (views.containsKey(view))
            view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150).start();
    }
}
