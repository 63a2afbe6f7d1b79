package com.belravex.net;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the local web server: its path and query parameters. Values are kept as sent
 * (still url-encoded); handlers decode what they need.
 */
public class HttpRequest {
	private String method = "GET";
	private String path = null;
	private String client = null;
	private final Map params = new HashMap();

	/** Reads a request line such as "GET /?Action=listInfo HTTP/1.1". */
	public static HttpRequest parse(String requestLine) {
		HttpRequest request = new HttpRequest();
		String[] parts = requestLine == null ? new String[0] : requestLine.trim().split(" ");
		if (parts.length > 0)
			request.method = parts[0];
		if (parts.length > 1) {
			String target = parts[1];
			int q = target.indexOf('?');
			request.path = q < 0 ? target : target.substring(0, q);
			if (q >= 0) {
				String[] pairs = target.substring(q + 1).split("&");
				for (int i = 0; i < pairs.length; i++) {
					int eq = pairs[i].indexOf('=');
					if (eq > 0)
						request.params.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
					else if (pairs[i].length() > 0)
						request.params.put(pairs[i], "");
				}
			}
		}
		return request;
	}

	public String getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}

	public String getParam(String name) {
		return (String) params.get(name);
	}

	/** The address of the client that sent the request. */
	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}
}
