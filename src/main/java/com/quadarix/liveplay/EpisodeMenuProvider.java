/*
 * Builds menu entries for the episodes currently visible in the variety view and forwards a chosen
 * entry to checkTargetVideo. Entries exist only while the controller reports an episode page and
 * the variety view is present; otherwise the map is left untouched.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;
import com.quadarix.model.Episode;

import java.util.List;
import java.util.Map;

class EpisodeMenuProvider implements ItemProvider {
    final VodPlayController controller;
    EpisodeMenuProvider(VodPlayController c) {
        controller = c;
    }
    @Override
    public void onItemSelected(final Object index) {
        controller.checkTargetVideo(index);
    }
    @Override
    public void onValueChanged(final boolean hasFocus, Object index) {
    }
    @Override
    public void fillItems(final Map map) {
        if (controller.isEpisodePage() && controller.varietyView != null) {
            List<Episode> episodeList = controller.varietyView.getVisibleEpisodes();
            if(episodeList != null){
                for (int i = 0; i < episodeList.size(); i++) {
                    Episode e = episodeList.get(i);
                    // Key and value are both the index, the 期： marker and the title, e.g. index 3
                    // and title A give "3期：A"; equal strings overwrite each other.
                    StringBuilder episodeStr = new StringBuilder().append(e.index).append("期：").append(e.title);
                    map.put(episodeStr.toString(), new MapEntryListener(this, episodeStr.toString()));
                }
            }

        }
    }
}
