/*
 * Handles one request at a time. CALLBACK_NAME accepts a name like jQuery_1.cb but not 1cb, whose
 * first character is a digit.
 */
package com.belravex.server;

import com.belravex.net.HttpRequest;
import com.belravex.net.HttpResponse;

/**
 * Answers one local-server request.
 */
public interface RequestHandler {
	/** A JSONP callback name that a reply may be wrapped in. */
	String CALLBACK_NAME = "[A-Za-z_$][A-Za-z0-9_$.]*";

	HttpResponse handle(HttpRequest request);
}
