/*
 * Relays app-download events for the detail view. Each callback records the package and a state on
 * the view's one shared updater, then posts that updater to the activity's message handler, whose
 * run applies the change. An event that arrives before an earlier post has run overwrites the
 * pending values, so that run sees only the latest event.
 */
package com.quadarix.apprecommend;

import com.quadarix.app.PageNavigator;
import com.belravex.api.appdownload.DownloadListener;

class AppRecDetailListener implements DownloadListener {

   final AppRecDetailView detailView;

   AppRecDetailListener(AppRecDetailView view) {
      this.detailView = view;
   }

   @Override
   public void onInstalled(String packageName) {
      this.detailView.updater.setToUpdate(packageName);
      PageNavigator.getActivity().messageHandler.post(this.detailView.updater);
   }

   @Override
   public void onProgressChanged(String packageName, double progress) {
      this.detailView.updater.setDownloadProgress(packageName, progress);
      PageNavigator.getActivity().messageHandler.post(this.detailView.updater);
   }

   @Override
   public void onDownloadFailed(String packageName) {
      this.detailView.updater.setLatest(packageName);
      PageNavigator.getActivity().messageHandler.post(this.detailView.updater);
   }

   @Override
   public void onDownloadEnd(String packageName) {
      this.detailView.updater.setNotInstalled(packageName);
      PageNavigator.getActivity().messageHandler.post(this.detailView.updater);
   }
}
