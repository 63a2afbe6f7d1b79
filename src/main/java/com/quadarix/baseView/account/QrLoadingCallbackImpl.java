/*
 * Toggles the layouts of an AccountQRCodeView for image load outcomes. showLoading hides the
 * loading layout and reveals the QR code. showLoadFailed shows the loading layout, swapping its
 * progress bar for the failure and reload texts.
 */
package com.quadarix.baseView.account;

import android.view.View;

class QrLoadingCallbackImpl implements QrLoadingCallback {
    private final AccountQRCodeView view;

    QrLoadingCallbackImpl(AccountQRCodeView view) {
        this.view = view;
    }

    @Override
    public void showLoading() {
        view.loadingLayout.setVisibility(View.INVISIBLE);
        view.qrCodeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadFailed() {
        view.loadingLayout.setVisibility(View.VISIBLE);
        view.loadingProgressBar.setVisibility(View.INVISIBLE);
        view.loadFailedText.setVisibility(View.VISIBLE);
        view.reloadText.setVisibility(View.VISIBLE);
        view.qrCodeLayout.setVisibility(View.INVISIBLE);
    }
}
