/*
 * Holds five lowercase play event code strings as mutable public static fields.
 */
package com.quadarix.helper;

public class PlayEvents {
	public static String playEnd = "playend";
	public static String userExit = "userexit";
	public static String playError = "playerror";
	public static String sourceError = "sourceerror";
	public static String playExit = "playexit";
}
