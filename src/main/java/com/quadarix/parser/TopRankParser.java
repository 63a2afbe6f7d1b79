/*
 * Parses rank data in one of two modes chosen by setMode: mode 0 reads the rank years with their
 * weeks, and mode 1 reads one page of ranked programs with page totals. setMode must run before
 * run, because it allocates the containers that mode writes into; run then dispatches on the same
 * mode. Getters return null for a mode that was never set.
 */
package com.quadarix.parser;

import com.quadarix.helper.StatLogger;
import com.quadarix.model.BaseParser;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.RankTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopRankParser extends BaseParser {

	private String tag = "MVTopRankParser";
	private int mode = 0;// mode 0:parseRankTime mode 1:parseRankProgramList 
	private String code = "";
	
	private ArrayList rankYears=null;
	private Map weeksByYear = null;
	
	private Map programsByPage = null;
	private PageInfo totalInfo = null;
	
	
	private void parseRankTime(){
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			int status = jsonObj.getInt("status");
			if(status<0){
				notifyResult(1);
				return;
			}
			
			// Responses for a code other than the one given to setCode are dropped without any
			// notification.
			String code=jsonObj.optString("code");
			if (!this.code.equals(code)) {
				return;
			}
			
			rankYears.clear();
			weeksByYear.clear();
			
			JSONArray yearsArray = jsonObj.optJSONArray("years");
			for (int i = 0; i < yearsArray.length(); i++) {
				JSONObject yearObj = yearsArray.optJSONObject(i);
				RankTime rankYear = new RankTime();
				rankYear.name = yearObj.optString("name");
				rankYear.value = yearObj.optString("year");
				rankYears.add(rankYear);
				
				// Weeks are keyed by the year's value, so two years with the same value leave only
				// the later one's weeks under that key.
				weeksByYear.put(rankYear.value, new ArrayList<RankTime>());
				
				JSONArray weeksArray = yearObj.optJSONArray("week");
				for (int j = 0; j < weeksArray.length(); j++) {
					JSONObject weekObj = weeksArray.optJSONObject(j);
					RankTime rankWeek = new RankTime();
					rankWeek.name = weekObj.optString("name");
					rankWeek.value = weekObj.optString("week");
					
					((ArrayList<RankTime>)weeksByYear.get(rankYear.value)).add(rankWeek);
				}
			}
			StatLogger.logDebug(tag, "parseRankTime yearSize:"+rankYears.size());
			notifyResult(2);
			return;
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseRankTime error");
		}
	}
	
	private void parseRankProgramList(){
		try {
			JSONObject jsonObj = new JSONObject(responseData);
			int status = jsonObj.getInt("status");
			if(status<0){
				notifyResult(1);
				return;
			}
			
			JSONArray dataArray = jsonObj.optJSONArray("data");
			// only the first data block is used
			if (dataArray.length() > 0) {
				JSONObject dataObj = dataArray.optJSONObject(0);
				int page = dataObj.optInt("currentPage");
				// Totals are taken only from page 1; later pages leave totalInfo as page 1 set it.
				if(page==1){
					totalInfo.currentPage = page;
					totalInfo.totalCount = dataObj.optInt("count");
					totalInfo.pageCount = dataObj.optInt("pageCount");
				}
				
				if(programsByPage.get(page)==null){
					ArrayList programs = new ArrayList<ProgramItem>();
					programsByPage.put(page, programs);
				}
				
				((ArrayList<ProgramItem>)programsByPage.get(page)).clear();
				
				JSONArray itemsArray = dataObj.optJSONArray("items");
				for (int j = 0; j < itemsArray.length(); j++) {
					ProgramItem program = parseProgram(itemsArray.optJSONObject(j),"");
					
					((ArrayList<ProgramItem>)programsByPage.get(page)).add(program);
				}
			}
			
			notifyResult(2);
		} catch (Exception e) {
			notifyResult(1);
			StatLogger.logDebug(tag, "parseRankProgramList error");
		}
	}

	@SuppressWarnings("unchecked")
	public void reset(){
		if(rankYears != null){
			rankYears.clear();
			weeksByYear.clear();
		}
		
		if(programsByPage!= null){
			programsByPage.clear();
		}
		
		if(totalInfo != null){
			totalInfo.pageCount=0;
			totalInfo.totalCount=0;
			totalInfo.currentPage=0;
		}
	}
	
	public void setMode(int mode) {
		this.mode = mode;
		
		switch (this.mode) {
		case 0:
			if(rankYears==null){
				rankYears=new ArrayList<RankTime>();
			}
			
			if(weeksByYear==null){
				weeksByYear=new HashMap<String, ArrayList<RankTime>>();
			}
			break;
		case 1:
			if(programsByPage==null){
				programsByPage=new HashMap();
			}
			
			if(totalInfo==null){
				totalInfo = new PageInfo();
			}
			break;
		}
		
	}
	
	public ArrayList getRankYears(){
		return this.rankYears;
	}

	public ArrayList getProgramsByPage(int page){
		return programsByPage!=null?(ArrayList)programsByPage.get(page):null;
	}
	
	public ArrayList getWeeksByYear(String code){
		return weeksByYear!=null?(ArrayList)weeksByYear.get(code):null;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	
	public PageInfo getTotalInfo() {
		return totalInfo;
	}

	@Override
	public void run() {
		switch (mode) {
		case 0:
			parseRankTime();
			break;
		case 1:
			parseRankProgramList();
			break;
		}
	}
}
