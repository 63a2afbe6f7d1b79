/*
 * A single-field holder; url stays empty until it is set.
 */
package com.quadarix.model;

/** The promotion image of the channel operation. */
public class ChannelOperation {
	public String url = "";
}
