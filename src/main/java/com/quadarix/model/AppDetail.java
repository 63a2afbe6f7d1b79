/*
 * Extends ProgramItem with install data (version, package, size, checksum and download url), plus
 * icon, background and a raw list of screenshots.
 */
package com.quadarix.model;

import java.util.ArrayList;

/** A recommended third-party app: what to show about it and how to download and check it. */
public class AppDetail extends ProgramItem {
	public String versionCode = "";
	public String versionName = "";
	public String packageName = "";
	public String size = "";
	public String checksum = "";
	public String downloadUrl = "";
	public String iconUrl = "";
	public String backgroundUrl = "";
	public ArrayList screenshots = new ArrayList();
}
