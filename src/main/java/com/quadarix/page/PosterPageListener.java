/*
 * Replaces only the page display of ArrangeItemListener. It binds page.pageIndex to the person
 * wall, shows the wall, and shows the person background unless the team view is visible. It then
 * prefetches the next posters.
 */
package com.quadarix.page;

import android.view.View;

/**
 * A page of a team or World Cup schedule list (6 a page) has arrived: the first one sets the page count, and the page shown is bound to the person wall.
 */
class PosterPageListener extends ArrangeItemListener {

    PosterPageListener(WorldCupPage page) {
        super(page);
    }

    @Override
    void showPage() {
        page.bindPersonPage(page.pageIndex);
        page.personPosterWall.setVisibility(View.VISIBLE);
        if (page.ballTeam.getVisibility() != View.VISIBLE) {
            page.personBg.setVisibility(View.VISIBLE);
        }
        page.prefetchPoster();
    }
}
