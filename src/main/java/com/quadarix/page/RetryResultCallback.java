/*
 * Handles the result of a home data retry. State 2 refreshes the main view's home data and then
 * loads categories; any other state schedules another retry only while retryCount is below 2.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;
import com.quadarix.helper.StatLogger;

class RetryResultCallback implements StateListener {
	final RetryRequestCallback parent;
	
	RetryResultCallback(RetryRequestCallback retryRequestCallback){
		parent = retryRequestCallback;
	}
	
	@Override
	public void onStateChanged(int result) {
		StatLogger.logDebug("HomePage-",
				"-----retryRequestHomeDataCB-----result-----"
						+ result);
		if (result == 2) {
			parent.page.categoryView
					.refreshData(com.quadarix.baseView.HomeMainView.DATA_HOME);
			parent.page.loadCategories();
		} else {
			// retryRequestHomeData increments retryCount first, so from 0 a failed first retry
			// (count 1) leads to a second one (count 2), and a failed second retry leads to none.
			if (parent.page.retryCount < 2) {
				parent.page.retryRequestHomeData();
			}
		}
	}
}
