/*
 * Parses sport schedule replies; each reply holds a data array whose meaning depends on the
 * inherited mode. The schedule modes rebuild the per-day map and the flat list of all matches
 * together. Mode 4 merges match states into a map by sid. The remaining modes build program items
 * whose episodes are their play sources. Match objects come from SportReserveParser.parseMatch. A
 * status below zero or any parse error reports 1 and keeps the stored data; success reports 2.
 */
package com.quadarix.parser.sport;

import com.quadarix.account.parser.SportReserveParser;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.SportMatch;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sport matches by mode: 0 the schedule by day (with a title and subtitle), 1 and 2 the video
 * collection and court programs of a match, 3 the World Cup schedule by day, 4 the state of
 * matches by sid.
 */
public class SportMatchParser extends BaseParser {
	private String title = "";
	private String subtitle = "";
	/**
	 * Maps the day string from the reply to that day's matches; each schedule reply replaces the
	 * whole map.
	 */
	private Map matchesByDay = new HashMap();
	/**
	 * Holds the same match objects as matchesByDay, in reply order, one day after another.
	 */
	private ArrayList allMatches = new ArrayList();
	private ArrayList items = new ArrayList();
	/**
	 * Never cleared: a later mode 4 reply overwrites entries with the same sid and keeps the rest.
	 */
	private Map updates = new HashMap();
	private boolean allDays = false;
	private boolean live = false;

	public void setMatchFlags(boolean allDays, boolean live) {
		this.allDays = allDays;
		this.live = live;
	}

	public ArrayList getMatches(String day) {
		return (ArrayList) matchesByDay.get(day);
	}

	public ArrayList getDayMatches(String day) {
		return getMatches(day);
	}

	public ArrayList getAllMatches() {
		return allMatches;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public ArrayList getItems() {
		return items;
	}

	public SportMatch getUpdateInfo(String sid) {
		return (SportMatch) updates.get(sid);
	}

	@Override
	public void run() {
		try {
			JSONObject jo = new JSONObject(responseData);
			if (jo.optInt("status") < 0) {
				notifyResult(1);
				return;
			}
			JSONArray data = jo.getJSONArray("data");
			if (mode == 0 || mode == 3) {
				Map byDay = new HashMap();
				ArrayList all = new ArrayList();
				for (int i = 0; i < data.length(); i++) {
					JSONObject day = data.getJSONObject(i);
					JSONArray matches = day.getJSONArray("matches");
					ArrayList list = new ArrayList();
					for (int j = 0; j < matches.length(); j++) {
						list.add(SportReserveParser.parseMatch(matches.getJSONObject(j)));
					}
					// A day that occurs twice keeps only its later list in byDay, while all still
					// holds both lists.
					byDay.put(day.optString("day"), list);
					all.addAll(list);
				}
				matchesByDay = byDay;
				allMatches = all;
				title = jo.optString("title");
				subtitle = jo.optString("subtitle");
			} else if (mode == 4) {
				for (int i = 0; i < data.length(); i++) {
					SportMatch match = SportReserveParser.parseMatch(data.getJSONObject(i));
					updates.put(match.sid, match);
				}
			} else {
				ArrayList list = new ArrayList();
				for (int i = 0; i < data.length(); i++) {
					JSONObject one = data.getJSONObject(i);
					ProgramItem item = parseProgram(one, "sports");
					// A program without playList gets an empty episode list rather than null.
					item.episodes = new ArrayList();
					JSONArray plays = one.optJSONArray("playList");
					// The null check in the loop condition skips programs that have no playList.
					for (int j = 0; plays != null && j < plays.length(); j++) {
						ChannelInfo info = new ChannelInfo();
						info.source = plays.getJSONObject(j).optString("source");
						info.url = plays.getJSONObject(j).optString("url");
						item.episodes.add(info);
					}
					list.add(item);
				}
				items = list;
			}
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
		}
	}
}
