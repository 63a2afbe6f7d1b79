/*
 * Handles the search request's state change. On state 2 with a result present that has not failed,
 * a lone item opens directly through handleVoiceItem. Otherwise the search results page, page 5,
 * opens with the reused pendingParams. Any other state, a null result or a failed result opens
 * nothing.
 */
package com.quadarix.helper;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.PlayParams;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SearchGroup;
import com.quadarix.model.SearchResult;

import java.util.ArrayList;

class VoiceStateHandler implements StateListener {
    final VoiceExecHelper helper;

    VoiceStateHandler(VoiceExecHelper voiceExecHelper) {
        this.helper = voiceExecHelper;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            SearchResult results = RequestHelper.getInstance().getXunfeiSearchResult();
            if (results != null && !results.failed) {
                // a single result opens the item directly
                if (results.groups.size() == 1) {
                    ArrayList items = ((SearchGroup) results.groups.get(0)).items;
                    // A group holding, say, 2 items, or a null lone item, falls through to the
                    // results page instead.
                    if (items != null && items.size() == 1) {
                        ProgramItem item = (ProgramItem) items.get(0);
                        if (item != null) {
                            this.helper.handleVoiceItem(item);
                            return;
                        }
                    }
                }
                // Reuses one PlayParams across searches; sourceMode 2 and an empty keyword are set
                // each time.
                if (this.helper.pendingParams == null) {
                    this.helper.pendingParams = new PlayParams();
                }
                this.helper.pendingParams.sourceMode = 2;
                this.helper.pendingParams.keyword = "";
                // When the results page is already current it is replaced rather than navigated to
                // again.
                if (PageNavigator.getCurrentPageId() == 5) {
                    PageNavigator.replacePage(5, this.helper.pendingParams);
                } else {
                    PageNavigator.navigateTo(5, this.helper.pendingParams);
                }
            }
        }
    }
}
