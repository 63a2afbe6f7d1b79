/*
 * Reacts to a state change by hiding the loading view. Only when the state is 2, it builds a
 * dispatch URL from the account key held by RequestHelper, encodes it as a QR bitmap and puts it
 * in the view's image.
 */
package com.quadarix.baseView.account;

import android.view.View;

import com.google.zxing.WriterException;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

/**
 * 二维码请求到刷新刷新到控件的的回调处理
 */
class QrCodeCallback implements StateListener {
    final OperationQRCodeView view;

    QrCodeCallback(OperationQRCodeView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(int state) {
        view.loadingView.setVisibility(View.GONE);

        if (state == 2) {
            try {
                String key = RequestHelper.getInstance().getAccountKey();
                String requestUrl = String.format("http://disp.qrlogin.example/case/dispatch?infokey=%s",
                        key);
                StatLogger.logDebug("accountlog", "generateQRCode  url:" + requestUrl);
                view.qrCodeImage.setImageBitmap(RequestHelper.getInstance().createQrCode(requestUrl));
            } catch (WriterException e) {
                StatLogger.logError("accountlog", "generateQRCode  Exception:" + e.toString());
            }
        }
    }
}
