/*
 * Moves a loaded thumbnail from the loader's worker thread to view.handler's thread as message
 * 999, with the bitmap as its object.
 */
package com.quadarix.baseView.cloud;

import android.os.Message;

/**
 * Hands a loaded thumbnail to its CloudPicItemView's handler as message 999.
 */
class PlayerCallback implements CallbackInterface {
    final CloudPicItemView view;

    PlayerCallback(CloudPicItemView view) {
        this.view = view;
    }

    @Override
    public void success(Object bitmap) {
        Message msg = view.handler.obtainMessage(999, bitmap);
        view.handler.sendMessage(msg);
    }

    @Override
    public void error(String error) {
    }
}
