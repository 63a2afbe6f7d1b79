/*
 * Play action of the series detail page's left view, which chooses the episode to start.
 */
package com.quadarix.page;

/**
 * Left view listener of series detail pages (page types 1 and 3): the play button plays the
 * episode it names (the one last played, else the first); title and scroll as on the movie page.
 */
class EpisodeLayoutListener extends DetailPlayListener {

    EpisodeLayoutListener(AllDetailPage allDetailPage) {
        super(allDetailPage);
    }

    @Override
    public void onRefresh() {
        String played = page.currentPlayIndex;
        // An unset or empty currentPlayIndex means nothing was played yet, so episode 1 plays;
        // otherwise its text is parsed as the episode number.
        EpisodeViewListener.play(page, played == null || played.isEmpty() ? 1 : Integer.parseInt(played));
    }
}
