/*
 * Receives the result of HomePage.loadSecondaryData and refreshes data slot 2 of the main view
 * only when the state is 2.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

class MainViewShowCallback implements StateListener {
	
	final HomePage page;
	
	MainViewShowCallback(HomePage homePage){
		page = homePage;
	}

	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			page.categoryView.refreshData(2);
		}
	}
}
