/*
 * Receives the result of the requestListSite call in HomePage.loadFeatureData and, on state 2,
 * refreshes slot 3 of the main view, the same slot the saved-prefs path refreshes.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

class SecondaryViewShowCallback implements StateListener {
	
	final HomePage page;
	
	SecondaryViewShowCallback(HomePage homePage){
		page = homePage;
	}

	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			page.categoryView.refreshData(3);
		}
	}
}
