/*
 * Callback for found subtitle sources; a null list means hashing or search failed.
 */
package com.belravex.model;

import java.util.Vector;

public interface SubtitleListListener{
	abstract void onSubtitlesLoaded(String filePath, Vector<MediaSource> itemList);
}
