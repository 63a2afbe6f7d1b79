/*
 * Callback contract through which an account view reports focus changes, account deletion and exit
 * requests.
 */
package com.quadarix.baseView.account;

import com.quadarix.account.UserInfo;

public interface AccountActionCallback {
    public void onFocusChanged(boolean synchronizing);
    public void onAccountDelete(UserInfo accountInfo);
    public void onExit(UserInfo accountInfo);

}
