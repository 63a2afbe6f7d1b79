/*
 * Handles add, select and remove events from the account list on AccountManagePage. Selecting the
 * account that is already logged in only refreshes it. Selecting another account starts a login,
 * and LoginResultListener2 receives its result. Removing the current account also logs out first.
 */
package com.quadarix.page;

import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.baseView.account.AccountViewCallback;
import com.quadarix.helper.AppPrefs;
import java.util.ArrayList;

class AccountManageListener implements AccountViewCallback {
    final AccountManagePage page;

    AccountManageListener(AccountManagePage page) {
        this.page = page;
    }

    @Override
    public void onAddAccount() {

        page.showEmptyView(true);
    }

    @Override
    public void onAccountSelected(UserInfo account) {
        if (account.userId.equals(AppPrefs.getInstance().getLoginAccountUid())) {
            page.refreshAccount();
        } else {
            AccountManager.getInstance().login(account,
                    new LoginResultListener2(this, account), false, true);
        }
    }

    @Override
    public void onAccountRemoved(String name) {
        if (AppPrefs.getInstance().getLoginAccountUid().equals(name)) {
            AccountManager.getInstance().logout();
        }
        // The account is removed from stored prefs and from the adapter. Once the stored list is
        // null or empty, the page shows its empty view with false.
        AppPrefs.getInstance().removeCollect(name);
        page.accountAdapter.removeAccount(name);
        ArrayList<UserInfo> array = AppPrefs.getInstance().getLocalCollects();
        if (array == null || array.size() <= 0) {
            page.showEmptyView(false);
        }
    }

}
