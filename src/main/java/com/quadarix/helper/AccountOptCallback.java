/*
 * Logs under the accountlog tag whether the result code received by this callback equals 2.
 */
package com.quadarix.helper;

import com.quadarix.model.HttpCallback;

class AccountOptCallback implements HttpCallback{
	final AppPrefs owner;
	
	AccountOptCallback(AppPrefs owner){
		this.owner=owner;
	}

	@Override
	public void onResult(int value) {
		StatLogger.logDebug("accountlog", "opt callback success:"+(value==2));
	}
}
