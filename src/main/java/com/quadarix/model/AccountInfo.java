/*
 * Parsed directly from the reply text in the constructor, with missing keys becoming empty
 * strings.
 */
package com.quadarix.model;

import org.json.JSONObject;

/** The phone account that a mobile client reports: its nick name and avatar. */
public class AccountInfo {
	public String nickName = "";
	public String iconUrl = "";

	public AccountInfo(String json) {
		// Any exception while parsing is caught, and both fields keep their empty defaults.
		try {
			JSONObject obj = new JSONObject(json);
			nickName = obj.optString("nickName", "");
			iconUrl = obj.optString("iconUrl", "");
		} catch (Exception e) {
		}
	}
}
