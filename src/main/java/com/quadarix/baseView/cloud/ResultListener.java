/*
 * Implementations run on the listing thread and must post any view changes to the UI thread
 * themselves.
 */
package com.quadarix.baseView.cloud;

/**
 * Receives the outcome of a cloud folder listing: "success" or "failed".
 */
public interface ResultListener {
    void onResult(String result);
}
