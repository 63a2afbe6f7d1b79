/*
 * Parses the login response into one shared LoginResult and, on success, pushes the clock source,
 * group id and domain list to app helpers. run() reads the fields, compares the server date with
 * the value from ToastManager.getCurrentDateTime(), then joins known domain entries into one
 * string for AppPrefs. A negative status or an exception in the main parse clears the stored user
 * token and sends notifyResult(1); success sends notifyResult(2).
 */
package com.quadarix.parser;

import com.quadarix.helper.AppPrefs;
import com.quadarix.helper.StatLogger;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.ToastManager;
import com.quadarix.model.BaseParser;
import com.quadarix.model.LoginResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class LoginParser extends BaseParser {
	
	private static LoginParser instance = null;
	private String TAG = "LoginParser";
	/**
	 * Reused across logins; a failed login only sets success to false, so the other fields keep
	 * their last values.
	 */
	private LoginResult userInfo = new LoginResult();
	
	private String extraParams = "";
	
	public static LoginParser getInstance() {
		if (null == instance) {
			instance = new LoginParser();
		}
		
		return instance;
	}
	
	/**
	 * Names are tried in the fixed order below, not JSON order, and entries with empty values are
	 * skipped, e.g. domain {api: y, vod: x} yields vod=x;api=y. extraParams is reset first, so
	 * each login rebuilds the list.
	 */
	private void saveParams(JSONObject item) {
		try {
			ArrayList names = new ArrayList();
			extraParams = "";
			names.add("vod");
			names.add("voduc");
			names.add("passport");
			names.add("rec");
			names.add("api");
			names.add("u");
			names.add("search");
			names.add("log");
			names.add("logupload");
			names.add("ms");
			names.add("openApi");
			names.add("portaltest");
			names.add("sports");
			names.add("bus");
			names.add("help");
			names.add("mobile");
			names.add("parse");
			names.add("media");
			
			for (int i = 0; i < names.size(); i++) {
				String name = (item.has((String)names.get(i)) ? (String)names.get(i) : "");
				if (name.length() > 0) {
					appendParam(item, name);
				}
			}
			AppPrefs.getInstance().setDomainList(extraParams);
			AppPrefs.getInstance().loadDomainMap();
		} catch (Exception e) {
			
		}
	}
	
	private void appendParam(JSONObject item, String name) {
		try {
			String value = item.optString(name);
			if (null != value && value.length() > 0) {
				if (extraParams.length() > 0) {
					extraParams += ";";
				}
				extraParams += name + "=" + value;
			}
		} catch (Exception e) {
			
		}
	}
	
	public LoginResult getUserInfo() {
		return userInfo;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			int status = jsonObject.getInt("status");
			if (status >= 0) {
				userInfo.success = true;
				userInfo.accessToken = jsonObject.getString("token");
				userInfo.userId = jsonObject.getString("userId");
				userInfo.date = jsonObject.getString("date");
				String groupCode = jsonObject.optString("groupCode");
				JSONObject domainObj = jsonObject.getJSONObject("domain");
				// Any debug value other than the string 0 turns debug on; a missing debug key
				// throws and fails the login.
				if (jsonObject.getString("debug").equals("0")) {
					userInfo.debug = false;
				} else {
					userInfo.debug = true;
				}
				
				// A date that fails to parse only skips the clock check.
				try {
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date appDate = sf.parse(ToastManager.getCurrentDateTime());
					Date serverDate = sf.parse(userInfo.date);
					
					// Whole minutes apart, truncated, e.g. a gap of 299,999 ms counts as 4; only a
					// gap over 5 minutes switches the time source to the server date.
					long diffMins = java.lang.Math.abs(serverDate.getTime()-appDate.getTime()) / 60000;
					
					if (diffMins > 5) {
						TimeServer.setTimeSource(userInfo.date);
					}
				} catch (Exception e) {
					StatLogger.logDebug(TAG, "date parse error");
				}
				
				AppPrefs.getInstance().setGroupId(groupCode);
				
				if (null != domainObj) {
					saveParams(domainObj);
				}
				notifyResult(2);
	    	} else {
	    		userInfo.success = false;
	    		AppPrefs.getInstance().setUserToken("");
	    		notifyResult(1);
	    	}
        } catch (Exception e) {
        	AppPrefs.getInstance().setUserToken("");
        	notifyResult(1);
        	StatLogger.logDebug(TAG, "parse error");
        } 
	}

}
