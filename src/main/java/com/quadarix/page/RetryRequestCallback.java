/*
 * Posted by HomePage.retryRequestHomeData to run 100 ms later. It requests the home recommend data
 * again and passes itself to RetryResultCallback, which reaches the page through it.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;
import com.quadarix.helper.RequestHelper;

class RetryRequestCallback implements DelayedTask {
	final HomePage page;
	
	RetryRequestCallback(HomePage homePage){
		page = homePage;
	}
	
	@Override
	public void run() {
		RequestHelper.getInstance().requestHomeRecommend(new RetryResultCallback(this));
	}
}
