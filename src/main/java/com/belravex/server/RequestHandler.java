package com.belravex.server;

import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse2;

/**
 * Answers one local-server request.
 */
public interface RequestHandler {
	HttpResponse2 handle(HttpRequest request);
}
