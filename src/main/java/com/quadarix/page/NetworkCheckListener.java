/*
 * Handles the no-network dialog that MessageHandler shows when the network is unavailable.
 * Choosing 1 opens page 10 with key "networkCheck", and every other choice does nothing.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.model.PlayParams;
import com.quadarix.app.PageNavigator;

class NetworkCheckListener implements PromptDialogSelectListener {
	final HomePage page;
	
	NetworkCheckListener(HomePage homePage){
		page = homePage;
	}

	@Override
	public void onSelected(int _id) {
		if (_id == 1) {
			PlayParams playParams = new PlayParams();
			playParams.key = "networkCheck";
			PageNavigator.navigateTo(10,
					playParams);
		}
	}
}
