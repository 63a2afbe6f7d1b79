/*
 * HTTP result callback that only writes a debug log saying whether the status code was 2.
 */
package com.quadarix.helper;

import com.quadarix.model.HttpCallback;

class OptCallbackA implements HttpCallback {
    final AppPrefs prefs;

    OptCallbackA(AppPrefs appPrefs) {
        this.prefs = appPrefs;
    }

    @Override
    public void onResult(int statusCode) {
        StatLogger.logDebug("accountlog", "opt callback success:" + (statusCode == 2));
    }
}
