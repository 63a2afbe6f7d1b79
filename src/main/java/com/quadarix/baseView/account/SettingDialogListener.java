/*
 * Handles the choice in the prompt dialog of an AccountSettingView. Index 0 reports the view's
 * account to its onAccountDelete callback, and every choice dismisses the prompt through
 * ToastManager.
 */
package com.quadarix.baseView.account;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ToastManager;

class SettingDialogListener implements PromptDialogSelectListener {
    private final AccountSettingView view;

    SettingDialogListener(AccountSettingView view) {
        this.view = view;
    }

    @Override
    public void onSelected(int index) {
        if (index == 0) {
            if (view.callback != null) {
                view.callback.onAccountDelete(view.accountInfo);
            }
            ToastManager.getInstance().dismiss();
        } else {
            ToastManager.getInstance().dismiss();
        }
    }
}
