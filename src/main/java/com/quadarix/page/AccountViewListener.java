/*
 * Handles account-list events on HistoryPage. Adding an account swaps the manager view for the
 * loading view. Selecting one starts a login that reports to LoginResultListener. Removal is
 * ignored.
 */
package com.quadarix.page;

import android.view.View;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.baseView.account.AccountViewCallback;

class AccountViewListener implements AccountViewCallback {
	final HistoryPage page;

	AccountViewListener(HistoryPage page) {
		this.page = page;
	}

	@Override
	public void onAddAccount() {

		page.codeLoadingView.showPage(false, "");
		page.accountManageView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAccountSelected(UserInfo account) {
		AccountManager.getInstance().login(account,
				new LoginResultListener(this, account), false, true);
	}

	@Override
	public void onAccountRemoved(String name) {

	}

}
