package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Runs the image view's callback when the overload that receives a Bitmap is called; the other
 * overloads do nothing.
 */
class PosterImageLoadListener implements com.c.a.b.a.d {
    final ImageLoadView image;

    PosterImageLoadListener(ImageLoadView view) {
        this.image = view;
    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        // The callback is optional; with none set, the Bitmap event is ignored.
        if (this.image.callback != null) {
            this.image.callback.execute();
        }
    }

    @Override
    public void a(String s, View view, com.c.a.b.a.a_2 fail) {

    }

    @Override
    public void b(String s, View view) {

    }
}
