/*
 * Holds one subtitle cue: its start and end times, in milliseconds as AssParser fills them, the
 * text to show and its sequence number.
 */
package com.belravex.model;

class SubtitleItem {
	private int index = 0;
	private int startTime = 0;
	private int endTime = 0;
	private String text = null;
	
	
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getText(){
		return text;
	}

	public void setIndex(int i){
		index = i;
	}
	@Override
	public String toString(){
		// Gives start:end:text, for example 1000:2500:Hi.
		return startTime + ":" + endTime + ":" + text;
	}

}
