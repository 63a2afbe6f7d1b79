/*
 * Redraws the current page through the page navigator once the detail view's background image
 * finishes loading.
 */
package com.quadarix.apprecommend;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.LoadCallback;

class AppRecDetailCallback implements LoadCallback{

    final AppRecDetailView detailView;

    AppRecDetailCallback(AppRecDetailView view) {
        this.detailView = view;
    }

    @Override
    public void onLoaded() {
        PageNavigator.refreshPage();
    }
}
