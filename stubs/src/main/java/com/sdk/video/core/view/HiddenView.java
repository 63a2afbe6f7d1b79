package com.sdk.video.core.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Sohu video SDK's hidden helper view; it shows nothing.
 */
public class HiddenView extends View {
    public HiddenView(Context context) {
        super(context);
    }
}
