/*
 * Runs the numbered play commands queued by WebPlayController against its player view. Command 1
 * parses a JSON rectangle into the controller's location. Command 2 parses JSON play parameters
 * and starts playback in that rectangle. Commands 3 to 8 pause, resume, seek, switch to large or
 * small mode, and stop. Unknown command numbers are ignored, and parse failures are only logged.
 */
package com.quadarix.baseView.web;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.PlayParams;

import org.json.JSONException;
import org.json.JSONObject;

class WebPlayHandler extends Handler {
	final WebPlayController controller;

	WebPlayHandler(WebPlayController webPlayController) {
		controller = webPlayController;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			StatLogger.logDebug("WebPlayController", "location:" + msg.obj);
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				// Each value is scaled to the screen before it is stored; if a later key is
				// missing, the fields already written keep their new values.
				controller.location.left = ScreenScaler.scale(obj.getInt("left"));
				controller.location.top = ScreenScaler.scale(obj.getInt("top"));
				controller.location.width = ScreenScaler.scale(obj
						.getInt("width"));
				controller.location.height = ScreenScaler.scale(obj
						.getInt("height"));
			} catch (JSONException e) {
				StatLogger
						.logError("WebPlayController", "location JSONException:" + e);
			}
			break;
		case 2:
			StatLogger.logDebug("WebPlayController", "startPlay:" + msg.obj);
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				PlayParams play = new PlayParams();
				play.linkType = obj.getInt("linkType");
				play.contentType = obj.getString("contentType");
				play.sid = obj.getString("sid");
				play.title = obj.getString("title");
				// A "qrcode" value of "0" gives source type 5, and any other value gives 1.
				play.sourceType = "0".equals(obj.getString("qrcode")) ? 5
						: 1;
				play.autoStart = true;
				controller.playView.startPlay(false, play, controller.location);
				// Playback always starts in small mode, whatever mode was set before.
				controller.playView.setScaleMode(false);
				// Set only when parsing and startPlay finish without a JSONException, so
				// isPlayStarted stays false after bad data.
				controller.playStarted = true;
			} catch (JSONException e) {
				StatLogger.logError("WebPlayController", "startPlay JSONException:" + e);
			}
			break;
		case 3:
			StatLogger.logDebug("WebPlayController", "pause");
			controller.playView.setPlayPause(false);
			break;
		case 4:
			StatLogger.logDebug("WebPlayController", "resume");
			controller.playView.setPlayPause(true);
			break;
		case 5:
			StatLogger.logDebug("WebPlayController", "seek:" + msg.obj);
			try {
				// The data must be a decimal integer string; anything else is logged and no seek
				// happens.
				int seek = Integer.valueOf((String) msg.obj);
				controller.playView.setSeek(seek);
			} catch (NumberFormatException e) {
				StatLogger.logError("WebPlayController", "seek NumberFormatException:" + e);
			}
			break;
		case 6:
			StatLogger.logDebug("WebPlayController", "large");
			controller.playView.setScaleMode(true);
			break;
		case 7:
			StatLogger.logDebug("WebPlayController", "small");
			controller.playView.setScaleMode(false);
			break;
		case 8:
			StatLogger.logDebug("WebPlayController", "stopPlay");
			controller.playView.stopPlay();
			break;

		}
	}
}
