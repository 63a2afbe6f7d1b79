/*
 * Statics shared by HttpServer's threads and its callers. running is volatile, so a stop set on
 * one thread is seen by the accept loop.
 */
package com.belravex.server;

import java.net.InetAddress;

/**
 * The local web server's port and whether it runs.
 */
public class ServerStatus {
	/** The port to listen on (0: any free one); the bound port once the server runs. */
	public static int port = 8089;
	/** The address to listen on; null for every interface, so that the phone reaches it on the LAN. */
	public static InetAddress address = null;
	public static volatile boolean running = false;
}
