/*
 * Listens for detail-page state changes and, on state 2, reads the cached tag info for the current
 * content id and gives its tag data to the one detail sub-view that matches the page type.
 */
package com.quadarix.page;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.StateListener;
import com.quadarix.model.ProgramTagInfo;

class AccountTagCallback implements StateListener {
    final AllDetailPage page;

    AccountTagCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int i) {
        if (2 == i) {
            ProgramTagInfo tagInfo = RequestHelper.getInstance().getTagInfo(this.page.detailInfo.sid);
            if (tagInfo != null && tagInfo.tagData != null) {
                StatLogger.logDebug("AllDetailPageActivity", "detailPageType = " + this.page.pageType);
                // Page types 0 and 999 go to the tag detail view and type 2 goes to the season
                // view. Any other type falls through to the episode view, and so does a type whose
                // view is null. A null episode view means nothing is set.
                if ((this.page.pageType == 0 || 999 == this.page.pageType) && this.page.tagDetailView != null) {
                    this.page.tagDetailView.setAccountTagData(tagInfo.tagData);
                } else if (this.page.pageType == 2 && this.page.seasonView != null) {
                    this.page.seasonView.setAccountTagData(tagInfo.tagData);
                } else if (this.page.episodeView != null) {
                    this.page.episodeView.setAccountTagData(tagInfo.tagData);
                }
            }
        }
    }
}
