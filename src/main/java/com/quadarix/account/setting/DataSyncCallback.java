/*
 * Answers the prompt that DataSyncSettingView opens before turning data sync off, working directly
 * on that page's items, item layout and listener.
 */
package com.quadarix.account.setting;

import com.quadarix.account.AccountItemData;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.helper.ToastManager;

class DataSyncCallback implements PromptDialogSelectListener {
	final DataSyncSettingView page;
	
	DataSyncCallback(DataSyncSettingView page){
		this.page = page;
	}

    @Override
    public void onSelected(int position) {
        // Button 0 sets syncOn on entry 0 back to true, undoing the flip that center makes before
        // asking, and notifies no one. Any other button confirms: entry 0 is switched off, row 0
        // is rebound and the listener gets false. Both paths close the prompt.
        switch(position){
            case 0:
            	((AccountItemData) page.items.get(0)).syncOn = true;
                ToastManager.getInstance().dismissPrompt();
                break;
            default:
            	AccountItemData item = (AccountItemData) page.items.get(0);
            	item.syncOn = false;
            	
    			ListItemView view = page.itemLayout.getItemView(0);
    			view.setData(item);

            	if (page.listener != null) {
    				page.listener.onSyncSwitchChanged(false);
    			}
            	
                ToastManager.getInstance().dismissPrompt();
                break;
        }
    }

}
