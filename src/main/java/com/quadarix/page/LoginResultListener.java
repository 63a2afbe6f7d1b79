/*
 * Reports a login started from the HistoryPage account list. It shows a toast, then either
 * displays the new account or opens the login error dialog.
 */
package com.quadarix.page;

import android.view.View;
import com.eagleapp.screen.R;
import com.quadarix.account.UserInfo;
import com.quadarix.account.callback.AccountManager;
import com.quadarix.account.callback.HttpResultCallback;
import com.quadarix.helper.ToastManager;

class LoginResultListener implements HttpResultCallback {
	final AccountViewListener callback;
	private final UserInfo account;

	LoginResultListener(AccountViewListener callback, UserInfo account) {
		this.callback = callback;
		this.account = account;
	}

	@Override
	public void onResult(int result) {
		String string;
		switch (result) {
		// Results 200 and 2 share the logged-in message; any other code gets the other-reason
		// failure message.
		case 200:
			string = ToastManager.getInstance().getString(
					R.string.account_text_logined);
			ToastManager.getInstance().showToast(string, "", null, 0);
			break;

		case 2:
			string = ToastManager.getInstance().getString(
					R.string.account_text_logined);
			ToastManager.getInstance().showToast(string, "", null, 0);
			break;

		default:
			string = ToastManager.getInstance().getString(
					R.string.account_text_loginfailed_otherreason);
			ToastManager.getInstance().showToast(string, "", null, 0);
			break;
		}

		// login success
		if (result == 200) {
			callback.page.accountManageView.setVisibility(View.INVISIBLE);
			callback.page.accountView.setAccountInfo(AccountManager.getInstance()
					.getLoginAccount());
		} else {
			// Only result 200 updates the views directly. Result 2 and all failures open the error
			// dialog, and its LoginDoneListener makes the same update when notified.
			AccountManager.showLoginErrorDialog(account,
					new LoginDoneListener(this));
		}
	}

}
