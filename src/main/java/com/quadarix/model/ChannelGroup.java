/*
 * Several views of the same favourites: flat lists of records and sids, a separate sid list for
 * long videos, and raw maps keyed by type, all of which start empty.
 */
package com.quadarix.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The stored favourites, newest first: all of them, grouped by type, and their sids. */
public class ChannelGroup {
	public ArrayList records = new ArrayList();
	public ArrayList sids = new ArrayList();
	public ArrayList longVideoSids = new ArrayList();
	public Map recordsByType = new HashMap();
	public Map sidsByType = new HashMap();
	public Map programsByType = new HashMap();
	public Map programSidsByType = new HashMap();
}
