/*
 * A StateListener that keeps a reference to its owning DetailBaseLayout but ignores every state
 * change.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.StateListener;

class EmptyStateListener implements StateListener {

    final DetailBaseLayout owner;

    EmptyStateListener(DetailBaseLayout owner){
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {

    }
}
