/*
 * Writes an accountlog debug line recording whether the returned result code is exactly 2.
 */
package com.quadarix.helper;

import com.quadarix.model.HttpCallback;

class AccountLogoutCallback implements HttpCallback{
	final AppPrefs owner;
	
	AccountLogoutCallback(AppPrefs owner){
		this.owner=owner;
	}

	@Override
	public void onResult(int value) {
		StatLogger.logDebug("accountlog", "opt callback success:"+(value==2));
	}
}
