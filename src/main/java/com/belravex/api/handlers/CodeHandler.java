/*
 * Answers every request with a fresh random UUID wrapped in a JSON object under the key "code";
 * nothing in this handler stores the value, so each call returns a new one.
 */
package com.belravex.api.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.belravex.api.util.JsonUtil;
import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class CodeHandler implements RequestHandler {
	private static HttpResponse handleGetCode(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		// A new code is made on every call, so two requests never get the same value.
		String code = UUID.randomUUID().toString();
		Map map = new HashMap();
		map.put("code", code);
		response.setStatus(200);
		response.setBody(JsonUtil.toJson(map));
		
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return handleGetCode(request);
	}
	
	
}
