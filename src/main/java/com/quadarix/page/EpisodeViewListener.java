package com.quadarix.page;

import com.quadarix.baseView.detailsPage.PageActions;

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
        page.playEpisode(episode);
    }

    @Override
    public void onSortChanged(boolean descending) {
        page.saveOrderPreference(descending);
        page.updateEpisodeList(!descending);
    }
}
