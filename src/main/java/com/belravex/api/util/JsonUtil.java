/*
 * Serialises a map to the text of a JSON object using org.json.
 */
package com.belravex.api.util;

import java.util.Map;

import org.json.JSONObject;

/**
 * JSON text for the local server's replies.
 */
public class JsonUtil {
	public static String toJson(Map map) {
		return new JSONObject(map).toString();
	}
}
