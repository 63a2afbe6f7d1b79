/*
 * Checks login parameters and records or drops the client in the shared logged-in set. A login
 * succeeds only when the user equals one fixed name, ts parses as an int within twenty minutes of
 * the server clock in seconds, and pass equals the MD5 of the salt, ts and user joined by commas.
 */
package com.belravex.api.handlers;

import android.util.Log;

import com.belravex.checksum.Md5Utils;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class LoginHandler implements RequestHandler {

	private static boolean checkCredentials(String user, String pass, String ts) {
		if (user != null && pass != null && ts != null) {
			Log.d("login", "user : " + user);
			Log.d("login", "ts : " + ts);

			if (!user.equals("webuser@10000"))
				return false;

			long tsNow = System.currentTimeMillis() / 1000;
			Log.d("login", "tsNow : " + tsNow);

			int tsParam;
			try {
				// Non-numeric or out-of-int-range values are rejected here.
				tsParam = Integer.parseInt(ts);
			} catch (Exception e) {
				return false;
			}

			// The window is 1200 seconds either way; with tsNow 1000000 and ts 998700 the
			// difference is 1300, so the login fails.
			if (Math.abs(tsNow - tsParam) > 20 * 60)
				return false;

			String md5 = Md5Utils.md5("LOGIN_SALT_PLACEHOLDER," + ts + "," + user);

			if (md5.equals(pass)) {
				Log.d("login", "check ok");
				return true;
			}
		}
		return false;
	}

	private static HttpResponse handleLogin(HttpRequest request) {

		HttpResponse response = new HttpResponse();

		String user = request.getParam("user");
		String pass = request.getParam("pass");
		String ts = request.getParam("ts");

		if (checkCredentials(user, pass, ts)) {
			LocalResourceHandler.loggedInClients.add(request.getClient());
			response.setStatus(200);
			response.setBody("{\"result\":200}");

		} else {
			// Any failed attempt logs out a client that was already logged in.
			LocalResourceHandler.loggedInClients.remove(request.getClient());
			response.setStatus(403);
			response.setBody("{\"result\":403}");
		}
		
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleLogin(request);
	}
}
