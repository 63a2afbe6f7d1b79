/*
 * Receives speed-test events: start, textual KB/s readings, and a numeric finish code.
 */
package com.belravex.api.speed;

public interface SpeedTestCallback {

	public void onStart();

	public void onSpeed(String speed);

	public void onFinish(int error);
}
