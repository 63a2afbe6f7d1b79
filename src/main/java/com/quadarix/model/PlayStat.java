/*
 * Collects one session's values for the play log. Timestamps are longs, while durations and
 * counters are ints. Everything defaults to 0 except the strings, which start empty.
 */
package com.quadarix.model;

/** One play session for the play log: what was played, for how long and how it ended. */
public class PlayStat {
	public String sid = "";
	public String title = "";
	public long startTime = 0;
	public long endTime = 0;
	public long enterTime = 0;
	public long exitTime = 0;
	public int duration = 0;
	public int playDuration = 0;
	public int watchSeconds = 0;
	public String source = "";
	public String sourceName = "";
	public String channelKey = "";
	public int definition = 0;
	public int bufferCount = 0;
	public int switchCount = 0;
	public int exitReason = 0;
	public int exitType = 0;
	public int statType = 0;
	public int decoderType = 0;
	public int streamType = 0;
	public long firstFrameCost = 0;
	public String errorCode = "";
}
