/*
 * Reports the current play status as JSON or JSONP. A poll without a callback also counts as
 * client activity: it refreshes PlayState's last time, wakes the heartbeat thread or starts it if
 * none exists, and makes sure a token exists.
 */
package com.belravex.api.handlers;

import java.util.UUID;

import com.belravex.api.player.PlayState;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class PlayStatusHandler implements RequestHandler {
	private HttpResponse handleGetPlayStatus(HttpRequest request) {
		String callback = request.getParam("callback");
		// Only callback-less polls keep the session alive; JSONP polls just read the status.
		if (callback == null || callback.equals("")) {
			PlayState.setLastTime(System.currentTimeMillis());
			// notify must be called while holding the heartbeat's monitor, which the thread's own
			// wait also uses, or it throws IllegalMonitorStateException.
			if (AppContext.heartbeat != null)
				synchronized (AppContext.heartbeat) {
					AppContext.heartbeat.notify();
				}
			else {
				AppContext.heartbeat = new HeartbeatThread();
				AppContext.heartbeat.start();
			}
			if (PlayState.getToken().equals(""))
				PlayState.setToken(UUID.randomUUID().toString());
		}
		
		HttpResponse response = new HttpResponse();
		response.setStatus(200);
		String ps = PlayState.getPlayStatus();
		if (ps == null)
			ps = "{\"status\":-1,\"playStatus\":0}";
		// The match is on this exact text, so {"playStatus":18} is reported once and then reset. A
		// string such as {"status":0,"playStatus":18} does not match.
		if(ps.contains("{\"playStatus\":18}")) {
			PlayState.setPlayStatus("{\"status\":-1,\"playStatus\":0}");
		}
		response.setBody(ps);
		// A callback that fails CALLBACK_NAME is ignored, and the raw JSON set just above is sent.
		if (!(callback == null || callback.equals("")) && callback.matches(CALLBACK_NAME))
			response.setBody(new StringBuilder(String.valueOf(callback))
					.append("(").append(ps).append(")").toString());
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleGetPlayStatus(request);
	}
}
