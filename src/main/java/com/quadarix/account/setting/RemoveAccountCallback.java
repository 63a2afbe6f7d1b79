/*
 * Answers the removal prompt that AccountListView shows for the entry marked current.
 */
package com.quadarix.account.setting;

import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ToastManager;

class RemoveAccountCallback implements PromptDialogSelectListener {
	final AccountListView page;
	
	RemoveAccountCallback(AccountListView page){
		this.page = page;
	}

    @Override
    public void onSelected(int position) {
        // Only button 0 passes the account on through showCurrentAccount; every answer closes the
        // prompt.
        switch(position){
            case 0:
            	page.showCurrentAccount();
                ToastManager.getInstance().dismissPrompt();
                break;
            default:
                ToastManager.getInstance().dismissPrompt();
                break;
        }
    }

}
