/*
 * Handles the no-network prompt's choice: option 1 opens page 10 with type "networkCheck", and any
 * other choice clears AllDetailPage.sDebug, dismisses the toast and goes back.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialogSelectListener;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.PlayParams;

class NetworkCheckCallback implements PromptDialogSelectListener {
    final AllDetailPage page;

    NetworkCheckCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSelected(int i) {
        if (i == 1) {
            PlayParams params = new PlayParams();
            params.type = "networkCheck";
            PageNavigator.navigateTo(10, params);
            return;
        }
        // With sDebug cleared, the next failure in DetailLoadCallback shows the toast again
        // instead of sending a back key.
        AllDetailPage.sDebug = false;
        ToastManager.getInstance().dismiss();
        PageNavigator.onBackPressed();
    }
}
