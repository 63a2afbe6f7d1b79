/*
 * Three strings for one source: its code, display name and url.
 */
package com.quadarix.model;

/** A play source of a program: code, name and url. */
public class PlaySourceInfo {
	public String code = "";
	public String name = "";
	public String url = "";
}
