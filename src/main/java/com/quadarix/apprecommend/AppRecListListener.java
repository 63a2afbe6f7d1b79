/*
 * Relays app-download events for the list view. Each callback records the package and a state on
 * the view's one shared listUpdater, then posts it to the activity's message handler, whose run
 * applies the change. An event that arrives before an earlier post has run overwrites the pending
 * values, so that run sees only the latest event.
 */
package com.quadarix.apprecommend;

import com.quadarix.app.PageNavigator;
import com.belravex.api.appdownload.DownloadListener;

class AppRecListListener implements DownloadListener {

   final AppRecListView listView;

   AppRecListListener(AppRecListView view) {
      this.listView = view;
   }

   @Override
   public void onInstalled(String packageName) {
      this.listView.listUpdater.setToUpdate(packageName);
      PageNavigator.getActivity().messageHandler.post(this.listView.listUpdater);
   }

   @Override
   public void onProgressChanged(String packageName, double progress) {
      this.listView.listUpdater.setDownloadProgress(packageName, progress);
      PageNavigator.getActivity().messageHandler.post(this.listView.listUpdater);
   }

   @Override
   public void onDownloadFailed(String packageName) {
      this.listView.listUpdater.setLatest(packageName);
      PageNavigator.getActivity().messageHandler.post(this.listView.listUpdater);
   }

   @Override
   public void onDownloadEnd(String packageName) {
      this.listView.listUpdater.setNotInstalled(packageName);
      PageNavigator.getActivity().messageHandler.post(this.listView.listUpdater);
   }
}
