/*
 * Turns the search results for one media file into MediaSource entries and hands them to the
 * manager's downloader. Each result that has a URL with a matching extension is added to
 * manager.sources and to the batch. That batch goes to download together with the subtitle
 * directory and the media path.
 */
package com.belravex.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

class SubtitleSearchListener implements SearchResultListener{

	final SubtitleManager manager;
	final String path;
	
	SubtitleSearchListener(SubtitleManager manager, String path){
		this.manager = manager;
		this.path = path;
	}

	/**
	 * Keeps the text after the last '/' or '\'; "a/b\c.srt" gives "c.srt", and a name with neither
	 * is returned whole.
	 */
	private static String lastPathPart(String name){
		if(null == name){
			return null;
		}
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(cut + 1);
	}
	@Override
	public void onSearchResult(String hash, ArrayList json) {
		if (null == json || json.size() <= 0) {
			Log.w("SubtitleManager", "ShooterApiQuery.SearchResultListener get json fail");
			if(manager.listListener != null){
				manager.listListener.onSubtitlesLoaded(hash, null);
			}
			return;
		}
		
		Log.d("SubtitleManager", "ShooterApiQuery.SearchResultListener get json success");
		
		Vector vector = new Vector();
		
		for (int i = 0; i < json.size(); i++) {

			SearchResultItem obj = (SearchResultItem) json.get(i);

			MediaSource source = new MediaSource();
			source.index = i;
			source.delay = obj.getDelay();
			source.ext = lastPathPart(obj.getExtension());
			source.desc = obj.getDesc();
			source.hash = hash;
			source.fileName = lastPathPart(obj.getFileName());
			// Example: file name "movie.srt", index 0 and extension "srt" give subtitleDir +
			// "/movie.srt0.srt"; the index keeps the names of different results apart.
			source.path = SubtitleManager.subtitleDir + "/" + source.fileName
			+ i + "." + source.ext;

			ArrayList list = obj.getUrls();
			for (int j = 0; j < list.size(); j++) {
				// Compares with the extension before stripping; the first match wins.
				if (((SubtitleUrl) list.get(j)).ext
						.equalsIgnoreCase(obj.getExtension())) {
					source.url = ((SubtitleUrl) list.get(j)).url;
					break;
				}
			}
			
			// Results without a matching URL are skipped, but they still use up their index i.
			if(null == source.url){
				continue;
			}
			
			manager.sources.add(source);
			vector.add(source);
		}

		manager.downloader.download(vector, SubtitleManager.subtitleDir, path);
	}
}
