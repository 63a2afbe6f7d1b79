/*
 * Common interface for library managers: update check, event listener and install state.
 */
package com.belravex.cyberlib;

public interface LibProvider {

    void checkUpdate();
    void setListener(DownloadListener listener);
    boolean isInstalled();

}
