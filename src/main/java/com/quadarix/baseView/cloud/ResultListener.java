package com.quadarix.baseView.cloud;

/**
 * Receives the outcome of a cloud folder listing: "success" or "failed".
 */
interface ResultListener {
    void onResult(String result);
}
