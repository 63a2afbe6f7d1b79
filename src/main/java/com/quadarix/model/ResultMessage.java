/*
 * Pairs a state code with the callback that should receive it.
 */
package com.quadarix.model;

/** A request state on its way to the caller's HttpCallback. */
public class ResultMessage {
	public int state = 0;
	public HttpCallback callback = null;
}
