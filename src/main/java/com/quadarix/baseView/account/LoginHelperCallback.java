package com.quadarix.baseView.account;

/**
 * Outcomes a login helper reports to its host: success, retry, failure or cancel.
 */
public interface LoginHelperCallback {
    void onLoginSuccess();
    void onRetry();
    void onLoginFailed();
    void onCancel();
}
