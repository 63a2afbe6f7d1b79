/*
 * Offers the names from buildEpisodeNames as entries with zero-based indices and plays the
 * matching episode when one is chosen. A null or empty name list adds nothing.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class SeasonSelectCallback implements ItemProvider {
    final AllDetailPage page;

    SeasonSelectCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(Object item) {
    }

    @Override
    public void fillItems(Map map) {
        ArrayList names = this.page.buildEpisodeNames();
        if (names != null && names.size() >= 1) {
            Iterator it = names.iterator();
            int i = 0;
            while (it.hasNext()) {
                map.put((String) it.next(), new MapEntryListener(this, i));
                i++;
            }
        }
    }

    @Override
    public void onValueChanged(boolean selected, Object item) {
        this.page.voiceTab = 1;
        // Clearing sideMenuShown lets PlayModeCallback offer its entries again.
        this.page.sideMenuShown = false;
        this.page.applyTabFocus(this.page.voiceTab);
        // The zero-based index is shifted by one, so choosing the first name plays episode 1.
        this.page.playEpisode(((Integer) item).intValue() + 1);
    }
}
