/*
 * SubtitleManager implements this and forwards the Vector to its list listener.
 */
package com.belravex.model;

import java.util.Vector;

/**
 * Gets the downloaded subtitle sources for a file.
 */
interface SubtitleResultListener {
	void onDownloadResult(String filePath, Vector sources);
}
