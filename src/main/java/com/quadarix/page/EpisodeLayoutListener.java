package com.quadarix.page;

/**
 * Left view listener of series detail pages (page types 1 and 3): play, title and scroll events
 * are handled as on the movie page.
 */
class EpisodeLayoutListener extends DetailPlayListener {

    EpisodeLayoutListener(AllDetailPage allDetailPage) {
        super(allDetailPage);
    }
}
