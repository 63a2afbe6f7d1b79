/*
 * Handles the result of a login attempt made through AccountManager. Code 200 tells the owning
 * page the login succeeded; any other code starts another login wrapped in RetryLoginListener. A
 * prompt follows in every case: codes 2 and 200 show the logged-in text, and every other code
 * shows the failure text.
 */
package com.quadarix.page;

import com.eagleapp.screen.R;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.callback.HttpResultCallback;
import com.quadarix.helper.ToastManager;

class LoginResultListener2
		implements
		HttpResultCallback {
	/**
	 * The account that was used, kept so a failed attempt can log in again with it.
	 */
	private final UserInfo loginResult;
	final AccountManageListener outer;
	
	LoginResultListener2(AccountManageListener accountManageListener, UserInfo userInfo){
		outer = accountManageListener;
		loginResult = userInfo;
	}

	@Override
	public void onResult(
			int resultCode) {
		String promptString = "";
		if (resultCode == 200) {
			outer.page.onLoginSuccess();
		} else {
			AccountManager.getInstance().login(loginResult,
					new RetryLoginListener(
							this), false, false);
		}
		switch (resultCode) {
		// Code 2 shows the logged-in text even though, not being 200, it also started a new login
		// above.
		case 2:
		case 200:
			promptString = ToastManager.getInstance().getString(
							R.string.account_text_logined);
			ToastManager.getInstance().showDialog(promptString, "",
					null, 0);
			break;
		case 1:
		default:
			promptString = ToastManager
					.getInstance()
					.getString(
							R.string.account_text_loginfailed_otherreason);
			ToastManager.getInstance().showDialog(promptString, "",
					null, 0);
		}
	}
}
