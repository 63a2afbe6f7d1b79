/*
 * Poster wall callback. Event 0 hands focus back to the grid only when the wall reports focus
 * lost; event 5 records the new page, updates the indicator, shows any cached data and requests
 * that page.
 */
package com.quadarix.page;

import com.quadarix.baseView.FocusCallback;

/**
 * 海报墙翻页回调
 *
 */
class KidsAnimPageListener implements FocusCallback {
    final KidsAnimPage page;

    KidsAnimPageListener(KidsAnimPage outerObject) {
        page = outerObject;
    }

    @Override
    public void onPageEvent(int code, int index) {
        switch (code) {
            case 0: // FocusLeft
            if (page.posterWall.getIsLostFocus()) {
                    page.focusMode = 0;
                    page.posterWall.setFocus(false);
                    page.setGridFocus(true);
                }
                break;
            case 5: // ChangePage
                // currentPage is set before requestPage, so the request is made with requestNow
                // false.
                page.currentPage = index;
                page.updatePageIndicator(index + 1, page.pageCount);
                page.loadPosterPageForChannel(index);
                page.requestPage(index);
                break;
            default:
                break;
        }
    }
}
