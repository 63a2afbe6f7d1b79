/*
 * Exposes the actor view's video names as selectable entries. On selection, it moves the page to
 * voice tab 3 and selects that index in the actor view, using the page's left-focus flag both to
 * fetch the list and to select.
 */
package com.quadarix.page;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.quadarix.baseCtrl.support.ItemProvider;
import com.quadarix.baseCtrl.support.MapEntryListener;

class ResembleTabListener implements ItemProvider {
    final AllDetailPage page;

    ResembleTabListener(AllDetailPage allDetailPage) {
        this.page = allDetailPage;
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void onItemSelected(Object obj) {
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void fillItems(Map titleListeners) {
        ArrayList<String> names;
        // Entries are added only when the side menu is hidden, the actor view exists and is
        // visible, and the list for the current focus side has at least one name.
        if (!this.page.sideMenuShown && this.page.actorDetailView != null && this.page.actorDetailView.getVisibility() == View.VISIBLE && (names = this.page.actorDetailView.getVideoList(this.page.focusOnLeft)) != null && names.size() >= 1) {
            int index = 0;
            Iterator<String> iterator = names.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // Indexes count from 0 in iteration order; a duplicate name keeps only its last
                // index.
                titleListeners.put(name, new MapEntryListener(this, index));
                index++;
            }
        }
    }

    @Override // com.quadarix.baseCtrl.support.ItemProvider
    public void onValueChanged(boolean fromLeft, Object data) {
        this.page.voiceTab = 3;
        this.page.applyTabFocus(this.page.voiceTab);
        // A missing actor view skips the selection, but tab focus is still applied.
        if (this.page.actorDetailView != null) {
            int index = ((Integer) data).intValue();
            this.page.actorDetailView.selectItem(index, this.page.focusOnLeft);
        }
    }
}
