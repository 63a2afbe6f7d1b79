/*
 * Once notified that login is done, this hides the account manager view on HistoryPage and shows
 * the current login account. It reaches the page through LoginResultListener and its
 * AccountViewListener.
 */
package com.quadarix.page;

import android.view.View;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.baseView.account.LoginDoneCallback;

class LoginDoneListener implements LoginDoneCallback {
	private final LoginResultListener callback;

	LoginDoneListener(LoginResultListener callback) {
		this.callback = callback;
	}

	@Override
	public void onLoginDone() {
		callback.callback.page.accountManageView.setVisibility(View.INVISIBLE);
		callback.callback.page.accountView.setAccountInfo(AccountManager.getInstance()

				.getLoginAccount());
	}

}
