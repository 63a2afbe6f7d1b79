/*
 * Callback of a repeated login request; on code 200 it reaches through the enclosing listener to
 * its page to complete the login.
 */
package com.quadarix.page;

import com.quadarix.account.callback.HttpResultCallback;

/**
 * Result of the second login try of the account page: 200 finishes the login there.
 */
class RetryLoginListener implements HttpResultCallback {
	private final LoginResultListener2 outer;

	RetryLoginListener(LoginResultListener2 outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(int resultCode) {
		// Any other code does nothing, so the page stays as it was.
		if (resultCode == 200) {
			outer.outer.page.onLoginSuccess();
		}
	}
}
