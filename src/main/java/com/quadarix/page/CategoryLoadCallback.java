/*
 * Receives the result of the channel request made by HomePage.loadCategories and, only when the
 * state is 2, refreshes the category data of the main view; any other state is ignored.
 */
package com.quadarix.page;

import com.quadarix.helper.StateListener;

class CategoryLoadCallback implements StateListener {
	
	final HomePage page;
	
	CategoryLoadCallback(HomePage homePage){
		page = homePage;
	}

	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			page.categoryView
					.refreshData(com.quadarix.baseView.HomeMainView.DATA_CATEGORY);
		}
	}
}
