package com.quadarix.helper;

import com.quadarix.model.HttpCallback;

/**
 * Logs only; value 2 is reported as success, any other value as failure.
 */
class AccountLoginCallback implements HttpCallback{
	final AccountPrefs owner;
	
	AccountLoginCallback(AccountPrefs owner){
		this.owner=owner;
	}

	@Override
	public void onOptResult(int value) {
		StatLogger.logDebug("accountlog", "opt callback success:"+(value==2));
	}
}
