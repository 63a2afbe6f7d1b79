package com.quadarix.helper;

import com.quadarix.model.HttpCallback;

/**
 * Only logs the outcome: value 2 is success, anything else is not.
 */
class AccountRefreshCallback implements HttpCallback{
	final AccountPrefs owner;
	
	AccountRefreshCallback(AccountPrefs owner){
		this.owner=owner;
	}

	@Override
	public void onOptResult(int value) {
		StatLogger.logDebug("accountlog", "opt callback success:"+(value==2));
	}
	
}
