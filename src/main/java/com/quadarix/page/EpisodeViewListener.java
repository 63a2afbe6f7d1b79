/*
 * Routes the series episode list's events to the detail page. Focus handed back goes to tab 0, a
 * chosen episode goes to the shared play routine, and a sort change goes to the stored preference
 * and then to the list.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.PageActions;
import com.quadarix.model.Episode;
import com.quadarix.model.PlayParams;

/**
 * Episode list listener of series detail pages: focus handed back goes to the left view, a chosen
 * episode (numbered from 1) plays, and a chosen sort order is stored and applied.
 */
class EpisodeViewListener implements PageActions {
    final AllDetailPage page;

    EpisodeViewListener(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onEpisodeAction() {
        page.applyTabFocus(0);
    }

    @Override
    public void onEpisodeSelected(int episode) {
        play(page, episode);
    }

    /** Opens page 8 on episode number episode (from 1) of the page's programme, under its own sid. */
    static void play(AllDetailPage page, int episode) {
        PlayParams pp = new PlayParams();
        // The programme's own id is the sid used when no episode matches the number.
        pp.sid = page.currentId;
        // Episode indexes are compared as text, so episode 3 matches an index of "3"; the whole
        // list is scanned, so with duplicate indexes the last match wins.
        for (Object item : page.detailInfo.episodes) {
            if (String.valueOf(episode).equals(((Episode) item).index))
                pp.sid = ((Episode) item).sid;
        }
        pp.contentType = page.contentType;
        pp.imageUrl = page.detailInfo.imageUrl;
        pp.subtitle = page.detailInfo.subtitle;
        pp.detailSid = page.detailInfo.sid;
        page.dispatchMessage(8, pp);
    }

    @Override
    public void onSortChanged(boolean descending) {
        page.saveOrderPreference(descending);
        page.updateEpisodeList(!descending);
    }
}
