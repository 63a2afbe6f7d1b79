/*
 * Routes the login-state result requested by AccountCallback to a HistoryPage account panel or
 * action, reaching the page through the callback's page field. Result 0 shows the loading view, 1
 * the stored-account manager, 2 the login error dialog, and 3 navigates away; other codes are
 * ignored.
 */
package com.quadarix.page;

import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.callback.ResultCallback;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;
import com.quadarix.model.PlayParams;
import java.util.ArrayList;
import java.util.Collections;

class AccountActionListener implements ResultCallback {
	private final AccountCallback callback;

	AccountActionListener(AccountCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(int result) {
		switch (result) {
		case 0:
			callback.page.codeLoadingView.showPage(false, "");
			callback.page.showAccountView(callback.page.codeLoadingView.getId());
			break;

		case 1:
			callback.page.accountManageView.setPageType("history_account_manage");
			ArrayList array = AppPrefs.getInstance()
					.getLocalCollects();
			// The stored accounts are sorted by their natural order before they go to the manager
			// view along with the logged-in uid.
			Collections.sort(array);
			callback.page.accountManageView.setAccounts(array,
					AppPrefs.getInstance().getLoginAccountUid());
			callback.page.showAccountView(callback.page.accountManageView
					.getId());
			break;

		case 2:
			UserInfo account = AccountManager.getInstance().getLoginAccount();
			AccountManager.showLoginErrorDialog(account, null);
			break;

		case 3:
			PageNavigator.navigateTo(39, new PlayParams());
			break;
		default:
			break;
		}

	}

}
