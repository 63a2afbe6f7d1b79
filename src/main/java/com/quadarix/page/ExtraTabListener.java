/*
 * Supplies one extra stills entry to a titled item list and reacts to its selection by moving the
 * page's voice tab to 4.
 */
package com.quadarix.page;

import java.util.Map;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

class ExtraTabListener implements ItemProvider {
    final AllDetailPage page;

    ExtraTabListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void onItemSelected(Object obj) {
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void fillItems(Map titleListeners) {
        // One fixed title maps to a listener with index 0. If the side menu is showing, the poster
        // view is also moved to the stored poster position.
        titleListeners.put("更多精彩剧照", new MapEntryListener(this, 0));
        if (this.page.sideMenuShown) {
            this.page.posterShow.showPosition(this.page.posterPosition);
        }
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void onValueChanged(boolean fromLeft, Object data) {
        // Selection sets tab 4 and applies its focus. The detail panel is animated only when the
        // side menu is hidden and the page data is ready.
        this.page.voiceTab = 4;
        this.page.applyTabFocus(this.page.voiceTab);
        if (!this.page.sideMenuShown && this.page.dataReady) {
            this.page.animateDetailPanel(true, true);
        }
    }
}
