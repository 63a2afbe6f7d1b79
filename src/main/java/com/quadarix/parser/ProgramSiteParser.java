/*
 * Parses the site tree into ArrangeData sites, each holding its channel entries as ProgramSite
 * items and stored per site code. The site code comes from "code" for siteType 1 and 2 and from
 * "contentType" otherwise, and siteType also picks the cache key the raw response is saved under.
 * For each site it records which channel codes count for indexOfCode, and for type 8 channels it
 * records the child tabs that getSiteItems returns.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.ArrangeData;
import com.quadarix.model.BaseParser;
import com.quadarix.model.ProgramSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramSiteParser extends BaseParser {
	private static ProgramSiteParser instance = null;
	private String tag = "ProgramSiteParser";
	
	private Map sitesByCode = new HashMap<String, ArrangeData>();
	private Map siteItemsByCode = new HashMap<String, ArrayList<ProgramSite>>();
	
	private Map codesBySite = new HashMap<String, ArrayList<String>>();
	
	private int siteType= 0;//0：normal 1:sport  2:kids
	
	/**
	 * Any exception stops filling the item but still returns it, so a channel missing "type" or
	 * "code" comes back with only the fields read before that point.
	 */
	private ProgramSite parseSiteItem(JSONObject channelObj) {
		ProgramSite item = new ProgramSite();
		try {
			item.name = channelObj.getString("name");
			item.code = channelObj.getString("code");
			item.type = channelObj.getInt("type");
			item.linkType = item.type; // the kids cartoon page reads the same kind as linkType
			if (channelObj.has("templateCode")) {
				item.layoutType = channelObj.optString("templateCode");
			} else {
				item.layoutType = "";
			}
			if (channelObj.has("bgImage")) {
				item.bgImage = channelObj.optString("bgImage");
			} else {
				item.bgImage = "";
			}
			
			if(channelObj.has("contentType")){
				item.contentType = channelObj.optString("contentType");
			}else{
				item.contentType ="";
			}
			if(channelObj.has("subTitle")){
				item.subTitle = channelObj.optString("subTitle");
			}else{
				item.subTitle = "";
			}
		} catch (Exception e) {
			
		}
		
		return item;
	}
	
	public static ProgramSiteParser getInstance(){
		if(instance==null){
			instance = new ProgramSiteParser();
		}
		
		return instance;
	}

	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}
	
	/**
	 * Returns the position of cur in the site's code list; an unknown site, an absent code and the
	 * first code all give 0, since indexOf's -1 and 0 both fall through.
	 */
	public int indexOfCode(String code, String cur) {
		if (codesBySite.containsKey(code)) {
			int ret = ((ArrayList) codesBySite.get(code)).indexOf(cur); 
			if (ret > 0)
				return ret;
		}
		
		return 0;
	}
	
	public ArrangeData getSite(String code){
		return (ArrangeData) sitesByCode.get(code);
	}
	
	public ArrayList getSiteItems(String code){
		return (ArrayList) siteItemsByCode.get(code);
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			
			sitesByCode.clear();
			this.codesBySite.clear();
			
			JSONArray sitesArray = jsonObj.getJSONArray("children");
			for (int i = 0; i < sitesArray.length(); i++) {
				JSONObject siteObj = (JSONObject) sitesArray.opt(i);
			
				ArrangeData site = new ArrangeData();
				site.name =siteObj.getString("name");
				if(siteType==1 || siteType ==2){//如果是标签（体育、儿童）取 code
					site.code = siteObj.getString("code");
				}else{//否则,取contentType
					site.code = siteObj.getString("contentType");
				}
				
				site.type = 0;
				if (siteObj.has("type")) {
					site.type = siteObj.optInt("type"); 
				}
				site.items = new ArrayList<ProgramSite>();
				ArrayList<String> codes = new ArrayList<String>();
				
				JSONArray channelsArray = siteObj
						.getJSONArray("children");
				for (int j = 0; j < channelsArray.length(); j++) {
					JSONObject channelObj = (JSONObject) channelsArray.opt(j);
					
					ProgramSite item = parseSiteItem(channelObj);
					
					if ("sports_topic".equals(item.code)) {
						item.layoutType = "arrange_item";
					}
					
					if (item.type == 8) {
						JSONArray tabItems = channelObj.getJSONArray("children");
						ArrayList<ProgramSite> items = new ArrayList<ProgramSite>();
						for (int k = 0; k < tabItems.length(); k++) {
							JSONObject tabObj = (JSONObject) tabItems.opt(k);
							items.add(parseSiteItem(tabObj));
							// The list is stored under the channel code inside the loop, so a type
							// 8 channel with no children gets no entry.
							this.siteItemsByCode.put(item.code, items);
						}
					}
					
					// Channels of type 6, 2 and 7 stay in the site's items but are left out of the
					// code list, so indexOfCode never counts them.
					if (item.type != 6 && item.type != 2 && item.type != 7)
						codes.add(item.code);

					site.items.add(item);
					
					// For "xiqu" and "hot" sites, a collect entry is inserted right after the
					// first channel; for example, channels A, B become A, collect, B.
					if (j == 0 && (site.code.equals("xiqu") || site.code.equals("hot"))) {
						ProgramSite item2 = new ProgramSite();
						item2.bgImage = "";
						item2.name = "我的收藏";
						item2.code = "collect";
						item2.type = -1;
						item2.bgImage = "";
						item2.layoutType = "program_collect_old";
						
						site.items.add(item2);
					}
				}
				
				// The "movie" site instead gets its collect entry appended after all channels.
				if (site.code.equals("movie")) { 
					ProgramSite item2 = new ProgramSite();
					item2.name = "已收藏";
					item2.code = "collect";
					item2.type = -1;
					item2.bgImage = "";
					item2.layoutType = "program_collect_old";
					site.items.add(item2);
				}
	
				sitesByCode.put(site.code, site);
				this.codesBySite.put(site.code, codes);
				StatLogger.logDebug(tag, "siteName:"+site.name+" siteSize:"+site.items.size());
			}
			// Other siteType values leave the response uncached.
			switch (siteType) {
			case 0:
				saveCache("listSite", responseData);
				break;
			case 1:
				saveCache("sport_listSite", responseData);
				break;
			case 2:
				saveCache("kid_listSite", responseData);
				break;
			}
			
			notifyResult(2);
		} catch (JSONException e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}


	}
}
