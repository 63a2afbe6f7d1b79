/*
 * AccountManageView reports to this contract through AccountItemSelectListener, only while a
 * callback is set; onAccountRemoved arrives after the view has already dropped the account.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.UserInfo;

/**
 * Receives the choices made in AccountManageView: add a new account, log in with a stored one, or
 * remove a stored one by userId.
 */
public interface AccountViewCallback {
    void onAddAccount();
    void onAccountSelected(UserInfo accountInfo);
    void onAccountRemoved(String userId);
}
