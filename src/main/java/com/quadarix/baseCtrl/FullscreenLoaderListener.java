/*
 * One callback per finished load, true when the image arrived.
 */
package com.quadarix.baseCtrl;

/**
 * Told whether the image of a FullscreenImageLoadView was loaded.
 */
public interface FullscreenLoaderListener {
	void onLoadFinished(boolean success);
}
