/*
 * Static settings read across the core. applyServerConfig replaces the whole domain map each time
 * it is called.
 */
package com.belravex.api.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Core switches and the server domains the app hands in (its domain map: key to host). Every server
 * URL the core builds takes its host from here.
 */
public class Config {
	/** Starts the local web server with the core (the app stops it again in user-debug mode). */
	public static boolean debugEnabled = true;
	/** USE_LOCAL_AGENT: play http streams through the local buffering agent. */
	public static boolean updateEnabled = false;
	/** USE_LOCAL_URL_AGENT: parse page urls locally. */
	public static boolean reportEnabled = false;
	/** USE_DEBUG: print debug logs. */
	public static boolean logEnabled = false;
	/**
	 * The agent's read-ahead buffer in bytes, 16 MiB by default. AgentManager caps it at
	 * Integer.MAX_VALUE.
	 */
	public static long cacheSize = 16L * 1024 * 1024;

	private static Map domains = new HashMap();

	public static void applyServerConfig(Map serverConfig) {
		// Copies the map, so later changes to serverConfig do not show here, and keys absent from
		// the new map are gone.
		domains = new HashMap(serverConfig);
	}

	/** The host configured under key, or "" when none is. */
	public static String getDomain(String key) {
		Object host = domains.get(key);
		return host == null ? "" : host.toString();
	}

	/** Network time: {"date":"yyyy-MM-dd HH:mm:ss"} from the api domain. */
	public static String getDateUrl() {
		// The host comes from the "api" key at call time, so a later applyServerConfig changes the
		// url returned.
		return "http://" + getDomain("api") + "/Service/getTime";
	}
}
