/*
 * Resets the poster view's selection to its start when asked, unless the side menu is showing.
 */
package com.quadarix.page;

import com.quadarix.baseView.PosterShowListener;

class FocusResetListener implements PosterShowListener {
    final AllDetailPage page;

    FocusResetListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseView.PosterShowListener
    public void onResetFocus() {
        if (!this.page.sideMenuShown) {
            this.page.posterShow.setSelection(0, 0);
        }
    }
}
