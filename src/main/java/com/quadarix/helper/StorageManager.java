/*
 * Singleton wrapper around the download library's AppManager. start runs once, taking the
 * KeyDispatcher and creating the updater and the AppManager listener, and it must precede
 * startDownload and cancel. Download events then flow through DownloadProgressCallback into
 * DownloadStateUpdater, which writes currentUrl, state and progress here and reads
 * getTotalStorageText.
 */
package com.quadarix.helper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.quadarix.app.PageNavigator;
import com.belravex.api.appdownload.AppManager;
import com.belravex.api.appdownload.AppTask;

import java.io.File;

public class StorageManager
{
  private static StorageManager instance = null;
  private AppManager appManager;
  String currentUrl;
  KeyDispatcher keyDispatcher;
  double progress;
  private boolean started = false;
  int state;
  DownloadStateUpdater updater;

  private long getStorageSize(Context context, File file)
  {
    long size;
    if (file != null)
    {
      StatFs statFs = new StatFs(file.getPath());
      // Free bytes are block size times available blocks. The long cast stops a product such as
      // 4096 × 1,000,000 = 4,096,000,000 from overflowing int.
      size = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }
    else {
      size = 0L;
    }
    return size;
  }

  public static StorageManager getInstance()
  {
    if (instance == null)
      instance = new StorageManager();
    return instance;
  }

  private void init()
  {
    this.updater = new DownloadStateUpdater(this);
    this.appManager = AppManager.getInstance(PageNavigator.getContext());
    this.appManager.setListener(new DownloadProgressCallback(this));
  }

  public void cancel()
  {
    // Cancels the URL carried by the most recent download event, which need not be the last
    // download started.
    this.appManager.cancelDownload(this.currentUrl);
  }

  public String getTotalStorageText(Context context)
  {
    return Formatter.formatFileSize(context, getStorageSize(context, Environment.getDataDirectory()) + getStorageSize(context, Environment.getExternalStorageDirectory()));
  }

  public void start()
  {
    if (!this.started)
    {
      this.started = true;
      this.keyDispatcher = KeyDispatcher.getInstance();
      init();
    }
  }

  /**
   * The url also names the download, so the progress events carry it back. The size is not
   * known beforehand.
   */
  public void startDownload(String url, String md5)
  {
    this.appManager.download(new AppTask(url, "0", url, md5, 0));
  }
}
