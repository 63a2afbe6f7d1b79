/*
 * Picks a fresh handler for each request by an exact, case-sensitive match on Action, and turns a
 * missing reply into a 404.
 */
package com.belravex.api.handlers;

import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

/**
 * Routes a local-server request by its "Action" parameter; requests without one get the web
 * console's pages.
 */
public class RequestDispatcher implements RequestHandler {
	@Override
	public HttpResponse handle(HttpRequest request) {
		String action = request.getParam("Action");
		RequestHandler handler;
		// A missing or empty Action serves the console's static pages.
		if (action == null || action.length() == 0)
			handler = new LocalResourceHandler();
		else if (action.equals("listInfo"))
			handler = new SetConfigHandler();
		else if (action.equals("getCode"))
			handler = new CodeHandler();
		else if (action.equals("login"))
			handler = new LoginHandler();
		else if (action.equals("getLogcat"))
			handler = new LogcatHandler();
		else if (action.equals("getPic"))
			handler = new PicHandler();
		else if (action.equals("event"))
			handler = new PlayPushHelper();
		else if (action.equals("getPlayStatus"))
			handler = new PlayStatusHandler();
		else if (action.equals("getToken"))
			handler = new TokenHandler();
		else if (action.equals("getResult"))
			handler = new ResultHandler();
		else
			handler = null;

		// An unknown Action and a handler that returns null both arrive here with no response. For
		// example, Action=foo gets the HTML 404 below.
		HttpResponse response = handler == null ? null : handler.handle(request);
		if (response == null) {
			// Only the status and body are set on this 404.
			response = new HttpResponse();
			response.setStatus(404);
			response.setBody("<h1>404 Not Found</h1>");
		}
		return response;
	}
}
