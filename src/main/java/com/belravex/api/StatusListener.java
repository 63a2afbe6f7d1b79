/*
 * Callback taking one integer status value, its parameter named progress.
 */
package com.belravex.api;

public interface StatusListener {
	public void onStatus(int progress);
}
