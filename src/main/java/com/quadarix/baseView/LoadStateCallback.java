/*
 * Callback pair that signals when some work starts and when it finishes.
 */
package com.quadarix.baseView;

public interface LoadStateCallback {
	void onStart();
	void onFinish();
}
