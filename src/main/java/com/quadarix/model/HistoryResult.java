/*
 * Untyped lists of records and sids, plus a HashMap keyed by sid. All of them start empty, never
 * null.
 */
package com.quadarix.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The stored watch history, newest first, with the episode viewed last per sid. */
public class HistoryResult {
	public ArrayList records = new ArrayList();
	public ArrayList sids = new ArrayList();
	public ArrayList longVideoSids = new ArrayList();
	public Map viewEpisodes = new HashMap();
}
