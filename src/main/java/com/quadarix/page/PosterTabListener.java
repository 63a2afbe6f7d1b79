/*
 * Exposes the similar-movie view's poster titles as selectable entries. On selection, it moves the
 * page to voice tab 2 and selects that poster index.
 */
package com.quadarix.page;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

class PosterTabListener implements ItemProvider {
    final AllDetailPage page;

    PosterTabListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void onItemSelected(Object obj) {
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void fillItems(Map titleListeners) {
        ArrayList<String> posterTitle;
        // Entries are added only when the side menu is hidden, the view exists and is visible, and
        // it returns at least one title; otherwise the map is left unchanged.
        if (!this.page.sideMenuShown && this.page.resembleMovieView != null && this.page.resembleMovieView.getVisibility() == View.VISIBLE && (posterTitle = this.page.resembleMovieView.getListPosterTitle()) != null && posterTitle.size() >= 1) {
            int totalPicNum = 0;
            Iterator<String> iterator = posterTitle.iterator();
            while (iterator.hasNext()) {
                String title = iterator.next();
                // Each title maps to a listener carrying its position, so the first title gets 0.
                // A repeated title overwrites the earlier entry and keeps the later index.
                titleListeners.put(title, new MapEntryListener(this, totalPicNum));
                totalPicNum++;
            }
        }
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void onValueChanged(boolean fromLeft, Object data) {
        this.page.voiceTab = 2;
        this.page.applyTabFocus(this.page.voiceTab);
        // The data is cast to Integer, matching the index stored in each map entry above.
        Integer postion = (Integer) data;
        this.page.resembleMovieView.setResembleIndex(postion);
    }
}
