/*
 * Records the selected second-level sport item as the page's current item and schedules the page
 * handler's message 0.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.PageListener;
import com.quadarix.model.ProgramSite;

class SportEpisodeSelectListener implements PageListener {
    final WorldCupPage page;

    SportEpisodeSelectListener(WorldCupPage worldCupPage) {
        this.page = worldCupPage;
    }

    @Override // com.quadarix.baseCtrl.support.PageListener
    public void onItemSelected(int index) {
        this.page.currentItem = (ProgramSite) this.page.itemList.get(index);
        // Removing pending message 0 before resending it means rapid selection changes produce one
        // message, 500 ms after the last change.
        this.page.handler.removeMessages(0);
        this.page.handler.sendEmptyMessageDelayed(0, 500);
        this.page.updateSecondTitleArrows();
    }
}
