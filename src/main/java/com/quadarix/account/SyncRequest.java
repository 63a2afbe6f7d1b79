/*
 * Tracks one named request. reset clears completion and the failure count, so the same object can
 * run again in a new sync.
 */
package com.quadarix.account;

/** One download of the account data sync: its name, its message code and its progress. */
public class SyncRequest {
	public String name;
	public int code;
	public boolean completed = false;
	public int failCount = 0;

	public SyncRequest(String name, int code) {
		this.name = name;
		this.code = code;
	}

	public void reset() {
		this.completed = false;
		this.failCount = 0;
	}
}
