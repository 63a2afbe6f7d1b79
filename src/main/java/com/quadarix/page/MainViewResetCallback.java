/*
 * Receives the result of HomePage.loadHomeData and, only on state 2, refreshes the home data of
 * the main view; unlike the retry path, a failure leads to no retry here.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

class MainViewResetCallback implements StateListener {
	final HomePage page;
	
	MainViewResetCallback(HomePage homePage){
		page = homePage;
	}
	
	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			page.categoryView.refreshData(com.quadarix.baseView.HomeMainView.DATA_HOME);
		}
	}
}
