/*
 * Handles OK on an entry of the sports page's left menu: it hides the menu first, then navigates
 * to the entry's page id with empty parameters.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseView.KeyOkListener;
import com.quadarix.baseView.LeftMenu;
import com.quadarix.model.PlayParams;

/**
 * OK on an entry of the sports page's left menu: the menu closes and the entry's page opens,
 * unless it is the page already shown.
 */
class LeftMenuKeyListener implements KeyOkListener {
    final WorldCupPage page;

    LeftMenuKeyListener(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onKeyOk(int pageId) {
        LeftMenu.hide();
        // Choosing the page already shown only closes the menu, so that page is not opened a
        // second time.
        if (pageId != PageNavigator.getCurrentPageId()) {
            PageNavigator.navigateTo(pageId, new PlayParams());
        }
    }
}
