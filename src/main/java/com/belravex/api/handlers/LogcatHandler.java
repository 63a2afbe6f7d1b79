/*
 * Streams the device log over HTTP. It refreshes the Logcat singleton and hands that instance to
 * the response as a chunked body. If refreshing fails, the status stays 200 and the body becomes a
 * plain-text error message.
 */
package com.belravex.api.handlers;

import java.io.IOException;

import com.belravex.api.logcat.Logcat;
import com.belravex.player.log.Logger;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class LogcatHandler implements RequestHandler {
	private static HttpResponse handleGetLogcat(HttpRequest request) {
		Logger.log("MoreTV_HttpRequestParser2", "DealGetLogcat ======");

		HttpResponse response = new HttpResponse();
		response.setDefaultHeaders();
		// The Server header is a fixed string, and the connection is closed after one response.
		response.setServer("Linux/2.6.34-g4150423-dirty");
		response.setConnection("close");
		response.setStatus(200);

		try {
			Logcat.getInstance().refresh();
			// The chunked header is added only after refresh succeeds, so the error path sends a
			// normal body.
			response.addHeader("Transfer-Encoding", "Chunked");
			response.setBody(Logcat.getInstance());
		} catch (IOException e) {
			Logger.log("MoreTV_HttpRequestParser2",
					"DealGetLogcat IOException======");
			e.printStackTrace();
			// The error text carries the exception message after a CRLF-separated "reason" line.
			StringBuilder err_str = new StringBuilder();
			err_str.append("DealGetLogcat fail : ").append("\r\n");
			err_str.append("reason : \r\n").append(e.getMessage());
			response.setBody(err_str.toString());
		}
		
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleGetLogcat(request);
	}
}
