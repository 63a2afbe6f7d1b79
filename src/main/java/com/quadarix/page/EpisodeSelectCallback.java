/*
 * Offers the season view's episodes and sections as title-keyed entries, each with a
 * MapEntryListener carrying its EpisodeItem. When an entry is chosen, voiceTab becomes 1, tab
 * focus moves there and the chosen item is shown.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseCtrl.episode.EpisodeItem;
import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

import java.util.ArrayList;
import java.util.Map;

class EpisodeSelectCallback implements ItemProvider {
    final AllDetailPage page;

    EpisodeSelectCallback(AllDetailPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(Object item) {
    }

    @Override
    public void fillItems(Map map) {
        // Nothing is added while the season view is absent or not visible.
        if (this.page.seasonView != null && this.page.seasonView.getVisibility() == View.VISIBLE) {
            // Episodes are put in first and sections after. Map.put replaces on an equal key, so a
            // section whose title matches an episode's replaces it, and a repeated title keeps
            // only its last item.
            ArrayList episodeList = this.page.seasonView.getEpisodeList();
            int i = 0;
            while (i < episodeList.size()) {
                EpisodeItem episodeItem = (EpisodeItem) episodeList.get(i);
                map.put(episodeItem.title, new MapEntryListener(this, episodeItem));
                i++;
            }
            ArrayList sectionList = this.page.seasonView.getSectionList();
            int sectionIndex = 0;
            while (sectionIndex < sectionList.size()) {
                EpisodeItem sectionItem = (EpisodeItem) sectionList.get(sectionIndex);
                map.put(sectionItem.title, new MapEntryListener(this, sectionItem));
                sectionIndex++;
            }
        }
    }

    @Override
    public void onValueChanged(boolean selected, Object item) {
        this.page.voiceTab = 1;
        this.page.applyTabFocus(this.page.voiceTab);
        this.page.showEpisodeItem((EpisodeItem) item);
    }
}
