/*
 * Bridges Universal Image Loader events for an AccountNetImageView to that view's
 * imageLoadListener. A completed load calls showLoading and a failed one calls showLoadFailed,
 * while start and cancel events are ignored.
 */
package com.quadarix.baseView.account;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AccountImageListener implements ImageLoadingListener {
    private final AccountNetImageView view;

    AccountImageListener(AccountNetImageView view) {
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View imageView) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        // The listener field is read again on each event, so it may be set or cleared after
        // loading begins; when it is null, both events do nothing.
        if (view.imageLoadListener != null) {
            view.imageLoadListener.showLoading();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
        if (view.imageLoadListener != null) {
            view.imageLoadListener.showLoadFailed();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View imageView) {

    }
}
