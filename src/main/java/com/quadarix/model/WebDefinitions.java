/*
 * Holds two constant string keys for a web video's definitions.
 */
package com.quadarix.model;

/** Keys of the definitions of a web video. */
public class WebDefinitions {
	public static final String sdUrl = "sd";
	public static final String stUrl = "st";
}
