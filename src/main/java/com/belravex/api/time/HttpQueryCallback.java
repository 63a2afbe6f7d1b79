/*
 * Receives an HTTP query's body text and status, 2 meaning success.
 */
package com.belravex.api.time;

public interface HttpQueryCallback
{
	void onResult(String str, int status);
}
