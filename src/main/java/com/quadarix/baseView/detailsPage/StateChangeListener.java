/*
 * On any state change, reloads the owner's collected flag from the RequestHelper cache check and
 * repaints the collect button. It is painted focused when focusOffset is 0 and unfocused
 * otherwise; the state value itself is not read.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

class StateChangeListener implements StateListener {

    private final RequestHelper favoriteManager;
    final DetailBaseLayout owner;

    StateChangeListener(DetailBaseLayout owner, RequestHelper favoriteManager) {
        this.owner = owner;
        this.favoriteManager = favoriteManager;
    }

    @Override
    public void onStateChanged(int state) {
        owner.collected = favoriteManager.isCollectCacheValid();
        if (owner.focusOffset == 0) {
            owner.updateFocusItem(0);
        } else {
            owner.showPage(0);
        }
    }
}
