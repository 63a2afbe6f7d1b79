/*
 * Implements the download library's listener for the single pack named by code. Each event updates
 * ResourceRegistry (and AppPrefs on success), then posts a Message whose obj is the code. A null
 * handler is skipped.
 */
package com.quadarix.helper;

import android.os.Message;

import com.quadarix.model.DataCallbacks;
import com.belravex.api.appdownload.DownloadListener;

/**
 * Follows one resource-pack download: progress and the finished pack go to the home page's
 * refresh handler (the World Cup pack's to the row waiting for it; arg1 percent, 1001 when ready),
 * a failure to its cache handler. A finished pack
 * in the alternate folder becomes the primary one and its url is remembered.
 */
class ResourceDownloadCallback implements DownloadListener {
    /**
     * Sent as arg1 on completion; progress percentages stay at or below 100, so it cannot be
     * mistaken for one.
     */
    static final int PACK_READY = 1001;
    final String code;
    final String url;
    final String dest;

    ResourceDownloadCallback(String code, String url, String md5, String dest) {
        this.code = code;
        this.url = url;
        this.dest = dest;
    }

    private void send(android.os.Handler handler, int arg1) {
        // The message's what is always 0; receivers tell packs apart by obj, the code.
        if (handler != null)
            handler.sendMessage(Message.obtain(handler, 0, arg1, 0, this.code));
    }

    @Override
    public void onProgressChanged(String name, double progress) {
        // The cast truncates, so 99.7 percent is sent as 99.
        send(progressHandler(), (int) progress);
    }

    private android.os.Handler progressHandler() {
        // Only the exact code worldcup uses the world-cup handler; every other code, null
        // included, uses the refresh handler.
        return "worldcup".equals(this.code) ? DataCallbacks.worldCupHandler : DataCallbacks.refreshHandler;
    }

    @Override
    public void onDownloadEnd(String name) {
        ResourceRegistry registry = ResourceRegistry.getInstance();
        // Registry and prefs are updated before the ready message is posted, so a receiver reading
        // them sees the finished pack.
        registry.toggleRegionFlag(this.code);
        registry.setCategoryId(2, this.code);
        registry.setDownloadStatus(2, this.code);
        AppPrefs.getInstance().setAddon(this.code, this.url);
        StatLogger.logDebug("ResourceDownLoad", "download done: " + this.dest);
        send(progressHandler(), PACK_READY);
    }

    @Override
    public void onDownloadFailed(String name) {
        // Status 0, against 2 on success, resets category and download status for this code.
        ResourceRegistry.getInstance().setCategoryId(0, this.code);
        ResourceRegistry.getInstance().setDownloadStatus(0, this.code);
        // Failures of every pack go to the cache handler with arg1 0, unlike progress and
        // completion.
        send(DataCallbacks.cacheHandler, 0);
    }

    @Override
    public void onInstalled(String name) {
    }
}
