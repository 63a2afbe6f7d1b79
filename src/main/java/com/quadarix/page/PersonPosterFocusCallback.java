/*
 * Keeps the parent's page-event handling, page counter and arrows, and replaces only the binding
 * with the person wall's bind and poster prefetch.
 */
package com.quadarix.page;

/**
 * Page changes of the person wall: binds the new page and fetches the one after it.
 */
class PersonPosterFocusCallback extends PosterFocusCallback {

    PersonPosterFocusCallback(WorldCupPage page) {
        super(page);
    }

    @Override
    void showPage(int index) {
        page.bindPersonPage(index);
        page.prefetchPoster();
    }
}
