/*
 * Process-wide static fields, so every page and view shares them and can overwrite them.
 */
package com.quadarix.model;

/** Display state shared by the detail page's views. */
public class AppState {
	public static boolean tagChanged = false;
	public static boolean isAscending = false;
	public static int mode = 0;
	public static int pageMode = 0;
}
