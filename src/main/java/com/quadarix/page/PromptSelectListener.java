/*
 * Handles a button chosen on the detail page's message dialog by going back through the navigator,
 * whatever the button.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.PromptDialogSelectListener;

/**
 * Choice on the detail page's message dialog (the programme is offline): the page is left.
 */
class PromptSelectListener implements PromptDialogSelectListener {
    final AllDetailPage page;

    PromptSelectListener(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSelected(int index) {
        // The index is ignored, so every button closes the page the same way.
        PageNavigator.onBackPressed();
    }
}
