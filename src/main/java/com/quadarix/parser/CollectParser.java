/*
 * Keeps a shared in-memory cache of the user's collected items, built from server JSON in the
 * inherited responseData. The items are indexed four ways: a flat list, per-contentType item and
 * sid lists that stay parallel by index, a list of all sids, and per-programKey ProgramItem and
 * sid lists. A caller picks a mode with setMode, and run then parses the matching response and
 * reports 1 on failure or 2 on success through notifyResult. updateCollect, clearNewMark,
 * removeType and clearAll edit the cache in place and pass changes to AppPrefs or RequestHelper,
 * while restore rebuilds the cache from the locally stored group.
 */
package com.quadarix.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ChannelGroup;
import com.quadarix.model.CollectItem;
import com.quadarix.model.ProgramItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectParser extends BaseParser {
	/**
	 * Created on the first getInstance call, so every caller reads and edits the same caches.
	 */
	private static CollectParser instance = null;
	
	private String tag = "CollectParser";
	/**
	 * Holds items in the order they were received or added, and is searched by sid because its
	 * order differs from the per-type lists.
	 */
	private ArrayList allItems = new ArrayList();
	/**
	 * Each list here is parallel to the list under the same key in sidsByType: position i of one
	 * matches position i of the other, and updateEpisode, clearNewMark and updateCollect find
	 * items by the sid's index.
	 */
	private Map itemsByType = new HashMap(); // key: contentType
	private Map sidsByType = new HashMap();
	/**
	 * Keyed by programKey ("movie", "" or a program code) and kept parallel by index with the
	 * ProgramItem lists in programItems.
	 */
	private Map programSids = new HashMap();
	private ArrayList allSids = new ArrayList();
	private boolean hasCollect = false;
	/**
	 * run dispatches on this value; values other than 0 to 3 make run do nothing.
	 */
	private int mode = 0; // 0: collect list 1: status only 2: has collect flag 3: episode updates
	/**
	 * Set by updateCollect on any add or removal and cleared only by resetChanged, so it stays
	 * true across later calls.
	 */
	private boolean changed = false;
	/**
	 * Set by parseCollectList and restore, and reset by setMode(0), so isLoaded is false while a
	 * fresh list is awaited.
	 */
	private boolean loaded = false;
	
	private Map programItems = new HashMap();
	
	public static CollectParser getInstance() {
		if(instance == null) {
			instance = new CollectParser();
		}
		return instance;
	}
	
	/**
	 * Any non-negative status counts as success, and unparsable JSON is reported like a negative
	 * status.
	 */
	private void parseAddResult() {
		try {
			JSONObject root = new JSONObject(responseData);
			int status = root.getInt("status");
			if(status < 0) {
				notifyResult(1);
			} else
				notifyResult(2);
		} catch(Exception e) {
			notifyResult(1);
		}
	}
	
	private void parseHasCollect() {
		try {
			JSONObject root = new JSONObject(responseData);
			int status = root.getInt("status");
			if(status < 0) {
				notifyResult(1);
			} else {
				// Reset before reading data, so a response missing data or hasCollect leaves the
				// flag false and reports 1.
				hasCollect = false;
				JSONObject data = root.getJSONObject("data");
				int hc = data.getInt("hasCollect");
				if(hc == 1)
					hasCollect = true;
				notifyResult(2);
			}
		} catch(Exception e) {
			notifyResult(1);
		}
	}
	
	/**
	 * Precondition: sid must be in sidsByType for contentType, or indexOf returns -1 and the get
	 * below throws; parseUpdates checks this first. hasUpdate is only set to false or true here,
	 * and a date outside the window leaves its previous value.
	 */
	private void updateEpisode(String contentType, String episodeCount, String updateTime, String sid) {
		Date now = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			String allTime = ToastManager.getServerTime();
			// On a malformed server time now stays null, so the 30-day check below is skipped.
			now = sdf.parse(allTime);
		} catch(ParseException e) {
			
		}
		
		String lastEpisode = "";
		// Depends on the parallel lists: the sid's index in sidsByType is the item's index in
		// itemsByType.
		int idx = ((ArrayList)sidsByType.get(contentType)).indexOf(sid);
		CollectItem ci = (CollectItem)((ArrayList)itemsByType.get(contentType)).get(idx);
		if(ci.browseEpisode != null && ci.browseEpisode.length() > 0)
			lastEpisode = ci.browseEpisode;
		
		if(ci.episodeCount.equals(ci.episode) || ci.contentType.equals("movie")) {
			ci.hasUpdate = false;
		} else {
			// The stored browseEpisode matching the current episode means the newest episode was
			// already viewed.
			if(ci.episode != null && lastEpisode != null && lastEpisode.equals(ci.episode)) {
				ci.hasUpdate = false;
			} else {
				// flag as updated when the update happened within the last 30 days
				if(updateTime != null && updateTime.length() > 0 && now != null) {
					try {
						Date date = sdf.parse(updateTime);
						if(date != null) {
							long diff = now.getTime() - date.getTime();
							// Integer division truncates toward zero: 3 days 5 hours is
							// 277,200,000 ms / 86,400,000 = 3, within range, and an update time 5
							// hours ahead gives -18,000,000 / 86,400,000 = 0, which also counts.
							long days = diff / (1000 * 60 * 60 * 24);
							if(days >= 0 && days <= 30)
								ci.hasUpdate = true;
						}
						
					} catch(ParseException e) {
						
					}
				}
			}
		}
		
		// update item
		((CollectItem)((ArrayList)itemsByType.get(contentType)).get(idx)).episode = episodeCount;
		// Only the first entry with this sid in the flat list is updated.
		for(int i=0; i<allItems.size(); i++) {
			CollectItem obj = (CollectItem)allItems.get(i);
			if(obj != null && obj.sid.equals(sid)) {
				obj.episode = episodeCount;
				break;
			}
		}
		// Persists the new episodeCount of sid.
		AppPrefs.getInstance().updateCollectEpisode(sid, episodeCount);
	}
	
	/**
	 * Success needs status exactly 200, unlike the other parsers, which accept any non-negative
	 * status. Each returned sid is matched against the types tv, comic, jilu, zongyi and kids in
	 * that order, and sids of other types or not cached are skipped.
	 */
	private void parseUpdates() {
		try {
			JSONObject root = new JSONObject(responseData);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = null;
			try {
				String allTime = ToastManager.getServerTime();
				now = sdf.parse(allTime);
			} catch(ParseException e) {
				
			}
			int status = root.getInt("status");
			if(status == 200) {
				JSONArray array = root.getJSONArray("items");
				for(int i=0; i<array.length(); i++) {
					JSONObject item = (JSONObject)array.opt(i);
					String episodeCount = item.optString("episode");
					String sid = item.optString("sid");
					String updateTime = item.optString("updateTime");
					if(allSids.contains(sid)) {
						if(sidsByType.containsKey("tv")&&((ArrayList)sidsByType.get("tv")).contains(sid)) {
							updateEpisode("tv", episodeCount, updateTime, sid);
						} else if(sidsByType.containsKey("comic")&&((ArrayList)sidsByType.get("comic")).contains(sid)) {
							updateEpisode("comic", episodeCount, updateTime, sid);
						} else if(sidsByType.containsKey("jilu")&&((ArrayList)sidsByType.get("jilu")).contains(sid)) {
							updateEpisode("jilu", episodeCount, updateTime, sid);
						} else if(sidsByType.containsKey("zongyi")&&((ArrayList)sidsByType.get("zongyi")).contains(sid)) {
							updateEpisode("zongyi", episodeCount, updateTime, sid);
						} else if(sidsByType.containsKey("kids")&&((ArrayList)sidsByType.get("kids")).contains(sid)) {
							updateEpisode("kids", episodeCount, updateTime, sid);
						}
					}
				}
				notifyResult(2);
			} else {
				notifyResult(1);	
			}
			
		} catch(JSONException e) {
			// Only JSONException is caught here; other exceptions from updateEpisode are not
			// turned into a result.
			notifyResult(1);
			e.printStackTrace();
			StatLogger.logDebug(tag, "parse result error");
		}
	}
	
	private void parseCollectList() {
		try {
			JSONObject root = new JSONObject(responseData);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A malformed server time throws ParseException to the outer catch, which reports 1
			// before loaded is set.
			Date nowTime = sdf.parse(ToastManager.getServerTime());
			// Set before the status check, so a negative status still marks the list as loaded.
			loaded = true;
			int status = root.getInt("status");

			if(status < 0) {
				notifyResult(1);
			} else {
				// Caches are emptied only for a non-negative status; a failed response keeps the
				// previous contents.
				programSids.clear();
				programItems.clear();
				allSids.clear();
				itemsByType.clear();
				sidsByType.clear();
				allItems.clear();
				JSONArray array = root.getJSONArray("data");
				// Filled by inserting at the front, so it holds the received items in reverse
				// order while allItems keeps their received order.
				ArrayList tmpList = new ArrayList();
				for(int i=0; i<array.length(); i++) {
					JSONObject item = (JSONObject)array.opt(i);
					CollectItem ci = new CollectItem();
					ci.isHd = item.getInt("isHd");;
					
					// duration
					ci.duration = item.optInt("duration");
					// Converts minutes to milliseconds: 45 becomes 45 * 60,000 = 2,700,000.
					if(ci.duration > 0)
						ci.duration *= 60 * 1000;
					
					// time
					String ts = item.getString("dateTime");
					Date dt = new Date();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						// An unparsable dateTime leaves collectTime at its default and the item is
						// still kept.
						dt = sdf1.parse(ts);
						ci.collectTime = dt.getTime();
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					// second
					ci.second = item.optInt("second");
					ci.episodeCount = item.optString("episodeCount");
					ci.episode = item.optString("episode");
					ci.viewEpisode = item.optString("historyEpisode");
					ci.linkData = item.optString("link_data");
					ci.sid = item.optString("sid");
					ci.imgUrl = item.optString("icon1");
					ci.title = item.optString("title");
					ci.contentType = item.optString("contentType");
					ci.type = ci.contentType;
					ci.subtitle = "";
					ci.score = item.optString("score");
					ci.playOver = item.optBoolean("playOver");
					
					ci.subscriptCode = item.optString("subscriptCode");
					ci.subscriptUrl = item.optString("subscriptUrl");
					String browseEpisode = "";
					if(item.has("browseEpisode"))
						browseEpisode = item.optString("browseEpisode");
					
					
					
					// Without a server subscript, type 2 takes precedence over the HD flag when
					// choosing a fallback code.
					if(ci.subscriptCode.length() == 0) {
						int type = item.optInt("type");
							
						if(type == 2) {
							ci.subscriptCode = "YG";
						} else if(ci.isHd == 1) {
							ci.subscriptCode = "LG";
						}
					}
					
					ci.unavailable = false;
					// Items with programStatus 0 are marked unavailable and then dropped, since
					// only the else branch adds to the caches and tmpList.
					int ps = item.getInt("programStatus");
					if(ps == 0)
						ci.unavailable = true;
					else {
						ci.code = "";
						if(item.has("code"))
							ci.code = item.optString("code");
						
						// Movies are grouped under "movie" and others under "", and this key
						// changes to the item's code only when it is a program code with an update
						// within 30 days.
						String programKey = "movie".equals(ci.contentType) ? ci.contentType : "";
						if(ci.episodeCount.equals(ci.episode) || ci.contentType.equals("movie")) {
							ci.hasUpdate = false;
						} else {
							if(browseEpisode.equals(ci.episode)) {
								ci.hasUpdate = false;
							} else {
								if(item.has("effectiveTime")) {
									ci.effectiveTime = item.optString("effectiveTime");
									if(ci.effectiveTime.length() > 0 && nowTime != null) {
										// A malformed effectiveTime leaves hasUpdate unset, and
										// the item is still listed.
										Date date = null;
										try {
											date = sdf.parse(ci.effectiveTime);
										} catch(ParseException e) {
											e.printStackTrace();
										}
										if(date != null) {
											long diff = nowTime.getTime() - date.getTime();
											long days = diff / (1000 * 60 * 60 * 24);
											if(days >= 0 && days <= 30) {
												ci.hasUpdate = true;
												if(ToastManager.isProgramCode(ci.code))
													programKey = ci.code;
											}
										}
									}
								}
							}
						}
						
						tmpList.add(0, ci);
						allItems.add(ci);
						allSids.add(ci.sid);
						
						String type = ci.contentType;
						if(itemsByType.get(type) == null) {
							ArrayList listOfType = new ArrayList();
							ArrayList sidsOfType = new ArrayList();
							itemsByType.put(type, listOfType);
							sidsByType.put(type, sidsOfType);
						}
						
						((ArrayList)itemsByType.get(type)).add(ci);
						((ArrayList)sidsByType.get(type)).add(ci.sid);
						
						// Only movies and items with a program code reach the program lists.
						if(!"movie".equals(ci.contentType) && !ToastManager.isProgramCode(ci.code)) 
							continue;
						
						if(programItems.get(programKey) == null) {
							ArrayList listOfType1 = new ArrayList();
							ArrayList sidsOfType1 = new ArrayList();
							programItems.put(programKey, listOfType1);
							programSids.put(programKey, sidsOfType1);
						}
						
						ProgramItem pi = ToastManager.toProgramItem(ci);
						// Program-code items are capped at 6 per key; for example a seventh item
						// under the same code is not added unless it is a movie, which falls to
						// the branch below.
						if(ToastManager.isProgramCode(ci.code) && ((ArrayList)programItems.get(programKey)).size() < 6) {
							if(pi.contentType.equals("tv"))
								pi.displayType = 3;
							else
								pi.displayType = 1;
							((ArrayList)programItems.get(programKey)).add(pi);
							((ArrayList)programSids.get(programKey)).add(pi.sid);
						} else if("movie".equals(ci.contentType)) {
							pi.displayType = 0;
							((ArrayList)programItems.get(programKey)).add(pi);
							((ArrayList)programSids.get(programKey)).add(pi.sid);
						}
					}
				}
				
				// Persists the reversed list as a whole and then saves each record on its own.
				AppPrefs.getInstance().saveSportList("collectData", tmpList);
				
				for(int i=0; i<tmpList.size(); i++) {
					AppPrefs.getInstance().saveCollectRecord((CollectItem)tmpList.get(i));
				}
				StatLogger.logDebug(tag, "collect contentType: itemSize:" + tmpList.size());
				notifyResult(2);
			}
		} catch(Exception e) {
			notifyResult(1);
		}
	}
	
	/**
	 * Mode 0 clears loaded so isLoaded reports false until parseCollectList runs again.
	 */
	public void setMode(int newMode) {
		this.mode = newMode;
		if(newMode == 0)
			loaded = false;
	}
	
	/**
	 * Clears the update mark in both the program list for programKey and the per-type list,
	 * finding each by the sid's index in the parallel sid list; an unknown sid gives -1 and is
	 * skipped.
	 */
	public void clearNewMark(String contentType, String programKey, String sid) {
		if(programItems.containsKey(programKey)) {
			ArrayList sids = (ArrayList)programSids.get(programKey);
			if(sids != null && sids.size() > 0) {
				int idx = sids.indexOf(sid);
				if(idx >= 0 && idx < ((ArrayList)programItems.get(programKey)).size())
					((ProgramItem)((ArrayList)programItems.get(programKey)).get(idx)).hasUpdate = false;
			}
		}
		
		ArrayList sids = getSids(contentType);
		if(sids != null) {
			ArrayList items = getItems(contentType);
			if(items != null) {
				int idx = sids.indexOf(sid);
				if(idx >= 0 && idx < items.size())
					((CollectItem)items.get(idx)).hasUpdate = false;
			}
		}
	}
	
	public void updateCollect(boolean _add, String contentType, CollectItem newItem) {
		boolean add = _add;
		// Stamped for both adding and removing, before any check.
		newItem.collectTime = System.currentTimeMillis();
		
		// Creates empty per-type lists on first use, and program lists only for "movie", so only
		// movie additions get a ProgramItem below.
		if(!sidsByType.containsKey(contentType)) {
			ArrayList itemsOfType = new ArrayList();
			ArrayList programItemsOfType = new ArrayList();
			ArrayList sidsOfType = new ArrayList();
			ArrayList sids = new ArrayList();
			itemsByType.put(contentType, itemsOfType);
			sidsByType.put(contentType, sidsOfType);
			
			if(contentType.equals("movie")) {
				programItems.put(contentType, programItemsOfType);
				programSids.put(contentType, sids);
			}
		}
		
		if(add) {
			try {
				// add collect item
				if(((ArrayList)sidsByType.get(contentType)).contains(newItem.sid))
					return;
			} catch(Exception e) {
				StatLogger.logError(tag, "collectParser error");
				return;
			}
			AppPrefs.getInstance().saveCollectRecord(newItem);
			// New items go to the front of every list, keeping the per-type item and sid lists
			// parallel.
			allItems.add(0, newItem);
			((ArrayList)itemsByType.get(contentType)).add(0, newItem);
			((ArrayList)sidsByType.get(contentType)).add(0, newItem.sid);
			allSids.add(0, newItem.sid);
			changed = true;
			
			if(programItems.get(contentType) != null) {
				ProgramItem pi = ToastManager.toProgramItem(newItem);
				((ArrayList)programItems.get(contentType)).add(0, pi);
				if(programSids.containsKey(contentType))
					((ArrayList)programSids.get(contentType)).add(0, newItem.sid);
			}
		} else {
			if(sidsByType.get(contentType) != null) {
				if(((ArrayList)sidsByType.get(contentType)).contains(newItem.sid)) {
					AppPrefs.getInstance().removeLocalCollect(newItem.sid);
					int idx = ((ArrayList)sidsByType.get(contentType)).indexOf(newItem.sid);
					// Removes the item and sid at the same index so the parallel lists stay
					// aligned.
					if(idx >= 0 && idx < ((ArrayList)sidsByType.get(contentType)).size() && idx < ((ArrayList)itemsByType.get(contentType)).size()) {
						((ArrayList)sidsByType.get(contentType)).remove(idx);
						((ArrayList)itemsByType.get(contentType)).remove(idx);
						
						for(int i=0; i<allItems.size(); i++) {
							CollectItem obj = (CollectItem)allItems.get(i);
							if(obj != null && obj.sid.equals(newItem.sid)) {
								allItems.remove(i);
								break;
							}
						}
					}
					
					// Matches the key used when the item was cached: the item's code, or
					// contentType for movies.
					String programKey = newItem.code;
					if(newItem.contentType.equals("movie"))
						programKey = contentType;
					if(programSids.containsKey(programKey)) {
						idx = ((ArrayList)programSids.get(programKey)).indexOf(newItem.sid);
					}
					if(programItems.get(programKey) != null && idx >= 0) {
						((ArrayList)programItems.get(programKey)).remove(idx);
						((ArrayList)programSids.get(programKey)).remove(idx);
					}
					
					int i = allSids.indexOf(newItem.sid);
					boolean ret = allSids.remove(newItem.sid);
					StatLogger.logDebug("remove item:", "index= " + i + ", sid= " + newItem.sid + ", result= " + ret);
					
					changed = true;
				}
			}
		}
		
		// Because changed persists until resetChanged, this saves whenever any earlier change is
		// unacknowledged, even if this call changed nothing.
		if(changed)
			AppPrefs.getInstance().saveSportCollect("collectData", add, newItem);
	}
	
	/**
	 * Returns the cached list itself, so changes by the caller change the cache; null when the
	 * type is unknown.
	 */
	public ArrayList getItems(String contentType) {
		if(itemsByType.containsKey(contentType))
			return (ArrayList)itemsByType.get(contentType);
		return null;
	}
	
	public ArrayList getSids(String contentType) {
		if(sidsByType.containsKey(contentType))
			return (ArrayList)sidsByType.get(contentType);
		return null;
	}
	
	public void clear() {
		allItems.clear();
		itemsByType.clear();
		sidsByType.clear();
		allSids.clear();
		programSids.clear();
		programItems.clear();
	}
	
	/**
	 * contentType is ignored: a sid collected under any type returns true, and every cached sid is
	 * logged first.
	 */
	public boolean isCollected(String contentType, String sid) {
		for(int i=0; i<allSids.size(); i++)
			StatLogger.getInstance().logDebug("collect sid: ", (String)allSids.get(i));
		
		if(allSids.contains(sid))
			return true;
		else
			return false;
	}
	
	public ArrayList getProgramItems(String programKey) {
		if(programItems.containsKey(programKey))
			return (ArrayList)programItems.get(programKey);
		
		return null;
	}
	
	public ArrayList getAllItems() {
		return allItems;
	}
	
	/**
	 * Checks the key in sidsByType but reads the size from itemsByType, relying on both maps
	 * having the same keys.
	 */
	public boolean hasItems(String contentType) {
		if(!sidsByType.containsKey(contentType))
			return false;
		else {
			ArrayList items = (ArrayList)itemsByType.get(contentType);
			if(items.size() > 0)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Reads the stored group from AppPrefs, not the in-memory cache, and joins its per-type lists
	 * in the map's key order.
	 */
	public ArrayList loadAllItems() {
		ArrayList tmpAllItems = new ArrayList();
		Map tmpItemsByType = AppPrefs.getInstance().getLocalSportGroup(false).recordsByType;
		
		Iterator it = tmpItemsByType.keySet().iterator();
		while(it.hasNext()) {
			String key = (String)it.next();
			tmpAllItems.addAll((Collection)tmpItemsByType.get(key));
		}
		
		return tmpAllItems;
	}
	
	public void removeType(String type) {
		if(itemsByType.containsKey(type)) {
			ArrayList itemArray = (ArrayList)itemsByType.get(type);
			if(itemArray != null) {
				// Walks from the last item to the first, asking the server to remove each and
				// updating RequestHelper's copy.
				for(int i=itemArray.size()-1; i>=0; i--) {
					CollectItem ci = (CollectItem)itemArray.get(i);
					RequestHelper.getInstance().requestCollectOperation(false, ci.sid, ci.code, ci.episode, null);
					
					RequestHelper.getInstance().setCollectItem(false, ci);
				}
			}
			
			itemsByType.remove(type);
		}
		if(sidsByType.containsKey(type))
			sidsByType.remove(type);
		
		if(programItems.containsKey(type))
			programItems.remove(type);
		
		if(programSids.containsKey(type))
			programSids.remove(type);
		
		// Removes the stored records of the type after the in-memory maps drop their entries.
		AppPrefs.getInstance().removeCollectType(type);
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public boolean hasCollectFlag() {
		return hasCollect;
	}
	
	public boolean hasChanged() {
		return changed;
	}
	
	public void resetChanged() {
		changed = false;
	}
	
	public void clearAll() {
		Iterator it = itemsByType.keySet().iterator();
		// Keys are collected first and removed after the loop, because removing from itemsByType
		// while iterating its keySet would throw ConcurrentModificationException.
		ArrayList keyArray = new ArrayList();
		while(it.hasNext()) {
			String key = (String)it.next();
			keyArray.add(key);
			
			ArrayList itemArray = (ArrayList)itemsByType.get(key);
			if(itemArray != null) {
				for(int i=itemArray.size()-1; i>=0; i--) {
					CollectItem ci = (CollectItem)itemArray.get(i);
					// Items of type "subject" use the program removal request; all others use the
					// general one.
					if(ci.contentType.equals("subject"))
						RequestHelper.getInstance().requestProgramCollect(false, ci, null);
					else
						RequestHelper.getInstance().requestCollectOperation(false, ci.sid, ci.code, ci.episode, null);
					
					RequestHelper.getInstance().setCollectItem(false, ci);
				}
			}
		}
		if(keyArray != null && keyArray.size() > 0) {
			for(int i=0; i<keyArray.size(); i++) {
				String key = (String)keyArray.get(i);
				itemsByType.remove(key);
				if(sidsByType.containsKey(key))
					sidsByType.remove(key);
				
				if(programItems.containsKey(key))
					programItems.remove(key);
				
				if(programSids.containsKey(key))
					programSids.remove(key);
				
				AppPrefs.getInstance().removeCollectType(key);
			}
			// The flat list is cleared only when at least one type existed.
			allItems.clear();
		}
	}
	
	/**
	 * Replaces the caches with the stored group's collections instead of copying them. Then it
	 * asks for episode updates for the group's longVideoSids.
	 */
	public void restore() {
		
		ChannelGroup group = AppPrefs.getInstance().getLocalSportGroup(false);
		
		// The assignments below make the cache and the stored group share the same collections, so
		// later edits to one show in the other.
		programSids = group.programSidsByType;
		
		sidsByType = group.sidsByType;
		allSids = group.sids;
		programItems = group.programsByType;
		itemsByType = group.recordsByType;
		
		allItems = group.records;
		
		// Joins the sids without quotes: sids 12 and 34 give "[12,34]".
		StringBuilder paramsBuilder = new StringBuilder();
		paramsBuilder.append("[");
		for(int i=0; i<group.longVideoSids.size(); i++) {
			if(i>0)
				paramsBuilder.append(",");
			paramsBuilder.append((String)group.longVideoSids.get(i));
		}
		paramsBuilder.append("]");
		
		RequestHelper.getInstance().requestProgramUpdate(paramsBuilder.toString(), new CollectStateListener(this), 2);
		
		// Set right after the request is issued, without waiting for its result.
		loaded = true;
	}
	
	@Override
	public void run() {
		switch(mode) {
		case 0:
			parseCollectList();
			break;
		case 1:
			parseAddResult();
			break;
		case 2:
			parseHasCollect();
			break;
		case 3:
			parseUpdates();
			break;
		}
	}
}
