/*
 * Whichever option is picked in the prompt, this exits the app when ActivityHelper reports state
 * 1, and otherwise returns to the home page.
 */
package com.quadarix.app;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ActivityHelper;

class BackKeyListener implements PromptDialogSelectListener {

	@Override
	public void onSelected(int selected) {
		if( ActivityHelper.getInstance().getState() == 1 ){
			PageNavigator.exitApp();
		}else{
			PageNavigator.popToHome();
		}

	}

}
