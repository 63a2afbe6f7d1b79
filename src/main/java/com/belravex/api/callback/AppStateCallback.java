package com.belravex.api.callback;

/**
 * The app's state listener, registered with MoreTvCore.setAppStateCallback.
 */
public interface AppStateCallback {
}
