package com.quadarix.baseView.account;

/**
 * Callback interface with one method signalling that a login is done.
 */
public interface LoginDoneCallback {
    public void onLoginDone();
}
