/*
 * Downloads one URL on a background thread and hands the saved file to ImageFileCache's handler.
 * Bytes go first to path plus .tmp and are renamed to path only after the copy. As a result,
 * isCached, display and preload, which check only the final name, never see a half-written file,
 * and clearFiles leaves the file alone. On success it sends message code 1 carrying path, target
 * and view; any failure is at most logged and sends nothing.
 */
package com.quadarix.model;

import android.view.View;

import com.quadarix.helper.StatLogger;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class DownloadTask implements Runnable {
	private ImageTarget target;
	private String url;
	private String path;
	private View view;

	final ImageFileCache owner;

	public DownloadTask(ImageFileCache owner, String url, String path,
			ImageTarget target, View view) {

		this.owner = owner;
		this.url = url;
		this.path = path;
		this.target = target;
		this.view = view;
	}

	@Override
	public void run() {
		BaseImageDownloader downloader = new BaseImageDownloader(owner.context);

		InputStream in = null;
		BufferedOutputStream out = null;
		File f = null;

		try {
			in = downloader.getStream(url, null);
		} catch (Exception e) {
			return;
		}

		try {
			f = new File(path + ".tmp");

			out = new BufferedOutputStream(new FileOutputStream(f), 32 * 1024);

			try {
				IoUtils.copyStream(in, out, null);
			} finally {
				IoUtils.closeSilently(out);
			}

			// A file that could not be put in place is not shown.
			if (!f.renameTo(new File(path)))
				return;

			Object[] params = new Object[] { path, target, view };

			owner.handler.sendMessage(owner.handler.obtainMessage(1, params));
		} catch (Exception exception) {
			StatLogger.logDebug("FileCache", "downLoad error:" + path);
			exception.printStackTrace();
		} finally {
			IoUtils.closeSilently(in);
		}
	}
}
