package com.quadarix.baseView.account;

/**
 * Two hooks an image load calls to switch its view between shown and failed states.
 */
public interface QrLoadingCallback {
    public void showLoading();
    public void showLoadFailed();
}
