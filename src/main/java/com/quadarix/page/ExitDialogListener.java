/*
 * Handles the answer to the home page's exit prompt, where 0 runs the exit helper and then closes
 * the app, and any other answer does nothing here.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ExitHelper;

class ExitDialogListener implements PromptDialogSelectListener {
	final HomePage page;
	
	ExitDialogListener(HomePage homePage){
		page = homePage;
	}

	@Override
	public void onSelected(int result) {
		if (result == 0) {
			ExitHelper.getInstance().onExit();
			PageNavigator.exitApp();
		}
	}
}
