package com.quadarix.baseView.account;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Forwards image-load results to view.imageLoadListener. Nothing happens when it is unset.
 */
class AccountImageListener implements com.c.a.b.a.d {
    private final AccountNetImageView view;

    AccountImageListener(AccountNetImageView view) {
        this.view = view;
    }

    @Override
    public void a(String imageUri, View imageView) {
    }

    /**
     * Called with the loaded Bitmap. It asks the listener to leave the loading state.
     */
    @Override
    public void a(String imageUri, View imageView, Bitmap loadedImage) {
        if (view.imageLoadListener != null) {
            view.imageLoadListener.showLoading();
        }
    }

    @Override
    public void a(String imageUri, View imageView, com.c.a.b.a.a_2 failReason) {
        if (view.imageLoadListener != null) {
            view.imageLoadListener.showLoadFailed();
        }
    }

    @Override
    public void b(String imageUri, View imageView) {
    }
}
