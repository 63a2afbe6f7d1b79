package com.belravex.server;

/**
 * The local web server's port and whether it runs.
 */
public class ServerStatus {
	public static int port = 8089;
	public static volatile boolean running = false;
}
