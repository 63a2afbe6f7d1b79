/*
 * Restores category-menu focus after a refresh and decides which panel is shown. It reads
 * focusRestoreInfo and currentCategory from the list view, and nulls focusRestoreInfo at the end
 * so a restore applies once.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.model.DelayedTask;

class ListFocusRefreshCallback implements DelayedTask {
    final ProgramListView listView;

    ListFocusRefreshCallback(ProgramListView listview) {
        listView = listview;
    }

    @Override
    public void run() {
        listView.categoryMenu.refreshFocus();

        listView.updateCategoryTitle();
        // Menu entries below fixedItemCount only show the program container. Otherwise a type 1
        // restore moves focus into the grid, except for the collect category (type -1).
        if (listView.categoryMenu.getFocusIndex() < listView.fixedItemCount) {
            listView.programContainer.setVisibility(View.VISIBLE);
        } else if (listView.focusRestoreInfo.type == 1 && listView.currentCategory.type != -1) {
            listView.setCategoryFocus(false);
            listView.programContainer.setVisibility(View.VISIBLE);
            listView.programGrid.setFocus(true);
        }
        // For the collect category, focus goes to the grid only when the collect list has entries;
        // otherwise the empty tip is shown.
        if (listView.currentCategory.type == -1) {
            listView.loadCollectList();
            if (listView.collectList.size() == 0) {
                listView.emptyTipView.setVisibility(View.VISIBLE);
            } else {
                listView.setCategoryFocus(false);
                listView.programContainer.setVisibility(View.VISIBLE);
                listView.programGrid.setFocus(true);
            }
        }
        listView.focusRestoreInfo = null;
    }
}
