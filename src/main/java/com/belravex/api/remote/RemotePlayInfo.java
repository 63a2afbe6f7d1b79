/*
 * Builds a JSON object one key at a time. Each setter puts one key and replaces any earlier value,
 * and RemoteController reads fields directly.
 */
package com.belravex.api.remote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is playing, as told to a paired phone.
 */
public class RemotePlayInfo {
	/**
	 * Package-private so RemoteController can take the object itself.
	 */
	final JSONObject fields = new JSONObject();

	/**
	 * A JSONException is printed and swallowed so the setters never throw.
	 */
	private void put(String key, Object value) {
		try {
			fields.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setTitle(String value) {
		put("title", value);
	}

	public void setSubTitle(String value) {
		put("subTitle", value);
	}

	public void setExtra(String value) {
		put("extra", value);
	}

	public void setSid(String value) {
		put("sid", value);
	}

	public void setDuration(String value) {
		put("duration", value);
	}

	public void setEpisodeCount(String value) {
		put("episodeCount", value);
	}

	public void setEpisodeNo(String value) {
		put("episodeNo", value);
	}

	public void setPicUrl(String value) {
		put("picUrl", value);
	}

	/**
	 * playType and volume are stored as JSON numbers; the other setters store strings.
	 */
	public void setPlayType(int value) {
		put("playType", value);
	}

	public void setSourceType(String value) {
		put("sourceType", value);
	}

	public void setDefinition(String value) {
		put("definition", value);
	}

	public void setVideoKey(String value) {
		put("videoKey", value);
	}

	public void setVolume(int value) {
		put("volume", value);
	}

	public void setUserId(String value) {
		put("userId", value);
	}

	/** The id the remote knows the video by (its sid). */
	public String getId() {
		// optString gives "" when sid was never set.
		return fields.optString("sid");
	}

	/**
	 * Likewise gives "" when videoKey was never set.
	 */
	public String getKey() {
		return fields.optString("videoKey");
	}
}
