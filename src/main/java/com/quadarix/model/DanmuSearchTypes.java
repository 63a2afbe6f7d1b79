/*
 * Two constant codes that callers pass to pick which bullet-comment program list to search.
 */
package com.quadarix.model;

/** Codes of the bullet-comment program lists: the general one and the sport one. */
public class DanmuSearchTypes {
	public static final String defaultType = "danmuzhuanqu";
	public static final String specialType = "sports";
}
