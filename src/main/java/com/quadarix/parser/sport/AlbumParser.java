/*
 * Parses the reply's items array into PicAlbumData objects, then stores them by the inherited
 * mode. Mode 0 stores them as an album list page under the page index set beforehand; mode 1
 * stores them as the single pictures list. setPageIndex must be called before the request whose
 * reply fills that page, because run reads the field only when the reply arrives. Failures report
 * 1 and keep earlier data; success reports 2.
 */
package com.quadarix.parser.sport;

import com.quadarix.model.BaseParser;
import com.quadarix.model.PicAlbumData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Picture albums: mode 0 one page of the album list (kept per page), mode 1 one album's pictures. */
public class AlbumParser extends BaseParser {
	private static AlbumParser instance = null;
	/**
	 * Maps a page index to that page's album list; a page stays cached until a new reply for the
	 * same index replaces it.
	 */
	private Map pages = new HashMap();
	private int pageIndex = 1;
	/**
	 * The total from the last mode 0 reply; mode 1 replies leave it unchanged.
	 */
	private int count = 0;
	private ArrayList pictures = new ArrayList();

	public static AlbumParser getInstance() {
		if (instance == null) {
			instance = new AlbumParser();
		}
		return instance;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public ArrayList getAlbumList(int pageIndex) {
		return (ArrayList) pages.get(Integer.valueOf(pageIndex));
	}

	public int getCount() {
		return count;
	}

	public ArrayList getPictures() {
		return pictures;
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			// getJSONArray throws when items is missing, so the catch reports failure.
			JSONArray array = jo.getJSONArray("items");
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject one = array.getJSONObject(i);
				PicAlbumData album = new PicAlbumData();
				album.sid = one.optString("sid");
				album.title = one.optString("title");
				album.linkValue = one.optString("linkValue");
				album.imageUrl = one.optString("imageUrl");
				list.add(album);
			}
			if (mode == 0) {
				count = jo.optInt("count");
				pages.put(Integer.valueOf(pageIndex), list);
			} else {
				// Replaced, not appended, so getPictures holds only the latest album.
				pictures = list;
			}
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
