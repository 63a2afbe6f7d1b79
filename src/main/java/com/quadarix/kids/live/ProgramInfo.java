package com.quadarix.kids.live;

import android.text.format.DateFormat;

import com.quadarix.helper.TimeServer;
import com.quadarix.model.Channel;

/**
 * Wraps a channel together with the server time and its date text taken at
 * creation.
 */
class ProgramInfo {
	private Channel program;
	private String dateText;
	private long timestamp;

	public ProgramInfo(Channel prg) {
		this.program = prg;
		// Time comes from the server clock once, so this object's date never changes afterwards.
		this.timestamp = TimeServer.getServerMillis();
		// Month-day text such as "03-07", formatted in the device's default time zone.
		this.dateText = DateFormat.format("MM-dd", this.timestamp).toString();
	}

	public String getDateText() {
		return dateText;
	}

	public String getTitle() {
		return program.name;
	}

	public int getNumber() {
		return program.number;
	}

	public Channel getProgram() {
		return this.program;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

}
