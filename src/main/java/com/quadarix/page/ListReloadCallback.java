/*
 * Hides the loading indicator and then asks the list view to reload its programs.
 */
package com.quadarix.page;

import com.quadarix.model.DelayedTask;

class ListReloadCallback implements DelayedTask {
    final ProgramListView listView;

    ListReloadCallback(ProgramListView view) {
        listView = view;
    }

    @Override
    public void run() {
        listView.showLoading(false);
        listView.reloadPrograms();
    }
}
