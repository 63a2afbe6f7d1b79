/*
 * Serves bundled app assets over HTTP. A request for the jquery script returns that asset as is;
 * any other non-null path returns the login page, or the main page when the client is in the
 * shared logged-in set. The login handler adds clients to that set and removes them, and the
 * picture handler reads it.
 */
package com.belravex.api.handlers;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;
import com.belravex.server.RequestHandler;

class LocalResourceHandler implements RequestHandler {

	/** Addresses of the clients whose last login succeeded. */
	public static final Set loggedInClients = Collections.synchronizedSet(new HashSet());
	
	/**
	 * Returns null when the asset cannot be opened, and handle passes that null on. If available()
	 * throws, the content length stays unset but the body is still sent.
	 */
	private static HttpResponse loadLocalResource(String path) {
		InputStream inputStream = openAssetStream(path);

		HttpResponse response;
		if (inputStream != null) {
			response = new HttpResponse();
			try {
				int len = inputStream.available();
				response.setContentLength(len);
			} catch (IOException e) {
				e.printStackTrace();
			}
			response.setBody(inputStream);
			response.setStatus(200);
			String mime = AppContext.getMimeType(path);
			if (mime != null)
				response.setContentType(mime);
		} else {
			Log.i("MoreTV_HttpRequestParser2", "getLocalResourcesStream -------- NULL");
			response = null;
		}
		return response;
	}

	private static InputStream openAssetStream(String key) {
		InputStream inputStream;
		try {
			if (key == null || AppContext.context == null) {
				inputStream = null;
			} else {
				// Asset names are relative, so "/login.html" is opened as "login.html".
				if (key.startsWith("/")) {
					key = key.substring(1);
				}
				inputStream = AppContext.context.getResources().getAssets()
						.open(key, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			inputStream = null;
		}
		if (inputStream == null)
			Log.i("MoreTV_HttpRequestParser2", "getLocalResourcesStream -------- NULL");
		return inputStream;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		String urlResource = request.getPath();
		HttpResponse response;
		if (urlResource != null) {
			Log.i("MoreTV_HttpRequestParser2", urlResource);
			// Both the slashed and unslashed forms map to the same asset.
			if (urlResource.equals("/jquery.min.js")
					|| urlResource.equals("jquery.min.js"))
				response = loadLocalResource(urlResource);
			else {
						// For example, "/index" from a client not in the set loads "/login.html",
						// and the same path after a successful login loads "/moretv.html".
						String resPath = "/login.html";
						if(loggedInClients.contains(request.getClient()))
							resPath = "/moretv.html";
						
						response = loadLocalResource(resPath);
			}
		} else {
			// A 404 comes only from a null path; unknown paths still get a page.
			response = new HttpResponse();
			response.setStatus(404);
			response.setBody("<h1>MoreTV Warnning : 404 File Not Found</h1>");
		}
		
		return response;
	}
}
