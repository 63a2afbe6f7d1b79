/*
 * sendPlayInfo stores a RemotePlayInfo's JSON object in the singleton. setMode copies it, adds the
 * status fields and publishes the text to PlayState.
 */
package com.belravex.api.remote;

import com.belravex.api.player.PlayState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes the play info and play mode as the status a paired phone polls (PlayState).
 */
public class RemoteController {
	private static RemoteController instance = null;
	private JSONObject info = new JSONObject();

	public static synchronized RemoteController getInstance() {
		if (instance == null)
			instance = new RemoteController();
		return instance;
	}

	public static void sendPlayInfo(RemotePlayInfo playInfo) {
		// Keeps the same object rather than a copy, so later setters on playInfo change what the
		// next setMode publishes.
		getInstance().info = playInfo.fields;
	}

	/** Publishes {"status":1,"playStatus":mode,...play info}. */
	public void setMode(int mode) {
		try {
			// Copied through its text, so adding status and playStatus does not change the stored
			// info.
			JSONObject status = new JSONObject(info.toString());
			status.put("status", 1);
			status.put("playStatus", mode);
			PlayState.setPlayStatus(status.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
