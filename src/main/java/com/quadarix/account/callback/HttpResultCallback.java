/*
 * Called once per finished request with its result code.
 */
package com.quadarix.account.callback;

/**
 * Result of an account request: 2 or 200 is success, anything else a failure.
 */
public interface HttpResultCallback {
	void onResult(int result);
}
