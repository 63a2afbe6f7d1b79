/*
 * Callback for numbered download and install events, carrying a progress value and an error code.
 */
package com.belravex.cyberlib;

public interface DownloadListener {
    void onDownloadEvent(int event, int progress, int errorCode);

}
