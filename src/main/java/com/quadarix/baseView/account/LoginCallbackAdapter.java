/*
 * Passes close and result events from the code loading view on to the LoginHelperView's callback.
 */
package com.quadarix.baseView.account;

import android.view.View;

class LoginCallbackAdapter implements LoginCallbackIface {
    final LoginHelperView view;

    LoginCallbackAdapter(LoginHelperView view) {
        this.view = view;
    }

    @Override
    public void onClose() {

        if (view.callback != null) {
            view.callback.onCancel();
        }
        // The code loading view is hidden on close even when no callback is set.
        view.codeLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(int result) {
        if (view.callback != null) {
            // Codes 200 and 2 both count as success and hide the code view. Any other code reports
            // failure and leaves the view shown, and with no callback nothing happens.
            if (result == 200 || result == 2) {
                view.callback.onLoginSuccess();
                view.codeLoadingView.setVisibility(View.GONE);
            } else {
                view.callback.onLoginFailed();
            }
        }
    }
}
