/*
 * Gives variety detail pages the movie page's left view behaviour by passing the page straight to
 * DetailPlayListener.
 */
package com.quadarix.page;

/**
 * Left view listener of variety detail pages (page type 2): play, title and scroll events are
 * handled as on the movie page.
 */
class VarietyLayoutListener extends DetailPlayListener {

    VarietyLayoutListener(AllDetailPage allDetailPage) {
        super(allDetailPage);
    }
}
