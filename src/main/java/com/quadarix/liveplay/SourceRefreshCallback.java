/*
 * Whatever the state, reloads the recommendation list from RequestHelper. If the exit view is
 * visible and the list is non-null, it rebinds that view with the list and the current sourceId.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateListener;

class SourceRefreshCallback implements StateListener {
    @Override
    public void onStateChanged(int newState) {
        owner.recommendList = RequestHelper.getInstance().getProgramRelevanceList();
        if (owner.exitShortVideoView.getVisibility() == View.VISIBLE && owner.recommendList != null) {
            owner.exitShortVideoView.bindData(owner.recommendList, owner.sourceId);
        }
    }

    SourceRefreshCallback(VodPlayController owner) {
        this.owner = owner;
    }

    final VodPlayController owner;
}
