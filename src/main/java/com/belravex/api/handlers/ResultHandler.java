/*
 * Starts a page parse and waits briefly for its result. It clears AppContext.result, calls
 * VideoParser with a PageListener, then polls the shared field up to 10 times with 50 ms sleeps.
 * It answers JSON or JSONP with status, elapsed time and result text. The HTTP status matches the
 * JSON status.
 */
package com.belravex.api.handlers;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.parser.VideoParser;
import com.belravex.server.RequestHandler;

class ResultHandler implements RequestHandler {
	private HttpResponse handleGetResult(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		
		try {
			response.setDefaultHeaders();
			response.setServer("Linux/2.6.34-g4150423-dirty");
			response.setConnection("close");
			int status = 400;
			String page = request.getParam("page");
			String callback = request.getParam("callback");
			// The single-argument decode uses the platform default charset. A missing page
			// parameter throws here, and the catch below returns the response without a status or
			// body.
			String url = URLDecoder.decode(page);
			
			long time = System.currentTimeMillis();
			int retries = 10;
			// Clearing the field first makes sure a result left over from an earlier request is
			// not reported as this one.
			AppContext.result = null;
			VideoParser.getInstance().parse(url, new PageListener());
			// The wait is at most about 500 ms. For example, a result seen on the third check
			// breaks after two sleeps, about 100 ms.
			while(retries > 0) {
				retries--;
				if(AppContext.result != null)
					break;
				else {
					try {
						Thread.sleep(50, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			long last = System.currentTimeMillis() - time;
			
			// With no result in time, the status stays 400 and the result field is an empty
			// string.
			if(AppContext.result != null)
				status = 200;
			
			JSONObject result = new JSONObject();
			result.put("status", status);
			result.put("time", last);
			result.put("result", AppContext.result != null ? AppContext.result.toString() : "");
			
			// The callback is used only if it matches CALLBACK_NAME; otherwise plain JSON is sent.
			if(callback != null && !callback.equals("") && callback.matches(CALLBACK_NAME)) {
				response.setBody(new StringBuilder(String.valueOf(callback))
							.append("(").append(result.toString()).append(")").toString());
			} else
				response.setBody(result.toString());
				
			response.setStatus(status);
			return response;
		} catch (JSONException e) {
			// Both catches only print, so the response built so far is returned.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleGetResult(request);
	}
}
