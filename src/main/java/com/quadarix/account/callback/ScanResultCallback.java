/*
 * Single-method callback taking an int code and the UserInfo it concerns.
 */
package com.quadarix.account.callback;

import com.quadarix.account.UserInfo;

/**
 * Receives a result code together with the account information it concerns.
 */
public interface ScanResultCallback {
    public void onAccountInfo(int i, UserInfo user);
}
