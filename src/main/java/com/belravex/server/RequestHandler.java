package com.belravex.server;

import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;

/**
 * Answers one local-server request.
 */
public interface RequestHandler {
	HttpResponse handle(HttpRequest request);
}
