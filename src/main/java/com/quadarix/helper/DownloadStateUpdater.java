/*
 * Turns each download event into a state on StorageManager and a DownloadInfo sent through its
 * KeyDispatcher. Every on* method sets currentUrl and state on the manager and fills the same
 * DownloadInfo with a state code (1 progress, 2 stop, 3 complete, 4 failed), a progress value and
 * a freshly formatted free-storage text, then dispatches it.
 */
package com.quadarix.helper;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.DownloadInfo;

class DownloadStateUpdater
  implements Runnable
{
  final StorageManager manager;
  /**
   * Created once in the constructor and overwritten by every callback, so each dispatch passes
   * this same object.
   */
  private DownloadInfo info;

  DownloadStateUpdater(StorageManager storageManager)
  {
    this.manager = storageManager;
    this.info = new DownloadInfo();
  }

  public void onComplete(String url)
  {
    this.manager.currentUrl = url;
    this.manager.state = 3;
    this.info.state = 3;
    this.info.progress = 100.0D;
    this.info.storageText = this.manager.getTotalStorageText(PageNavigator.getContext());
    this.manager.keyDispatcher.dispatch(this.info);
  }

  public void onFailed(String url)
  {
    this.manager.currentUrl = url;
    this.manager.state = 4;
    this.info.state = 4;
    // Failure reports progress as -1, while stop and complete both report 100.
    this.info.progress = -1.0D;
    this.info.storageText = this.manager.getTotalStorageText(PageNavigator.getContext());
    this.manager.keyDispatcher.dispatch(this.info);
  }

  public void onProgress(String url, double progress)
  {
    this.manager.currentUrl = url;
    this.manager.progress = progress;
    this.manager.state = 1;
    this.info.state = 1;
    this.info.progress = this.manager.progress;
    this.info.storageText = this.manager.getTotalStorageText(PageNavigator.getContext());
    this.manager.keyDispatcher.dispatch(this.info);
  }

  public void onStop(String url)
  {
    this.manager.currentUrl = url;
    this.manager.state = 2;
    this.info.state = 2;
    this.info.progress = 100.0D;
    this.info.storageText = this.manager.getTotalStorageText(PageNavigator.getContext());
    this.manager.keyDispatcher.dispatch(this.info);
  }

  @Override
  public void run()
  {
  }
}
