/*
 * Background loop that wakes every five seconds, or sooner when notified, and sets the logged-in
 * flag from how recently PlayState last recorded activity.
 */
package com.belravex.api.handlers;

import com.belravex.api.player.PlayState;
import com.belravex.api.util.DeviceInfo;

public class HeartbeatThread extends Thread {
	private boolean running = false;

	@Override
	public void run() {
		while (true) {
			if (running)
				break;
			synchronized (this) {
				try {
					wait(5000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Activity more than 5000 ms old clears the token and marks the device logged out;
				// for example, a last time 6 s ago gives 6000 > 5000.
				if (System.currentTimeMillis() - PlayState.getLastTime() > 5000.0F) {
					PlayState.setToken("");
					DeviceInfo.setLoggedIn(false);
					continue;
				}
				DeviceInfo.setLoggedIn(true);
				continue;

			}
		}
	}
}
