/*
 * Handles actions on the account management page. Deleting an account logs out through the shared
 * AccountManager before leaving. Exiting leaves without logging out, and a focus change passes its
 * checked flag to the sync-data switch. Leaving goes through the navigator's back handling when
 * the page came from live, and through the page's own return otherwise.
 */
package com.quadarix.page;

class AccountListener implements com.quadarix.baseView.account.AccountActionCallback {
	final AccountManagePage page;

	AccountListener(AccountManagePage accountPage) {
		this.page = accountPage;
	}

	@Override
	public void onAccountDelete(com.quadarix.account.UserInfo userInfo) {
		com.quadarix.account.callback.AccountManager.getInstance().logout();
		if (page.fromLive)
			com.quadarix.app.PageNavigator.onBackPressed();
		else
			page.returnToPrevious();
	}

	@Override
	public void onFocusChanged(boolean checked) {
		com.quadarix.account.callback.AccountManager.getInstance()
				.changeSynDataSwitch(checked);
	}

	@Override
	public void onExit(com.quadarix.account.UserInfo userInfo) {

		if (page.fromLive)
			com.quadarix.app.PageNavigator.onBackPressed();
		else
			page.returnToPrevious();
	}
}
