/*
 * When a login result is 200 or 2, this refreshes the account view with the current login account.
 * Other results and onClose do nothing.
 */
package com.quadarix.page;

import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.baseView.account.LoginCallbackIface;

class LoginCallback implements LoginCallbackIface {
	private final HistoryPage page;

	LoginCallback(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onResult(int result) {
		if (result == 200
				|| result == 2) {
			UserInfo account = AccountManager.getInstance().getLoginAccount();
			page.accountView.setAccountInfo(account);

		}
	}

	@Override
	public void onClose() {

	}
}
