/*
 * Callback that receives an integer event type, as forwarded by CoreCallback.
 */
package com.belravex.api;

public interface CoreListener {
	public void onEvent(int eventType);	
}
