/*
 * Adapts the account list's AccountSelectListener events to AccountManageView. Add and select go
 * straight to view.callback. A removal first updates the view's own list and then notifies the
 * callback. The arrow calls show or hide the view's page arrows, and every callback call is
 * skipped while the view has no callback.
 */
package com.quadarix.baseView.account;

import android.view.View;

import com.quadarix.account.UserInfo;
import com.quadarix.account.setting.AccountSelectListener;

/**
 * Passes the account list's choices on to AccountManageView's callback. A removal also takes the
 * account out of the view's own list; the arrows follow the list's scroll position.
 */
class AccountItemSelectListener implements AccountSelectListener {
    final AccountManageView view;

    AccountItemSelectListener(AccountManageView view) {
        this.view = view;
    }

    @Override
    public void onAddAccount() {
        if (view.callback != null) {
            view.callback.onAddAccount();
        }
    }

    @Override
    public void onAccountSelected(UserInfo accountInfo) {
        if (view.callback != null) {
            view.callback.onAccountSelected(accountInfo);
        }
    }

    @Override
    public void onRemoveAccount(String userId) {
        // The view drops the account even when no callback is set, so its list stays in step with
        // what is shown.
        view.removeAccount(userId);
        if (view.callback != null) {
            view.callback.onAccountRemoved(userId);
        }
    }

    @Override
    public void setLeftArrowVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift as the
        // list scrolls.
        view.prevPageArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRightArrowVisible(boolean visible) {
        view.nextPageArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
