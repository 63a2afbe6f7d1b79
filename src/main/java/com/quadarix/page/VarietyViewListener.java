/*
 * Turns an episode chosen in the season view into a play request for the owning detail page, and
 * gives the focus back to tab 0 when the view is left.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.DetailCallback;
import com.quadarix.model.Episode;
import com.quadarix.model.PlayParams;

/**
 * Season view listener of variety detail pages: a chosen episode is played, and leaving the
 * view to the left gives focus back to the left view.
 */
class VarietyViewListener implements DetailCallback {
    final AllDetailPage page;

    VarietyViewListener(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onDataChanged(Episode episode) {
        // The episode supplies only its sid; the content type, image, subtitle and programme sid
        // come from the page, so page.detailInfo must be set before a choice arrives or this
        // throws.
        PlayParams pp = new PlayParams();
        pp.sid = episode.sid;
        pp.contentType = page.contentType;
        pp.imageUrl = page.detailInfo.imageUrl;
        pp.subtitle = page.detailInfo.subtitle;
        pp.detailSid = page.detailInfo.sid;
        page.dispatchMessage(8, pp);
    }

    @Override
    public void reset() {
        page.applyTabFocus(0);
    }
}
