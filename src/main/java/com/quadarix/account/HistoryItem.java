/*
 * Plain data holder with empty-string and false defaults.
 */
package com.quadarix.account;

/** A program tag the user subscribed to, with its last update time and whether it has news. */
public class HistoryItem {
	public String tag = "";
	public String updateTime = "";
	public boolean updateState = false;
	public boolean isAutoCollect = false;
}
