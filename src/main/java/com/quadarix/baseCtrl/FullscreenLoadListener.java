/*
 * Universal Image Loader listener that reports the end of a FullscreenImageLoadView load as true
 * on completion and false on failure; start and cancel are ignored, so a cancelled load reports
 * nothing.
 */
package com.quadarix.baseCtrl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Passes the end of a FullscreenImageLoadView load to the view's listener, if it has one.
 */
class FullscreenLoadListener implements ImageLoadingListener {
	final FullscreenImageLoadView image;

	FullscreenLoadListener(FullscreenImageLoadView view) {
		this.image = view;
	}

	@Override
	public void onLoadingStarted(String url, View view) {
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		// The view's listener field is read at each callback, so a listener set after the load
		// began still hears the result.
		if (image.listener != null) {
			image.listener.onLoadFinished(true);
		}
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
		if (image.listener != null) {
			image.listener.onLoadFinished(false);
		}
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
	}
}
