/*
 * Builds menu entries from the titles visible in the MV pause view and passes a chosen title to
 * checkTargetVideo. Entries are added only on a pause-list page with the pause view present; each
 * title is both key and value, so repeated titles yield one entry.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

import java.util.ArrayList;
import java.util.Map;

class MovieTitleMenuProvider implements ItemProvider {
    final VodPlayController controller;
    MovieTitleMenuProvider(VodPlayController c) {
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
        if (controller.isPauseListPage() && controller.mvPauseView != null) {
            ArrayList<String> turningPageDesList = controller.mvPauseView.getVisibleTitleList();
            if(turningPageDesList != null){
                for (int i = 0; i < turningPageDesList.size(); i++) {
                    map.put(turningPageDesList.get(i), new MapEntryListener(this, turningPageDesList.get(i)));
                }
            }

        }

    }
}
