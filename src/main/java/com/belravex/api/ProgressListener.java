/*
 * Receives integer progress updates, set through MoreTvCore.setProgressListener.
 */
package com.belravex.api;

public interface ProgressListener {
	public void onProgress(int progress);
}
