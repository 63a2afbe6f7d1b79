package com.quadarix.baseView.account;

/**
 * Contract for a login flow to report that it closed or to deliver an integer result code.
 */
public interface LoginCallbackIface {
    public void onClose();

    public void onResult(int result);
}
