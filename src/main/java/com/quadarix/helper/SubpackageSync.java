/*
 * Walks the subpackages array of a JSON object and updates ResourceRegistry for each entry by its
 * code. Codes other than sports, worldcup and kids get category and status 0 when the registry
 * reports the resource missing, or 2 otherwise, with no download. For the three listed codes the
 * URL is recorded, and they get 2 if it equals the URL saved in AppPrefs. Otherwise a download to
 * the registry's alternate path starts, and the category moves from 0 to 1.
 */
package com.quadarix.helper;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubpackageSync {	
	public static void updateSubpackages(JSONObject jsonObj){
		Set<String> keys = new HashSet<String>();
		keys.add("sports");
		keys.add("worldcup");
		keys.add("kids");
		// A missing subpackages array or a non-object entry throws JSONException, which stops the
		// loop, while entries already handled keep their updates.
		try {
			JSONArray subpkgArray = jsonObj.getJSONArray("subpackages");
			int length = subpkgArray.length();
			
			for(int i = 0; i < length; ++i){
				JSONObject subpkgObj = subpkgArray.getJSONObject(i);
				String code = subpkgObj.optString("code");
				boolean missing = ResourceRegistry.getInstance().isResourceMissing(code);
				
				if(!keys.contains(code)){
					if(missing){
						ResourceRegistry.getInstance().setCategoryId(0, code);
						ResourceRegistry.getInstance().setDownloadStatus(0, code);
					}else{
						ResourceRegistry.getInstance().setCategoryId(2, code);
						ResourceRegistry.getInstance().setDownloadStatus(2, code);
					}
					continue;
				}
				//记录下载地址
				String url = subpkgObj.optString("subpackage");
				ResourceRegistry.getInstance().setDownloadUrl(url, code);				
				//已保存的地址与当前一致
				if(AppPrefs.getInstance().getAddon(code).equals(url)){
					//直接使用
					ResourceRegistry.getInstance().setCategoryId(2, code);
					ResourceRegistry.getInstance().setDownloadStatus(2, code);
					continue;
				}
				
				//地址有变化，重新下载
				StatLogger.logDebug("ResourceDownLoad", "download url: " +  subpkgObj.optString("subpackage"));
				String md5 = subpkgObj.optString("md5");

				ResourceRegistry.getInstance().setCategoryId(0, code);
				String dest = ResourceRegistry.getInstance().getAlternateResourcePath(code);
				StatLogger.logDebug("ResourceDownLoad", "download start at: " + TimeServer.getServerDate() + " to path " + dest);
				com.quadarix.model.DataCallbacks.download(url, new ResourceDownloadCallback(code, url, md5, dest), dest, md5);
				ResourceRegistry.getInstance().setCategoryId(1, code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
