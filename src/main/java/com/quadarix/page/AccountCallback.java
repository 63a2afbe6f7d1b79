/*
 * A click on the account action starts a login-state query, and an AccountActionListener acts on
 * this page with the result.
 */
package com.quadarix.page;

import com.quadarix.account.callback.AccountManager;
import com.quadarix.baseView.account.ActionCallback;

class AccountCallback implements ActionCallback {
	final HistoryPage page;

	AccountCallback(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onClick() {

		AccountManager.getInstance().getLoginState(
				new AccountActionListener(this));

	}

}
