/*
 * Handles a first-level sport tab selection by loading the sub-items for the chosen code. With no
 * sub-items, the tab itself becomes the current item and a delayed message 0 is sent. Otherwise a
 * second-level pager is built for the sub-items and their first entry becomes current.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.sport.SportTheme;
import com.quadarix.baseCtrl.sport.SubPageListener;
import com.quadarix.baseCtrl.sport.TeamPageListener;
import com.quadarix.baseCtrl.sport.TeamTheme;
import com.quadarix.baseCtrl.support.PageListener;
import com.quadarix.helper.UrlRequestHelper;
import com.quadarix.model.ProgramSite;
import com.quadarix.app.PageNavigator;

class SportListSelectListener implements PageListener {
    final WorldCupPage page;

    SportListSelectListener(WorldCupPage worldCupPage) {
        this.page = worldCupPage;
    }

    @Override // com.quadarix.baseCtrl.support.PageListener
    public void onItemSelected(int selectIndex) {
        ProgramSite item = (ProgramSite) this.page.programData.items.get(selectIndex);
        this.page.itemList = UrlRequestHelper.getInstance().getSportListSiteItems(item.code);
        this.page.updateFirstTitleArrows();
        // For a null or empty sub-list, the second tag view loses its listener, the tab becomes
        // current, message 0 is rescheduled 500 ms out (so quick changes send it once), and
        // initializing is set.
        if (this.page.itemList == null || this.page.itemList.size() <= 0) {
            this.page.secondTagView.setShowListener(null);
            this.page.currentItem = item;
            this.page.handler.removeMessages(0);
            this.page.handler.sendEmptyMessageDelayed(0, 500);
            this.page.initializing = true;
        } else {
            // The team code, compared case-insensitively, gets the team pager and style; other
            // codes get the generic sub pager. Both report to the page's secondPageListener.
            if (item.code.equalsIgnoreCase("shijiebei_team")) {
                this.page.secondPager = new TeamPageListener(PageNavigator.getContext(), TeamTheme.titleStyle(), this.page.itemList, this.page.secondPageListener);
            } else {
                this.page.secondPager = new SubPageListener(PageNavigator.getContext(), SportTheme.secondTitleStyle(), this.page.itemList, this.page.secondPageListener);
            }
            this.page.secondTagView.setShowListener(this.page.secondPager);
            this.page.secondTagView.setVisibility(View.VISIBLE);
            // Selection 0 and currentItem at index 0 refer to the same first sub-item; the
            // non-empty check above keeps get(0) in range.
            this.page.secondPager.setSelection(0);
            this.page.currentItem = (ProgramSite) this.page.itemList.get(0);
        }
    }
}
