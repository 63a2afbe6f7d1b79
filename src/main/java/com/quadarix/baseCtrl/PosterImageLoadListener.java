/*
 * Bridges image-loader events to an ImageLoadView: a finished load runs the view's callback if one
 * is set. The callback field is read at completion rather than at construction, so a callback set
 * after the load starts still runs.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Runs the image view's callback when loading completes; the other callbacks do nothing.
 */
class PosterImageLoadListener implements ImageLoadingListener {
    final ImageLoadView image;

    PosterImageLoadListener(ImageLoadView view) {
        this.image = view;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (this.image.callback != null) {
            this.image.callback.execute();
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason fail) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
