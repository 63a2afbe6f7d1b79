/*
 * Receives the download library's events and forwards each one to the shared DownloadStateUpdater.
 * The matching on* call records the URL and new state on the StorageManager and dispatches a
 * DownloadInfo through its KeyDispatcher, then the updater itself is posted to the current
 * activity's message handler. A download end maps to the stop state (2); completion (3) comes only
 * from onInstalled.
 */
package com.quadarix.helper;

import com.quadarix.app.PageNavigator;
import com.belravex.api.appdownload.DownloadListener;

class DownloadProgressCallback
  implements DownloadListener
{
  final StorageManager manager;

  DownloadProgressCallback(StorageManager storageManager)
  {
    this.manager = storageManager;
  }

  @Override
  public void onDownloadEnd(String url)
  {
    this.manager.updater.onStop(url);
    PageNavigator.getActivity().messageHandler.post(this.manager.updater);
  }

  @Override
  public void onDownloadFailed(String url)
  {
    this.manager.updater.onFailed(url);
    PageNavigator.getActivity().messageHandler.post(this.manager.updater);
  }

  @Override
  public void onInstalled(String url)
  {
    this.manager.updater.onComplete(url);
    PageNavigator.getActivity().messageHandler.post(this.manager.updater);
  }

  @Override
  public void onProgressChanged(String url, double progress)
  {
    this.manager.updater.onProgress(url, progress);
    PageNavigator.getActivity().messageHandler.post(this.manager.updater);
  }
}
