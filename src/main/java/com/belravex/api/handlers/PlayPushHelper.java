/*
 * Receives pushed events with an integer eventType and URL-encoded JSON params, with optional
 * JSONP wrapping through a callback name. If AppContext.eventListener is set, it handles every
 * event and its reply becomes the body. Otherwise only event 105 (sent on to AppContext.handler as
 * a Message) and event 106 (returns and clears pending voice data) are handled. Other event types
 * leave the 200 response without a body.
 */
package com.belravex.api.handlers;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.belravex.api.util.DeviceInfo;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class PlayPushHelper implements RequestHandler {

	private static Map parseParams(String ps) {
		String params = null;
		try {
			// The params arrive URL-encoded; for example, "%7B%22speak_init%22%3A1%7D" decodes to
			// {"speak_init":1}.
			params = URLDecoder.decode(ps, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			params = "";
		}

		Map map = new HashMap();
		try {
			// A decoding or JSON failure leaves the map empty, or partly filled, and the event
			// still goes ahead.
			JSONObject param = new JSONObject(params);

			Iterator keys = param.keys();
			String key;
			while (keys.hasNext()) {

				key = (String) keys.next();
				// getString turns non-string values into text, so {"speak_init":1} is stored as
				// "1".
				map.put(key, param.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public static HttpResponse handleEvent(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		response.setStatus(200);
		int i = -1;
		String eventType = request.getParam("eventType");
		String params = request.getParam("params");
		String mcallback = request.getParam("callback");
		// A callback name that does not match CALLBACK_NAME is dropped, and the reply falls back
		// to plain JSON.
		if (mcallback != null && !mcallback.matches(CALLBACK_NAME)) {
			mcallback = null;
		}

		// A missing or empty eventType or params answers status -2 with the app version and
		// dispatches nothing.
		if (eventType == null || eventType.equals("") || params == null || params.equals("")) {
			if (mcallback == null || mcallback.equals("")) {
				response.setBody("{\"status\":-2,\"appversion\":\""
						+ DeviceInfo.getAppVersion() + "\"}");
			} else {
				response.setBody(new StringBuilder(String.valueOf(mcallback))
						.append("({\"status\":-2,\"appversion\":\"")
						.append(DeviceInfo.getAppVersion()).append("\"})")
						.toString());
			}	
		}
		 else {
			Map m = parseParams(params);
			try {
				// A non-numeric eventType becomes -1 and is still passed to the listener.
				i = Integer.parseInt(eventType);
			} catch (Exception e) {
				i = -1;
			}

			// event by api
			if (AppContext.eventListener != null) {
				// The listener receives the parsed params map and returns the reply text.
				String result = AppContext.eventListener.onEvent(i, m);
				
				// When the listener returns null, a generic status 1 reply with the app version is
				// sent.
				if (result == null || result == "") {
					if (mcallback == null || mcallback.equals("")) {
						response.setBody("{\"status\":1,\"appversion\":\""
								+ DeviceInfo.getAppVersion() + "\"}");
					} else {
						response.setBody(new StringBuilder(String
								.valueOf(mcallback))
								.append("({\"status\":1,\"appversion\":\"")
								.append(DeviceInfo.getAppVersion())
								.append("\"})").toString());
					}
				} else {
					// A non-empty listener result is sent as is, so the listener decides the JSON
					// shape.
					if (mcallback == null || mcallback.equals("")) {
						response.setBody(result);
					} else{
						response.setBody(new StringBuilder(String.valueOf(mcallback))
						.append("(").append(result).append(")")
						.toString());
					}
					
				}
			}

			// or event by outter
			if (AppContext.eventListener == null) {
				// speak event
				if (i == 105) {
					// speak_init takes priority over speak_params. The Message arg1 is 0 for init
					// and 1 for params, with the params text in obj.
					if(m.containsKey("speak_init")) {
						Message msg = new Message();
						msg.arg1 = 0;
						AppContext.handler.sendMessage(msg);
					} else if(m.containsKey("speak_params")) {
						Message msg = new Message();
						msg.arg1 = 1;
						msg.obj = m.get("speak_params").toString();
						AppContext.handler.sendMessage(msg);
					}
				}
				// vice voice input
				if (i == 106) {
					// If put fails, the JSON may miss fields but is still sent.
					JSONObject data = new JSONObject();
					try {
						data.put("status", 0);
						data.put("version", DeviceInfo.getAppVersion());
						data.put("voiceData", AppContext.voiceData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String result = data.toString();
					if (mcallback == null || mcallback.equals("")) {
						response.setBody(result);
					} else{
						response.setBody(new StringBuilder(String.valueOf(mcallback))
						.append("(").append(result).append(")")
						.toString());
					}
					// Voice data is cleared after it is read, so each stored input is returned by
					// only one 106 event.
					AppContext.voiceData = "";
				}
			}
		}
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleEvent(request);
	}

}
