/*
 * Offers the detail left view's titles, plus two appended entries, as index-keyed entries for
 * AllDetailPage, and switches tab when one is chosen. Entries are offered only while the side menu
 * is not shown and the view has at least one title.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class PlayModeCallback implements ItemProvider {
    final AllDetailPage page;

    PlayModeCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(Object item) {
    }

    @Override
    public void fillItems(Map map) {
        if (!this.page.sideMenuShown && this.page.detailLeftView != null) {
            ArrayList titles = this.page.detailLeftView.getDataList();
            if (titles != null && titles.size() >= 1) {
                titles.add("\u64ad\u653e");
                titles.add("\u7eed\u64ad");
                // The two appended entries take the last two indices. For example, 3 titles give
                // firstTab (play) 3 and secondTab (continue) 4.
                this.page.secondTab = titles.size() - 1;
                this.page.firstTab = titles.size() - 2;
                Iterator it = titles.iterator();
                int i = 0;
                while (it.hasNext()) {
                    // Each title maps to its position, so the appended entries map to firstTab and
                    // secondTab; a repeated title keeps only its last index.
                    map.put((String) it.next(), new MapEntryListener(this, i));
                    i++;
                }
            }
        }
    }

    @Override
    public void onValueChanged(boolean selected, Object item) {
        this.page.voiceTab = 0;
        this.page.applyTabFocus(this.page.voiceTab);
        // switchTab receives the chosen entry's index, so picking an appended entry passes
        // firstTab or secondTab.
        this.page.switchTab(((Integer) item).intValue());
    }
}
