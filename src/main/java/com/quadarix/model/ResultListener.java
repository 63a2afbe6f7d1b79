/*
 * Receives the fetched text, the result type (1 error, 2 success, 3 unknown host) and the request
 * id.
 */
package com.quadarix.model;

public interface ResultListener {
	public abstract void onResult(String result, int resultType,int requestId);
}
