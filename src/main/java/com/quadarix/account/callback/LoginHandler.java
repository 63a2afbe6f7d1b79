/*
 * Handler() with no looper binds to the thread that constructs it, so both steps run there.
 * Message codes other than 1 and 2 are ignored.
 */
package com.quadarix.account.callback;

import android.os.Handler;
import android.os.Message;

/**
 * Runs AccountManager's login steps on the main thread: message 1 updates the account info,
 * message 2 finishes the login.
 */
class LoginHandler extends Handler {
	final AccountManager owner;

	LoginHandler(AccountManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.updateAccountInfo();
			break;
		case 2:
			owner.onLoginSuccess();
			break;
		}
	}
}
