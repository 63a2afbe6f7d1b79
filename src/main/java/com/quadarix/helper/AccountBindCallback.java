package com.quadarix.helper;

import com.quadarix.model.HttpCallback;

/**
 * Logs only; value 2 is reported as success, any other value as failure.
 */
class AccountBindCallback implements HttpCallback{
	final AccountPrefs owner;
	
	AccountBindCallback(AccountPrefs owner){
		this.owner=owner;
	}

	@Override
	public void onOptResult(int value) {
		StatLogger.logDebug("accountlog", "opt callback success:"+(value==2));
	}
}
