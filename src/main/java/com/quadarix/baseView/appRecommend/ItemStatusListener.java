/*
 * Download listener attached to an AppListItemView's app manager. All four callbacks have empty
 * bodies, so download and install events leave the item as it was bound.
 */
package com.quadarix.baseView.appRecommend;

import com.belravex.api.appdownload.DownloadListener;

class ItemStatusListener implements DownloadListener {
    final AppListItemView itemView;

    ItemStatusListener(AppListItemView paramAnonymous) {
        this.itemView = paramAnonymous;
    }

    @Override
    public void onDownloadEnd(String packageName) {}

    @Override
    public void onDownloadFailed(String packageName) {}

    @Override
    public void onInstalled(String packageName) {}

    @Override
    public void onProgressChanged(String packageName, double progress) {}

}
