/*
 * Parses the server settings response into a shared singleton that records which home sections
 * (display names) are shown and which numeric feature ids are enabled, and it persists the results
 * through AppPrefs. The constructor seeds the code-to-name table and an all-true support table.
 * loadSettings restores the saved name list from preferences and disables ids whose section is
 * absent. run parses responseData (inherited from BaseParser), updates the live,
 * application-recommendation, sport and sign preferences, then rebuilds both tables and the name
 * list from "siteInfo" before saving and filtering again. isSupported reads the table that
 * filterSupportBySites last edited.
 */
package com.quadarix.parser;

import android.text.TextUtils;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.LiveConfig;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.SubpackageSync;
import com.quadarix.model.BaseParser;
import com.quadarix.model.JsonRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingParser extends BaseParser {
	private String tag = "SettingInfoParser";
	private static SettingParser instance = null;
	
	/**
	 * Holds the login image key/value, the product model group code and the whole "setting" object
	 * after the last run that got that far; it stays an empty record before then.
	 */
	private JsonRecord config = new JsonRecord();
	/**
	 * Display names in server order, without repeats because run checks contains before adding;
	 * they are persisted joined with "_".
	 */
	private ArrayList siteNames = new ArrayList();
	/**
	 * Fixed site_code to display-name table; a code from "siteInfo" that is not a key here is
	 * ignored.
	 */
	private Map siteNameMap = new HashMap();
	/**
	 * Integer id to Boolean flag; id 17 is never seeded, so isSupported(17) returns false like any
	 * unknown id.
	 */
	private Map supportMap = new HashMap();
	/**
	 * Stays 1 until loadSettings reads the stored value or run receives a "sportType" key.
	 */
	private int sportType = 1;
	
	/**
	 * Created lazily on first call; every later call gets the same tables, so state from earlier
	 * loadSettings or run calls carries over.
	 */
	public static SettingParser getInstance(){
		if(instance == null){
			instance = new SettingParser();
		}
		return instance;
	}
	
	/**
	 * Both tables are filled before any loadSettings or run call; siteNames starts empty, so
	 * nothing is filtered yet.
	 */
	private SettingParser(){
		initSiteNameMap();
		initSupportMap();
	}

	private void initSiteNameMap() {
		if(siteNameMap == null){
			siteNameMap = new HashMap();
		}
		siteNameMap.clear();
		
		siteNameMap.put("site_search","搜索");
		siteNameMap.put("site_collect","历史");
		siteNameMap.put("site_movie","电影");
		siteNameMap.put("site_tv","电视剧");
		siteNameMap.put("site_hot","资讯短片");
		siteNameMap.put("site_channel","直播");
		siteNameMap.put("site_zongyi","综艺");
		siteNameMap.put("site_jilu","纪实");
		siteNameMap.put("site_comic","动漫");
		siteNameMap.put("site_mv","音乐");
		siteNameMap.put("site_kids","少儿");
		siteNameMap.put("site_xiqu","戏曲");
		siteNameMap.put("site_sport","体育");
		siteNameMap.put("site_tools","设置");
		siteNameMap.put("site_baidu","百度云");
		siteNameMap.put("site_application","应用推荐");
	}
	
	private void initSupportMap() {
		if(supportMap == null){
			supportMap = new HashMap();
		}
		// Clearing and reseeding restores every flag to true, which undoes an earlier
		// filterSupportBySites; the filter only ever writes false, so this is the only way back to
		// true.
		supportMap.clear();
		
		supportMap.put(-1, true);
		supportMap.put(0, true);
		supportMap.put(1, true);
		supportMap.put(2, true);
		supportMap.put(3, true);
		supportMap.put(4, true);
		supportMap.put(5, true);
		supportMap.put(6, true);
		supportMap.put(7, true);
		supportMap.put(8, true);
		supportMap.put(9, true);
		supportMap.put(10, true);
		supportMap.put(11, true);
		supportMap.put(12, true);
		supportMap.put(13, true);
		supportMap.put(14, true);
		supportMap.put(15, true);
		supportMap.put(42, true);
		supportMap.put(16, true);
		supportMap.put(18, true);
		supportMap.put(19, true);
		supportMap.put(20, true);
		supportMap.put(21, true);
		supportMap.put(22, true);
		supportMap.put(23, true);
		supportMap.put(24, true);
		supportMap.put(25, true);
		supportMap.put(26, true);
		supportMap.put(27, true);
		supportMap.put(28, true);
		supportMap.put(29, true);
		supportMap.put(30, true);
		supportMap.put(31, true);
		supportMap.put(32, true);
		supportMap.put(33, true);
		supportMap.put(34, true);
		supportMap.put(35, true);
		supportMap.put(36, true);
		supportMap.put(37, true);
		supportMap.put(38, true);
		supportMap.put(39, true);
		supportMap.put(40, true);
		supportMap.put(41, true);
		
	}

	/**
	 * 过滤站点
	 */
	private void filterSupportBySites() {
		// An empty list skips filtering, leaving every seeded id enabled. Example: for ["搜索","历史"]
		// (the site_search and site_collect names), ids 5, 6, 27 and 7 stay true, while 9, 10–14,
		// 39, 16, 29–36, 22–26, 19 and 28 become false.
		if(siteNames != null && siteNames.size() > 0){
			if(!siteNames.contains("搜索")){
				supportMap.put(5, false);
				supportMap.put(6, false);
				supportMap.put(27, false);
			}
			if(!siteNames.contains("历史")){
				supportMap.put(7, false);
			}
			if(!siteNames.contains("资讯短片")){
				supportMap.put(9, false);
			}
			if(!siteNames.contains("设置")){
				supportMap.put(10, false);
				supportMap.put(11, false);
				supportMap.put(12, false);
				supportMap.put(13, false);
				supportMap.put(14, false);
				supportMap.put(39, false);
			}
			if(!siteNames.contains("直播")){
				supportMap.put(16, false);
			}
			if(!siteNames.contains("少儿")){
				supportMap.put(34, false);
				supportMap.put(35, false);
				supportMap.put(36, false);			
				
				supportMap.put(29, false);
				supportMap.put(30, false);
				supportMap.put(31, false);
				supportMap.put(32, false);			
			}
			if(!siteNames.contains("体育")){
				supportMap.put(22, false);
				supportMap.put(23, false);
				supportMap.put(24, false);
				supportMap.put(25, false);
				supportMap.put(26, false);
			}
			if(!siteNames.contains("百度云")){
				supportMap.put(19, false);
			}
			if(!siteNames.contains("应用推荐")){
				supportMap.put(28, false);
			}
		}
	}
	
	/**
	 * 保存站点
	 */
	private void saveSiteNames(){
		// Joins with "_", so ["A","B","C"] is stored as "A_B_C", which loadSettings splits back on
		// the same separator. An empty list writes nothing and keeps the previously stored value.
		if(siteNames != null && siteNames.size() > 0){
			int size = siteNames.size();
			String str = "";
			for(int i=0;i<size;i++){
				str += (String)siteNames.get(i);
				if(i < size - 1){
					str += "_";
				}
			}		
			AppPrefs.getInstance().setSiteNames(str);
		}
	}
	
	/**
	 * 是否支持该站点
	 */
	public boolean isSupported(int id){
		// An id that is not in the table counts as unsupported rather than throwing.
		if(supportMap != null && supportMap.containsKey(id)){
			return (Boolean)supportMap.get(id);
		}
		return false;	
	}
	
	public JsonRecord getConfig(){
		return config;
	}
	
	public ArrayList getSiteNames(){
		return siteNames;
	}
	
	public int getSportType(){
		return sportType;
	}
	
	public void loadSettings(){
		//获取站点	
		String sites = AppPrefs.getInstance().getSiteNames();
		// Filters only when a non-empty list is stored; supportMap is not reseeded here, so this
		// narrows whatever flags the table already holds.
		if(!TextUtils.isEmpty(sites)){
			if(siteNames == null) 
				siteNames = new ArrayList();
			siteNames.clear();
			String[] sites_list = sites.split("_");
			if(sites_list != null && sites_list.length > 0){
				for (int i = 0; i < sites_list.length; i++) {
					String siteName = sites_list[i];
					siteNames.add(siteName);
				}
				filterSupportBySites();
			}
		}
		// Read on every call, even when no site names are stored.
		sportType = AppPrefs.getInstance().getKeySportType();
	}
	
	@Override
	public void run() {
		try{
			// Any exception, such as bad JSON or a missing "setting" or "home_page" object, ends
			// in the catch with result 1; preference writes already made before the failure stay
			// in place.
			JSONObject jsonReader=new JSONObject(responseData);
			int status=jsonReader.getInt("status");
			// A negative status reports result 1 and leaves every field and preference unchanged.
			if(status<0){
				notifyResult(1);
				return;
			}
			JSONObject settingInfo=jsonReader.getJSONObject("setting");
			
			boolean bLivingFlag = false;
			boolean bComaFlag = false;

			JSONArray siteInfos = null;
			
			JSONObject tempObj;
			
			if(settingInfo.has("siteInfo")){
				siteInfos = settingInfo.getJSONArray("siteInfo");
			}
			
			// 是否支持电视直播
			int nLiving =  settingInfo.optInt("having_living");
			// optInt yields 0 when the key is absent, so a missing "having_living" means no live
			// support. In that case the stored cancel count is replaced only when the server count
			// differs, and the last-cancel counter is then reset to 0.
			if (nLiving == 1){
				bLivingFlag = true;
			}else{
				bLivingFlag = false;
				
				//  判断电视直播取消次数
				int nCancelTimes = settingInfo.optInt("live_cancelTimes");
				if(AppPrefs.getInstance().getLiveCancelTimes() != nCancelTimes){
					AppPrefs.getInstance().setLiveCancelTimes(nCancelTimes);
					AppPrefs.getInstance().setLiveLastCancelTimes(0);
				}
			}
			
			
			
			// The stored value is read before it is overwritten. When it was 0, LiveConfig
			// receives the saved channel number instead of the new live flag.
			int originalConfig = AppPrefs.getInstance().getSupportLive();
			AppPrefs.getInstance().setSupportLive(bLivingFlag);
			
			if( 0 == originalConfig) {
				String commonChannlNoData = AppPrefs.getInstance().getCommonChannelNo();	
				LiveConfig.setCommonChannelNo(commonChannlNoData);
			}
			else {
				LiveConfig.setSupportLive(bLivingFlag);
			}
			// Without the key, sportType and its stored value keep their previous values.
			if (settingInfo.has("sportType")) {
				sportType = settingInfo.getInt("sportType");
				AppPrefs.getInstance().setKeySportType(sportType);
			}
			
			String logging_config_key = settingInfo.optString("logining_image");
			String logging_config_value = settingInfo.optString("mobile_image");

			config.key = logging_config_key;
			config.value = logging_config_value;
			config.json = settingInfo;
			config.label = settingInfo.optString("productmodel_groupCode");
			AppPrefs.getInstance().setVoiceLoadingBg(config.value);
			
			// 判断应用推荐开关
			int nApplication = settingInfo.optInt("having_application");
			// Countdown before the recommendation shows. If the server count changes to 3, the
			// stored count becomes 3, last becomes 2 and nothing is shown. The next two runs with
			// 3 take last to 1 and then 0, and at 0 it is shown. The count is clamped at 0, so it
			// then shows on every run. A new count of 0 or 1 shows at once.
			if (nApplication == 0){
				// 不显示应用推荐

				bComaFlag = false;
			}else{
				// 显示应用推荐
				int nAppCancelTimes = settingInfo.optInt("application_cancelTimes");
				int nSettingTimes = AppPrefs.getInstance().getApplicationCancelTimes();
				int nCancelTimes = AppPrefs.getInstance().getAppLastCancelTimes();
				
				if(nAppCancelTimes != nSettingTimes){
					AppPrefs.getInstance().setApplicationCancelTimes(nAppCancelTimes);

					nCancelTimes = nAppCancelTimes - 1;
					if(nCancelTimes < 0){
						nCancelTimes = 0;
					}
					AppPrefs.getInstance().setAppLastCancelTimes(nCancelTimes);
				}else{
					nCancelTimes--;
					if(nCancelTimes < 0){
						nCancelTimes = 0;
					}
					AppPrefs.getInstance().setAppLastCancelTimes(nCancelTimes);
				}
				
				if(nCancelTimes == 0){
					bComaFlag = true;
				}
			}
			// False whenever "having_application" is 0 or absent, or the countdown has not reached
			// 0.
			AppPrefs.getInstance().setShowApplication(bComaFlag);
			
			SubpackageSync.updateSubpackages(settingInfo);
			
			// opt returns the raw value, so only the string "1" matches; a numeric 1 takes the
			// else branch.
			tempObj = settingInfo.getJSONObject("home_page");
			if("1".equals(tempObj.opt("homePageVersion"))){
				AppPrefs.getInstance().setSettingsSignId(tempObj.optString("userSign"));
			}else{
				AppPrefs.getInstance().setSettingsSignId(tempObj.optString(""));
			}
					
			StatLogger.logDebug(tag, "supportLive:"+bLivingFlag);
			// Reseeding before the new list is built keeps flags disabled for an earlier site list
			// from persisting.
			initSiteNameMap();
			initSupportMap();
			if(siteNames == null){
				siteNames = new ArrayList();
			}
			// The list is cleared even when "siteInfo" is missing. In that case nothing is saved
			// or filtered, so all ids stay enabled while the stored names remain as they were.
			siteNames.clear();
			if(siteInfos != null){
				int len = siteInfos.length();
				for (int i = 0; i < len; i++) {
					tempObj = (JSONObject) siteInfos.opt(i);
					String site_code = tempObj.optString("site_code");
					// Accepts only non-empty codes known to siteNameMap, skipping names already
					// added; site_channel is added only when LiveConfig already reports live
					// support.
					if(!TextUtils.isEmpty(site_code) && siteNameMap != null && siteNameMap.containsKey(site_code) && !siteNames.contains(siteNameMap.get(site_code))){
						if(site_code.equals("site_channel")){
							if(LiveConfig.isSupportLive()){
								siteNames.add((String)siteNameMap.get(site_code));
							}
						}else{
							siteNames.add((String)siteNameMap.get(site_code));
						}
					}
				}
				// When no live section made it into the list, live support is switched off in both
				// LiveConfig and preferences so they agree with the visible sections.
				if(siteNames != null && !siteNames.contains("直播")){
					if(LiveConfig.isSupportLive()){
						LiveConfig.setSupportLive(false);
						AppPrefs.getInstance().setSupportLive(false);
					}
				}
				// Both steps run only when "siteInfo" was present, and saving happens before the
				// support flags are narrowed.
				saveSiteNames();
				filterSupportBySites();
			}
			StatLogger.logDebug(tag, siteNames.toString());
			notifyResult(2);
			
		}catch (Exception e){
			notifyResult(1);
			StatLogger.logDebug(tag, "parse error");
		}
	}

}
