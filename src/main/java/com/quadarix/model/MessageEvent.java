/*
 * One event record made of numeric codes, an action string and an untyped payload. The optional
 * account and page parameters stay null unless the sender fills them.
 */
package com.quadarix.model;

/** A message from a phone remote (push, account, page sync) handed to the activity. */
public class MessageEvent {
	public int what = 0;
	public int type = 0;
	public int pushEvent = 0;
	public int sender = 0;
	public String action = "";
	public Object payload = null;
	public AccountInfo accountInfo = null;
	public Params params = null;

	/** The page that a pushed message asks for. */
	public static class Params {
		public int status = 0;
		public String pageType = "";
		public String sid = "";
		public String uid = "";
	}
}
