/*
 * Redraws the current page through the page navigator once the list view's background image
 * finishes loading.
 */
package com.quadarix.apprecommend;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.LoadCallback;

class AppRecListCallback implements LoadCallback{

    final AppRecListView listView;

    AppRecListCallback(AppRecListView view) {
        this.listView = view;
    }

    @Override
    public void onLoaded() {
        PageNavigator.refreshPage();
    }
}
