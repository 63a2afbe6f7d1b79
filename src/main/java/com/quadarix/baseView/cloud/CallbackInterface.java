/*
 * Result sink for CloudManager.loadThumbnail; both methods are called on that method's worker
 * thread.
 */
package com.quadarix.baseView.cloud;

/**
 * Receives a cloud thumbnail (a Bitmap) or the reason it could not be loaded.
 */
public interface CallbackInterface {
    void success(Object bitmap);

    void error(String error);
}
