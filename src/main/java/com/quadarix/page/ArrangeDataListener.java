/*
 * Handles the tag list answer for a WorldCupPage. When the list is there it builds the first tag
 * row's pager. It then either restores the saved state or selects the first tag and schedules
 * message 0 on the page handler.
 */
package com.quadarix.page;

import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.sport.SportPageListener;
import com.quadarix.helper.StateListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.ProgramSite;

/**
 * The sport tag list has arrived: builds the first tag row and selects its first item, or the
 * saved one when the page is recovering.
 */
class ArrangeDataListener implements StateListener {
    final WorldCupPage page;

    ArrangeDataListener(WorldCupPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        // Ignored unless the state is 2 and page.category has a list.
        if (state != 2 || UrlRequestHelper.getInstance().getSportListSite(page.category) == null) {
            return;
        }
        page.programData = UrlRequestHelper.getInstance().getSportListSite("sport_shijiebei");
        if (page.programData != null) {
            // The pager reports selections to page.firstPageListener; the tag view is given the
            // pager so it can show the row.
            page.firstPager = new SportPageListener(PageNavigator.getContext(), page.sportStyle, page.programData.items, true, page.firstPageListener);
            page.firstTagView.setShowListener(page.firstPager);
            if (page.firstRecoverState != null) {
                page.restoreState();
            } else {
                page.firstPager.setSelection(0);
                page.firstTagView.setState(true);
                page.currentItem = (ProgramSite) page.programData.items.get(0);
                // Removing first keeps only one message 0 pending, sent 500 ms after the last
                // selection.
                page.handler.removeMessages(0);
                page.handler.sendEmptyMessageDelayed(0, 500L);
            }
        }
    }
}
