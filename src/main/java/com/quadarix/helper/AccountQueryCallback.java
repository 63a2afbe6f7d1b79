/*
 * Logs under the accountlog tag whether the result code passed to this callback equals 2.
 */
package com.quadarix.helper;

import com.quadarix.model.HttpCallback;

class AccountQueryCallback implements HttpCallback{
	final AppPrefs owner;
	
	AccountQueryCallback(AppPrefs owner){
		this.owner=owner;
	}
	
	@Override
	public void onResult(int value) {
		StatLogger.logDebug("accountlog", "opt callback success:"+(value==2));
	}
}
