/*
 * Static values shared between threads. Every getter and setter locks on the class, so a read sees
 * the last write.
 */
package com.belravex.api.player;

/**
 * Play state served to a paired phone: the status JSON, the phone's token and when it last polled.
 */
public class PlayState {
	/**
	 * 0 until the first setLastTime.
	 */
	private static long lastTime = 0;
	private static String token = "";
	/**
	 * null until RemoteController.setMode publishes a status.
	 */
	private static String playStatus = null;

	public static synchronized long getLastTime() {
		return lastTime;
	}

	public static synchronized void setLastTime(long time) {
		lastTime = time;
	}

	public static synchronized String getToken() {
		return token;
	}

	public static synchronized void setToken(String value) {
		token = value;
	}

	public static synchronized String getPlayStatus() {
		return playStatus;
	}

	public static synchronized void setPlayStatus(String status) {
		playStatus = status;
	}
}
