/*
 * Parses one actor's profile, up to three honors and the programs linked to the actor into an
 * ActorInfo. The result is cached by actor name for getActor until clear empties the map. Success
 * reports 2; a negative status or a missing required key reports 1.
 */
package com.quadarix.parser;

import com.quadarix.model.ActorInfo;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramItem;
import com.quadarix.helper.StatLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorRelevanceParser extends BaseParser {

	private String tag = "ActorRelevanceParser";
	/**
	 * Keyed by the actor name from metadata, so parsing the same actor again replaces the earlier
	 * entry.
	 */
	private Map actorMap;
	private static ActorRelevanceParser instance = null;

	public ActorRelevanceParser() {
		actorMap = new HashMap();
	}

	public static ActorRelevanceParser getInstance() {
		if (instance == null) {
			instance = new ActorRelevanceParser();
		}
		return instance;
	}

	public ActorInfo getActor(String name) {
		if (actorMap.containsKey(name)) {
			return (ActorInfo)actorMap.get(name);
		} else {
			return null;
		}
	}

	public void clear() {
		actorMap.clear();
	}
	@Override
	public void run() {
		try {

			JSONObject jo = new JSONObject(responseData);
			// getInt makes status required here, unlike the parsers that use optInt; a reply
			// without it reports 1.
			int status = jo.getInt("status");
			if (status >= 0) {
				ActorInfo actorInfo = new ActorInfo();
				actorInfo.programs = new ArrayList();
				actorInfo.honors = new ArrayList();

				JSONObject metaData = jo.getJSONObject("metadata");
				actorInfo.name = metaData.getString("actor");
				actorInfo.englishName = metaData.getString("actor_en");
				actorInfo.hometown = metaData.getString("hometown");
				actorInfo.intro = metaData.getString("intro");
				actorInfo.image = metaData.getString("image");
				actorInfo.job = metaData.getString("job");
				actorInfo.birthday = metaData.getString("birthday");

				// honor
				{
					actorInfo.honors.clear();
					// honor is optional; when it is present only the first three entries are kept,
					// so a list of five honors yields its first three.
					if (metaData.has("honor")) {
						JSONArray honors = metaData.getJSONArray("honor");
						for (int i = 0; i < honors.length(); i++) {
							String honor = honors.getString(i);
							actorInfo.honors.add(honor);
							if (actorInfo.honors.size() == 3) {
								break;
							}
						}
					}
				}

				// 该演员对应的节目
				{
					actorInfo.programs.clear();
					JSONArray items = jo.getJSONArray("items");
					for (int i = 0; i < items.length(); i++) {
						// Each entry is cast to JSONObject, and a non-object entry raises
						// ClassCastException. The JSONException catch below does not handle that,
						// so it leaves run without any result report.
						JSONObject joItem = (JSONObject)items.opt(i);
						ProgramItem item = parseProgram(joItem, "");
						actorInfo.programs.add(item);
					}
				}
				actorMap.put(actorInfo.name, actorInfo);

				StatLogger.logDebug(this.tag, "actor:" + actorInfo.name
						+ " programSize:" + actorInfo.programs.size());
				notifyResult(2); // 分发解析完成事件
			} else { // 后台出错了，分发错误事件
				notifyResult(1);
			}
		} catch (JSONException e) {
			notifyResult(1); // 后台出错分发错误事件
			StatLogger.logDebug(this.tag, "parse error");
		}

	}

}
