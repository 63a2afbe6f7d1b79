/*
 * Item callback of resourceSelectView: the panel is hidden first, then changeEpisode plays the
 * chosen index with false as its second argument.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.play.PlayerCallback;

/**
 * A source chosen in the live source panel: the panel closes and that source plays.
 */
class SourceSelectHandler implements PlayerCallback {
    @Override
    public void onItemChanged(int index) {
        owner.resourceSelectView.setVisibility(View.GONE);
        owner.changeEpisode(index, false);
    }

    SourceSelectHandler(LivePlayController owner) {
        this.owner = owner;
    }

    final LivePlayController owner;
}
