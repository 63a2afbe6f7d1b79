/*
 * Loads a light font from app assets into a shared static Typeface on first use and applies it to
 * the given TextView.
 */
package com.quadarix.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceHelper {
    static Typeface typeface = null;

    public static void applyRobotoLight(Context context, TextView tv) {
        // Only the first call's context is used to load the font; later calls reuse the cached
        // typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Light.ttf");
        }
        tv.setTypeface(typeface);
    }
}
