/*
 * Holds everything the detail page shows for one program as public fields with non-null defaults:
 * strings start empty, numbers at zero and every list empty. clear empties only the parsed lists
 * so the same holder can be refilled. reset returns every public field to the value a fresh
 * instance has.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** The detail of a program: metadata, people, play sources, episodes, trailers and stills. */
public class DetailInfo {
	public ArrayList actors = new ArrayList();
	public ArrayList altEpisodes = new ArrayList();
	public String category = "";
	public ArrayList channelInfos = new ArrayList();
	public String contentType = "";
	public String director = "";
	public ArrayList directors = new ArrayList();
	public String district = "";
	public String doubanId = "";
	public ArrayList doubanTags = new ArrayList();
	public int duration = 0;
	public ArrayList episodeGroups = new ArrayList();
	public ArrayList episodeItems = new ArrayList();
	public String episodeSid = "";
	public ArrayList episodes = new ArrayList();
	public String extra = "";
	public String extraInfo = "";
	public ArrayList fallbackChannels = new ArrayList();
	public String flag = "";
	public ArrayList honors = new ArrayList();
	public String imageUrl = "";
	public String intro = "";
	public int isHd = 0;
	public boolean isSeries = false;
	public int isTimeItem = 0;
	public boolean movieTrailer = false;
	public boolean movieTypeFlag = false;
	public String pid = "";
	public ArrayList playList = new ArrayList();
	public String playUrl = "";
	public String posterTagType = "";
	public String programType = "";
	public String quality = "";
	public String quarter = "";
	public boolean quarterType = false;
	public String score = "";
	public String seasonId = "";
	public boolean seriesTrailer = false;
	public String sid = "";
	public boolean skipRecord = false;
	public String sortOrder = "";
	public String sourceId = "";
	public ArrayList sources = new ArrayList();
	public String station = "";
	public int status = 0;
	public ArrayList stills = new ArrayList();
	public String subCategory = "";
	public String subject = "";
	public String subscriptCode = "";
	public String subscriptUrl = "";
	public String subtitle = "";
	public String tagline = "";
	public ArrayList tags = new ArrayList();
	public String title = "";
	public String totalEpisodes = "";
	/**
	 * Starts as a fresh CategoryItem whose items list clear empties; reset swaps in a new
	 * CategoryItem.
	 */
	public CategoryItem trailerGroup = new CategoryItem();
	public ArrayList trailerSources = new ArrayList();
	public String type = "";
	public String updatedEpisodes = "";
	public String url = "";
	public ArrayList userTags = new ArrayList();
	public String videoType = "";
	public String vipFlag = "";
	public String year = "";

	/** Empties the lists that a parse fills. */
	public void clear() {
		// Scalar fields keep their values. altEpisodes, channelInfos, fallbackChannels and
		// playList are left untouched by clear.
		tags.clear();
		honors.clear();
		directors.clear();
		actors.clear();
		doubanTags.clear();
		userTags.clear();
		stills.clear();
		sources.clear();
		trailerSources.clear();
		episodes.clear();
		episodeItems.clear();
		episodeGroups.clear();
		trailerGroup.items.clear();
	}

	/** Clears every field back to its default. */
	public void reset() {
		// A new instance supplies each default, so the field list never has to be kept in step by
		// hand.
		DetailInfo blank = new DetailInfo();
		for (java.lang.reflect.Field f : DetailInfo.class.getFields()) {
			try {
				// Copies references, so each list field is replaced by the blank's new list. A
				// list that a caller still holds from before keeps its old contents.
				f.set(this, f.get(blank));
			} catch (IllegalAccessException e) {
			}
		}
	}
}
