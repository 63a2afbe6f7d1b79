/*
 * Turns a program-detail JSON response into the shared DetailInfo. run reads the metadata fields,
 * derives subscript codes and people lists, then hands the mediaFiles and trailerFiles arrays to
 * two source-merging passes. It fills episodes either as Episode objects or, in mode 1, as
 * ProgramItem entries. Both source passes map raw source names through sourceMap, keep one entry
 * per mapped or raw name, sort the in-priority entries with a comparator that reads the same
 * sourceMap, and append the rest. One instance is shared through getInstance, so run resets
 * detailInfo before each parse and reports 2 on success and 1 on failure.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.ToastManager;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.Episode;
import com.quadarix.model.EpisodeGroup;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.Still;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailParser extends BaseParser {
	private static DetailParser instance = null;
	private String tag = "DetailParser";
	
	/**
	 * Target of every parse. setDetailInfo swaps in another object, and run then resets and fills
	 * that one.
	 */
	private DetailInfo detailInfo = new DetailInfo();
	/**
	 * Maps a raw source name from the response to its mapped source name. It is package-visible
	 * because both comparators look names up in it, and ensureSourceMap fills it lazily.
	 */
	Map sourceMap = new HashMap();
	private int mode = 0;		// 1: episodes are parsed as ProgramItem
	
	/**
	 * Clears the freshly made holder and map so the first parse starts empty.
	 */
	public DetailParser() {
		detailInfo.clear();
		sourceMap.clear();
	}

	/**
	 * Builds a ProgramItem for mode 1. A missing key ends the copy early, so the item keeps the
	 * fields read before it and the rest stay at their defaults.
	 */
	private ProgramItem parseItem(JSONObject obj) {
		ProgramItem item = new ProgramItem();
		try {
			item.sid = obj.getString("sid");
			item.title =obj.getString("title");
			item.imgUrl = obj.getString("icon1");
			item.episode = obj.getString("episode");
			item.contentType = obj.getString("contentType");
		} catch (Exception e) {}
		return item;
	}
	
	/**
	 * Lazily creates one shared parser, so its fields carry over between requests until the next
	 * reset or run.
	 */
	public static DetailParser getInstance() {
		if (instance == null) {
			instance = new DetailParser();
		}
		
		return instance;
	}

	/**
	 * Merges mediaFiles into detailInfo.sources. Example: with sourceMap {qq1→qq, qq2→qq},
	 * priority list [qq] and entries qq1, qq2, foo, sources becomes [qq1, foo]. qq2 is skipped
	 * because qq was already seen, and foo, which has no mapping, goes to the tail.
	 */
	private void parseMediaSources(JSONArray mediaFiles) {
		// Any exception, such as an entry without source or url, stops the merge. Entries already
		// added to sources stay, and the sort and tail append are skipped.
		try {
			ArrayList sourceOfMediaFileList = new ArrayList();
			// The map has to be loaded before the lookups below and before the comparator reads
			// it.
			ensureSourceMap();
			sourceOfMediaFileList.clear();
			List matchedMediaSources = new ArrayList();
			List unMatchedMediaSources = new ArrayList();

			ArrayList sourcePriorityList = AppPrefs.getInstance().getSourceList();
			int baiduCount = 0;
			int baiduyun = -1;
			
			for (int i = 0; i < mediaFiles.length(); i++) {
				JSONObject mediaObj = (JSONObject) mediaFiles.opt(i);
				
				ChannelInfo source = new ChannelInfo();
				source.source = mediaObj.getString("source");
				source.url = mediaObj.getString("url");
				
				// A null result means the raw name has no mapping, so deduplication falls back to
				// the raw name in matchedMediaSources.
				String sourceOfMediaFile = (String) this.sourceMap.get(source.source);
				if (sourceOfMediaFile != null) {
					// 匹配到单源，检查是否已经有过这个源
					if (sourceOfMediaFileList.contains(sourceOfMediaFile)) {
						continue;
					}

					// 看看是否不在优先级列表内
					if (-1 == sourcePriorityList.indexOf(sourceOfMediaFile)) {
						// Mapped names missing from the priority list are held back so they land
						// after the ranked ones, in arrival order.
						unMatchedMediaSources.add(source);
					} else {
						this.detailInfo.sources.add(source);
					}
					// Recorded whether the entry was kept in sources or held back, so a later file
					// with the same mapped name is skipped either way.
					sourceOfMediaFileList.add(sourceOfMediaFile);
				} else {
					// 没匹配到单源
					String sourceName = source.source;
					if (matchedMediaSources.contains(sourceName)) {
						// 之前已经有了这种源类型了，跳过本次
						continue;
					}
					
					// 没有出现过
					unMatchedMediaSources.add(source);
					// Counts unmapped entries named baiduyun1 or baiduyun2 and records the
					// position of the last one in unMatchedMediaSources.
					if (sourceName.equals("baiduyun1")
							|| sourceName.equals("baiduyun2")) {
						baiduCount++;
						baiduyun = unMatchedMediaSources.size() - 1;
					}
					matchedMediaSources.add(sourceName);
				}
				StatLogger.logDebug("detail", "src:" + source.source
						+ " playurl:" + source.url);
			}

			// Sorts only what the loop put in sources, before the held-back entries are appended.
			// Ranked sources therefore come first by priority index, and the unranked ones follow
			// in arrival order.
			Collections.sort(this.detailInfo.sources,
					new MediaSourceComparator(this, sourcePriorityList));

			// Renames only when exactly one baiduyun1/baiduyun2 entry appeared. [baiduyun1]
			// becomes baiduyun, while [baiduyun1, baiduyun2] gives a count of 2 and both keep
			// their names. The renamed object is the same one appended below.
			if (baiduCount == 1 && baiduyun >= 0) {
				ChannelInfo source = (ChannelInfo) unMatchedMediaSources.get(baiduyun);
				source.source = "baiduyun";
			}

			for (Iterator iterator = unMatchedMediaSources.iterator(); iterator.hasNext();) {
				ChannelInfo src = (ChannelInfo) iterator.next();
				detailInfo.sources.add(src);
			}

			sourceOfMediaFileList.clear();
		} catch (Exception e) {
		}			
	}
	
	/**
	 * Same merge as parseMediaSources, but into trailerSources. In addition, every trailer entry,
	 * duplicates included, becomes a ProgramItem in trailerGroup carrying its own one-element
	 * source list.
	 */
	private void parseTrailerSources(JSONArray trailerFiles, String sid) {
		try {
			ArrayList sourceOfTrailerFileList = new ArrayList();
			ensureSourceMap();
			sourceOfTrailerFileList.clear();
			List matchedTrailerSources = new ArrayList();
			List unMatchedTrailerSources = new ArrayList();

			ArrayList sourcePriorityList = AppPrefs.getInstance().getSourceList();
			int baiduCount = 0;
			int baiduyun = -1;
			
			for (int i = 0; i < trailerFiles.length(); i++) {
				JSONObject trailerObj = (JSONObject) trailerFiles.opt(i);
				
				ChannelInfo source = new ChannelInfo();
				source.source = trailerObj.getString("source");
				source.url = trailerObj.getString("url");
				
				// 添加到预告片列表中
				ProgramItem item = new ProgramItem();
				item.title = trailerObj.getString("title");
				if (trailerObj.has("sid")) {
					item.sid = trailerObj.getString("sid");
				} else {
					// Without its own sid, the item takes the program sid with "_r" appended; for
					// example, program 123 gives 123_r.
					item.sid = sid + "_r";
				}
				
				item.source = trailerObj.getString("source");
				item.imgUrl = trailerObj.getString("imgUrl");
				item.sources = new ArrayList();
				item.sources.add(source);
				// Added before the dedup checks below, so an entry whose source is skipped as a
				// duplicate still appears as a trailer item.
				this.detailInfo.trailerGroup.items.add(item);
				
				// 预告片处理得到单源的预告片
				String trailerSource = (String) this.sourceMap.get(source.source);
				if (trailerSource != null) {
					// 匹配到单源，检查是否已经有过这个源
					if (sourceOfTrailerFileList.contains(trailerSource)) {
						continue;
					}

					// 看看是否不在优先级列表内
					if (-1 == sourcePriorityList.indexOf(trailerSource)) {
						unMatchedTrailerSources.add(source);
					} else {
						this.detailInfo.trailerSources.add(source);
					}
					sourceOfTrailerFileList.add(trailerSource);
				} else {
					// 没匹配到单源
					String sourceName = source.source;
					if (matchedTrailerSources.contains(sourceName)) {
						// 之前已经有了这种源类型了，跳过本次
						continue;
					}
					
					// 没有出现过
					unMatchedTrailerSources.add(source);
					if (sourceName.equals("baiduyun1")
							|| sourceName.equals("baiduyun2")) {
						baiduCount++;
						baiduyun = unMatchedTrailerSources.size() - 1;
					}
					matchedTrailerSources.add(sourceName);
				}
				StatLogger.logDebug("detail", "src:" + source.source
						+ " playurl:" + source.url);
			}

			Collections.sort(this.detailInfo.trailerSources,
					new TrailerSourceComparator(this, sourcePriorityList));

			// Same single-entry baiduyun rename as for media sources, applied to the held-back
			// trailer entries.
			if (baiduCount == 1 && baiduyun >= 0) {
				ChannelInfo source = (ChannelInfo) unMatchedTrailerSources.get(baiduyun);
				source.source = "baiduyun";
			}

			for (Iterator iterator = unMatchedTrailerSources.iterator(); iterator.hasNext();) {
				ChannelInfo src = (ChannelInfo) iterator.next();
				detailInfo.trailerSources.add(src);
			}

			sourceOfTrailerFileList.clear();
		} catch (Exception e) {
		}			
	}
	
	/**
	 * Loads the map only while it is empty. If ToastManager returns an empty map, the load is
	 * repeated on every call.
	 */
	private void ensureSourceMap() {
		if (this.sourceMap.size() <= 0) {
			this.sourceMap = ToastManager.getSourceMap();
		}
	}
	
	/**
	 * Must be set before run. 1 routes episodes and month groups to episodeItems as ProgramItem,
	 * and any other value builds Episode objects.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setDetailInfo(DetailInfo info) {
		this.detailInfo = info;
	}
	
	public DetailInfo getDetailInfo() {
		return this.detailInfo;
	}
	
	public void reset() {
		detailInfo.reset();
	}
	
	@Override
	public void run() {
		try {
			// Any JSONException, including a missing required key, jumps to the catch and reports
			// 1. A status value already set in this run stays.
			JSONObject root = new JSONObject(responseData);

			// Clears the previous result first because the instance is shared. Status 0 marks the
			// result as unparsed until the server status is checked.
			detailInfo.reset();
			detailInfo.status = 0;
			
			// A non-negative server status counts as success: detailInfo.status becomes 1 here and
			// 2 in the else branch.
			if (root.getInt("status") >= 0) {
				detailInfo.status = 1;
				
				JSONObject program = root.getJSONObject("program");
				JSONObject metaData = program.getJSONObject("metadata");
				
				detailInfo.isHd = metaData.getInt("isHd");
				detailInfo.duration = metaData.getInt("duration");
				detailInfo.totalEpisodes = metaData.getString("episodeCount");
				detailInfo.updatedEpisodes = metaData.getString("episode");
				detailInfo.sid = metaData.getString("sid");
				detailInfo.contentType = metaData.getString("contentType");
				detailInfo.title = metaData.getString("title");
				detailInfo.imageUrl = metaData.getString("icon1");
				detailInfo.intro = metaData.getString("intro");
				detailInfo.district = metaData.getString("area");
				detailInfo.year = metaData.getString("year");
				detailInfo.score = metaData.getString("score");
				detailInfo.year = metaData.getString("year");
				detailInfo.doubanId = metaData.getString("doubanId");
				detailInfo.station = metaData.optString("station");
				detailInfo.subscriptCode = "";
				detailInfo.subscriptUrl = "";
				detailInfo.programType = metaData.optString("programType");
				detailInfo.quarterType = false;
				if (metaData.optInt("quarterType") == 1) {
					detailInfo.quarterType = true;
				}
				detailInfo.quarter = metaData.optString("quarter");
				if (metaData.has("subscriptCode")) {
					detailInfo.subscriptCode = metaData.optString("subscriptCode");
				}
				if (metaData.has("subscriptUrl")) {
					detailInfo.subscriptUrl = metaData.optString("subscriptUrl");
				}
				detailInfo.flag = "";
				if (metaData.has("flag")) {
					detailInfo.flag = metaData.optString("flag");
				}
				
				// For movies, a trailerType of 1 with a type other than 1 forces subscript YG.
				// Otherwise an HD title without a server subscript gets LG, so a server-sent
				// subscriptCode is kept unless the YG case applies.
				if ("movie".equals(detailInfo.contentType)) {
					detailInfo.movieTrailer = false;
					if (1 == metaData.optInt("trailerType")) {
						detailInfo.movieTrailer = true;
					}
					
					detailInfo.movieTypeFlag = false;
					if (1 == metaData.optInt("type")) {
						detailInfo.movieTypeFlag = true;
					}
					
					if (detailInfo.movieTrailer && !detailInfo.movieTypeFlag) {
						detailInfo.subscriptCode = "YG";
					} else if (detailInfo.isHd == 1 && detailInfo.subscriptCode.length() == 0) {
						detailInfo.subscriptCode = "LG";
					}
				} else {
					// For other content types, type 2 alone marks a trailer and forces YG, with
					// the same LG fallback for HD titles.
					detailInfo.seriesTrailer = false;
					if (metaData.optInt("type") == 2) {
						detailInfo.seriesTrailer = true;
					}
					if (detailInfo.seriesTrailer) {
						detailInfo.subscriptCode = "YG";
					} else if (detailInfo.isHd == 1 && detailInfo.subscriptCode.length() == 0) {
						detailInfo.subscriptCode = "LG";
					}
				}
				
				// getString throws when isTimeItem is absent, failing the whole parse. Only the
				// exact string "1" gives 1.
				if (metaData.getString("isTimeItem").equals("1")) {
					detailInfo.isTimeItem = 1;
				} else {
					detailInfo.isTimeItem = 0;
				}
				
				// Any sort value other than asc (case ignored) becomes desc. Without the key,
				// sortOrder keeps whatever reset left.
				if (metaData.has("sort")) {
					if (metaData.getString("sort").equalsIgnoreCase("asc")) {
						detailInfo.sortOrder = "asc";
					} else {
						detailInfo.sortOrder = "desc";
					}
				}
				
				JSONArray tags = metaData.getJSONArray("tag");
				for (int i = 0; i < tags.length(); i++) {
					detailInfo.tags.add(tags.optString(i));
				}
				
				if (metaData.has("honor")) {
					JSONArray honors = metaData.getJSONArray("honor");
					for (int i = 0; i < honors.length(); i++) {
						detailInfo.honors.add(honors.getString(i));
						// Stops after the second honor, so at most two are kept however long the
						// array is.
						if (detailInfo.honors.size() == 2) {
							break;
						}
					}
				}
				
				// Directors and cast are read only for movie, tv and comic, and for these types
				// getJSONArray makes both keys required.
				if (detailInfo.contentType.equals("movie") || detailInfo.contentType.equals("tv") || detailInfo.contentType.equals("comic")) {
					JSONArray directors = metaData.getJSONArray("director");
					for (int i = 0; i < directors.length(); i++) {
						detailInfo.directors.add(directors.optString(i));
					}
				}
				
				if (detailInfo.contentType.equals("movie") || detailInfo.contentType.equals("tv") || detailInfo.contentType.equals("comic")) {
					JSONArray actors = metaData.getJSONArray("cast");
					for (int i = 0; i < actors.length(); i++) {
						// Names already listed as directors are left out of actors, so a person
						// who directs and acts appears once.
						if (!detailInfo.directors.contains(actors.optString(i))) {
							detailInfo.actors.add(actors.optString(i));
						}
					}
				}
				
				if (metaData.has("doubanTags")) {
					JSONArray doubanTags = metaData.getJSONArray("doubanTags");
					for (int i = 0; i < doubanTags.length(); i++) {
						detailInfo.doubanTags.add(doubanTags.optString(i));
					}
				}
				
				if (metaData.has("userTags")) {
					JSONArray userTags = metaData.getJSONArray("userTags");
					for (int i = 0; i < userTags.length(); i++) {
						detailInfo.userTags.add(userTags.optString(i));
					}
				}
				
				// For zongyi, the toastmaster array becomes the actor list, skipping names already
				// in actors or directors.
				if (detailInfo.contentType.equals("zongyi")) {
					JSONArray castsArray = metaData.getJSONArray("toastmaster");
					for (int i = 0; i < castsArray.length(); i++) {
						if (!detailInfo.actors.contains(castsArray.optString(i))
								&& !detailInfo.directors.contains(castsArray.optString(i))) {
							detailInfo.actors.add(castsArray.optString(i));
						}
					}
				}
				
				// For mv, a single actor string is added only when it is non-empty.
				if (detailInfo.contentType.equals("mv")) {
					String actor = metaData.getString("actor");
					if (actor != null && actor.length() > 0) {
						detailInfo.actors.add(actor);
					}
				}
				
				// Stills is required for every content type, and each still needs picUrl, title
				// and desc.
				JSONArray StillsArray = metaData.getJSONArray("Stills");
				for (int i = 0; i < StillsArray.length(); i++) {
					JSONObject stillObj = (JSONObject) StillsArray.opt(i);
					Still still = new Still();
					still.url = stillObj.getString("picUrl");
					still.title = stillObj.getString("title");
					still.description = stillObj.getString("desc");
					detailInfo.stills.add(still);
				}
				
				JSONObject content = root.getJSONObject("program");
				JSONArray mediaFiles = content.getJSONArray("mediaFiles");
				// Media sources are merged only for a non-empty array; an empty one leaves sources
				// as reset left them.
				if (mediaFiles.length() > 0) {
					parseMediaSources(mediaFiles);
				}				
				
				JSONArray trailerFiles = content.getJSONArray("trailerFiles");
				if (trailerFiles != null && trailerFiles.length() > 0) {
					// The program sid is passed so that trailers without their own sid get a
					// derived one.
					parseTrailerSources(trailerFiles, detailInfo.sid);
				}

				JSONArray episodes = content.getJSONArray("episodes");
				// Mode 1 stores each episode through parseItem, so a missing key only truncates
				// that item. In the other mode every Episode field is required.
				if (this.mode == 1) {
					for (int i = 0; i < episodes.length(); i++) {
						JSONObject obj = (JSONObject) episodes.opt(i);
						ProgramItem item = parseItem(obj.getJSONObject("metadata"));
						detailInfo.episodeItems.add(item);
					}
				} else {
					for (int i = 0; i < episodes.length(); i++) {
						JSONObject obj = (JSONObject) episodes.opt(i);
						JSONObject ojbData = obj.getJSONObject("metadata");
						Episode episode = new Episode();
						episode.sid = ojbData.getString("sid");
						episode.title = ojbData.getString("title");
						episode.intro = ojbData.getString("intro");
						episode.icon = ojbData.getString("icon1");
						episode.index = ojbData.getString("episode");
						episode.contentType = ojbData.getString("contentType");
						detailInfo.episodes.add(episode);
					}
				}
				
				// Each monthGroup element is itself an array of episodes. In mode 0 each becomes
				// one EpisodeGroup; in mode 1 its entries are appended to the same episodeItems
				// list as the flat episodes.
				JSONArray monthGroups = content.getJSONArray("monthGroup");
				JSONArray tempGroup;
				if (this.mode == 1) {
					for (int i = 0; i < monthGroups.length(); i++) {
						tempGroup = monthGroups.optJSONArray(i);
						EpisodeGroup monthGroup = new EpisodeGroup();
						monthGroup.episodes = new ArrayList();
						for (int j = 0; j < tempGroup.length(); j++) {
							JSONObject obj = (JSONObject) tempGroup.opt(j);
							ProgramItem item = parseItem(obj.getJSONObject("metadata"));
							detailInfo.episodeItems.add(item);
						}
					}
				} else {
					for (int i = 0; i < monthGroups.length(); i++) {
						tempGroup = monthGroups.optJSONArray(i);
						EpisodeGroup monthGroup = new EpisodeGroup();
						monthGroup.episodes = new ArrayList();
						for (int j = 0; j < tempGroup.length(); j++) {
							JSONObject obj = (JSONObject) tempGroup.opt(j);
							JSONObject objData = obj.getJSONObject("metadata");
							Episode episode = new Episode();
							// Month-group episodes read no intro, unlike the flat episode list.
							episode.sid = objData.getString("sid");
							episode.title = objData.getString("title");
							episode.icon = objData.getString("icon1");
							episode.index = objData.getString("episode");
							episode.contentType = objData.getString("contentType");
							monthGroup.episodes.add(episode);
						}
						detailInfo.episodeGroups.add(monthGroup);
					}
				}
				
				StatLogger.logDebug("detail", "detail OK");
				// Result code 2 tells the listener the parse succeeded; 1 signals failure.
				notifyResult(2);
			} else {
				detailInfo.status = 2;
				notifyResult(1);
			}
		} catch (JSONException e) {
			notifyResult(1);
			e.printStackTrace();
		}
	}
}
