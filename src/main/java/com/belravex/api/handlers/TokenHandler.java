/*
 * Issues a fresh session token and reports it with the device's tvUid as JSON. If loginInfo is
 * supplied and a player callback is registered, it first saves the login, marks the device logged
 * in and sends a type-6 command to the player. It then records activity time and wakes or starts
 * the heartbeat thread.
 */
package com.belravex.api.handlers;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.belravex.api.player.PlayerCommand;
import com.belravex.api.player.PlayState;
import com.belravex.api.util.DeviceInfo;
import com.belravex.api.util.JsonUtil;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class TokenHandler implements RequestHandler {
	private HttpResponse handleGetToken(HttpRequest request) {
		String loginInfo = request.getParam("loginInfo");
		Log.i("moretv GetToken--mloginInfo", "mloginInfo============="+loginInfo);
		// Without a registered player callback, loginInfo is ignored entirely, and it is neither
		// saved nor marked as logged in.
		if (loginInfo != null) {
			if (AppContext.playerCallback != null) {
				PlayerCommand command = new PlayerCommand();
				command.setType(6);
				command.setData(loginInfo);
				DeviceInfo.saveLoginInfo(loginInfo);
				DeviceInfo.setLoggedIn(true);
				AppContext.playerCallback.onCommand(command);
			}
		}

		// Every call replaces the token, so an earlier token is overwritten.
		String token = UUID.randomUUID().toString();
		PlayState.setToken(token);
		// Setting the activity time before waking the heartbeat means its next check sees fresh
		// activity and marks the device logged in.
		PlayState.setLastTime(System.currentTimeMillis());
		Map map = new HashMap();
		map.put("token", token);
		map.put("tvUid", DeviceInfo.tvUid);

		HttpResponse response = new HttpResponse();
		response.setStatus(200);
		response.setBody(JsonUtil.toJson(map));
		// The first call creates and starts the single shared heartbeat; later calls only notify
		// it, holding its monitor as notify requires.
		if (AppContext.heartbeat != null)
			synchronized (AppContext.heartbeat) {
				AppContext.heartbeat.notify();
			}
		else {
			AppContext.heartbeat = new HeartbeatThread();
			AppContext.heartbeat.start();
		}

		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleGetToken(request);
	}
}
